/*
 * Shows a shop's comments in a pull-to-refresh list, fetched page by page from the
 * shop/commentList endpoint using the shop id from the launching intent. init reads the id, wires
 * the pull listeners and asks for the first page. Pulling down asks for page 1 again, and pulling
 * up advances yeshu and asks for the next page. Each reply is parsed in the callback into
 * PingLongBean rows that are added to ListAdaptr, the list the adapter shows. yeshu is the page
 * counter shared by the handlers and callbacks, and it is stepped back on failure so that the same
 * page is asked for again.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.PingLongAdapte;
import com.weldetec.android.shopbuyer.bean.PingLongBean;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshBase;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class PingLongActivity  extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView mPullRefreshListView;
    /**
     * Set from the "shopId" extra and sent as sid; it stays null when the intent has no such
     * extra.
     */
    private String mShopId;
     private String name;
   
    TextView title;
    ImageView imgs;
    /**
     * Last page asked for, starting at 1; the pull-up handler and both request callbacks read and
     * write it.
     */
    int yeshu=1;
    HttpUtils httpUtils=new HttpUtils();
    /**
     * Rows shown by adapte; the success callback clears it or adds to it, then notifies the
     * adapter.
     */
    ArrayList<PingLongBean> ListAdaptr =new ArrayList<PingLongBean>();
PingLongAdapte adapte;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglong);
        init();
    }
    private void getIntentParams(){
        Intent intent = getIntent();
        if(intent != null){
            mShopId = intent.getStringExtra("shopId");


        }
    }
    public void init(){
        // Must run before the first request so that mShopId is already set when getDatashc adds it
        // as sid.
        getIntentParams();
        setTitle("更多评论");
          mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
          // BOTH turns on pulling down and pulling up, which lead to the two handlers below.
          mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
          mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               
                Log.e("TAG", "onPullDownToRefresh");
                // The first page replaces the rows once it has arrived.
                getDatashc(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.e("TAG", "onPullUpToRefresh");
                // Advanced before the request is sent; onFailure steps it back.
                yeshu=yeshu+1;
                getDatashc(yeshu);
            }
        });
          getDatashc(yeshu);
           // The adapter is bound after the request is sent, and it wraps the same list the
           // callback fills, so notifyDataSetChanged there shows the new rows.
           adapte=new PingLongAdapte(PingLongActivity.this, ListAdaptr);
          mPullRefreshListView.setAdapter(adapte);
    }
      /**
       * Posts sid and the page number as count, then handles the reply in the callback; content is
       * the page that was asked for, and both callbacks use it to decide whether to reset yeshu or
       * step it back.
       */
      private void getDatashc( int content){

     UserInfoPreferenceUtil.getValue("uid", "");
     RequestParams params =new RequestParams();
     params.addBodyParameter("sid", mShopId);
     params.addBodyParameter("count", content+"".trim());
     httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.API + "shop/commentList",
        params,
     new RequestCallBack<String>(){
         public void onFailure(HttpException arg0, String arg1) {
             
             Log.e("arg1", arg1+"");
             findViewById(R.id.jdt).setVisibility(View.GONE);
             // Ends the pull animation whether the request fails or succeeds.
             mPullRefreshListView.onRefreshComplete();
             // The page that failed is asked for again on the next pull up.
             if (content > 1 || ListAdaptr.isEmpty()) {
                 // Example: if page 3 fails, yeshu becomes 2 and the next pull up asks for page 3
                 // again; if page 1 fails with no rows shown, yeshu becomes 0 and the next pull up
                 // asks for page 1.
                 yeshu = content - 1;
             }
         }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                 String data = responseInfo.result;
                 findViewById(R.id.jdt).setVisibility(View.GONE);
                 mPullRefreshListView.onRefreshComplete();
                 
         if (!TextUtils.isEmpty(data)) {
                           
                try {
                    JSONObject jsonObject = new JSONObject(data);
                   // Only code "200" is handled; any other code leaves the list as it is.
                   if(jsonObject.getString("code").equals("200")){  
                       
                          JSONArray jsonaaArray = jsonObject.optJSONArray("data");
                          // The first page replaces the rows instead of being appended to them.
                          if (content == 1) {
                              ListAdaptr.clear();
                              yeshu = 1;
                          }
                       
                    for (int i = 0; i <jsonaaArray.length(); i++) {
                        JSONObject jsonObject2 = jsonaaArray.optJSONObject(i);
                        String  createtime = jsonObject2.optString("createtime");
                        String  content = jsonObject2.optString("content");
                        String  unickname = jsonObject2.optString("unickname");
                        String  uimg = jsonObject2.optString("uimg");
                        PingLongBean pin=new PingLongBean();
                        pin.setCreatetime(createtime);
                        pin.setContent(content);
                        pin.setUnickname(unickname);
                        // The image path from the reply is prefixed with the API base to form the
                        // image address.
                        pin.setUimg(HttpUtil.API+uimg);
                        
                        ListAdaptr.add(pin);
                        
                    }
                    adapte.notifyDataSetChanged();
                } }catch (JSONException e) {
                    e.printStackTrace();

                }

            }
         }
                });
    
      }
   
    @Override
    public void onClick(View v) {
        if (v==imgs) {
           finish();
        }
    }
}
