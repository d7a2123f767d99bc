/*
 * Shows a shop search screen. The user types a shop name in the action-bar search box, and the
 * search button hides the keyboard and posts the trimmed name to the shop search endpoint. The
 * reply's "shops" array replaces the contents of the list behind the shop list view, and tapping a
 * row opens that shop's detail screen by its "sid". The factory arguments "type" and "marketID"
 * are read in onCreate before the view is built, so mType can decide whether the back button shows
 * and how the search box is padded. The fragment stays registered with EventBus from onCreate to
 * onDestroy, so new-message events can toggle the red unread marker.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.easemob.chat.EMChatManager;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.MessageActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.adapter.ProductGridAdapter;
import com.weldetec.android.shopbuyer.adapter.ShopListAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.DensityUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshBase;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshGridView;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 *  商铺界面
 *
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener{
	
	public static final String TAG = "ShopFragment";
	
	private PullToRefreshListView lvShop;	//店铺列表
	/**
	 * This is the same list instance handed to ShopListAdapter in initView. Search results are
	 * cleared into it and the adapter is then notified, so replacing it with a new list would
	 * leave the adapter showing the old one.
	 */
	private List<Object> mShopList;
	private ShopListAdapter mShopListAdapter;
	
	private PullToRefreshGridView gvProduct;	//商品列表
	private List<Object> mProductList;
	private ProductGridAdapter mProductGridAdapter;
	
	private ImageView btnBack;
	private RelativeLayout rlSearch;
	private EditText etSearch; //输入内容
	private Button btnSearch;
	private TextView btnMessage; //消息
	private TextView tvType;
	private TextView SearchTvNotify;
	/**
	 * Kept equal to the trimmed search text by afterTextChanged. The search button reads the
	 * EditText itself instead.
	 */
	private String mKeyword = "";
	
	/**
	 * Set back to 1 when the product grid is pulled down.
	 */
	private int mCurrentPage = 1;
	/** 0：不显示返回按钮 ｜其他：显示返回按钮 */
	private int mType;
	
	/**
	 * Taken from the arguments; it is the empty string when the fragment is built through the
	 * one-argument factory.
	 */
	private String mMarketID;
	/**
	 * Unread-message marker in the action bar, shown or hidden by onEventMainThread.
	 */
	private ImageView red;
	
	/**
	 * Delegates with an empty marketID. For example, newInstance(0) gives a screen without a back
	 * button.
	 */
	public static ShopFragment newInstance(int type){
		return ShopFragment.newInstance(type, "");
	}
	
	/**
	 * Stores type and marketID in the argument Bundle, which Android keeps across fragment
	 * re-creation; getParams reads them back.
	 */
	public static ShopFragment newInstance(int type, String marketID){
		ShopFragment fragment = new ShopFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("marketID", marketID);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; onEventMainThread receives posted events in
		// between.
		EventBus.getDefault().register(this);
		// Must run before onCreateView, because initTitle branches on mType.
		this.getParams();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop, container, false);
		initView(view);
		return view;
	}

    private void getParams() {
        Bundle args = this.getArguments();
        if (args != null) {
            // A missing "type" defaults to 0, which means no back button.
            this.mType = args.getInt("type", 0);
            this.mMarketID = args.getString("marketID");
        }
    }

	@Override
	protected void initView(View view) {
        this.initTitle(view);
        this.SearchTvNotify = (TextView)view.findViewById(R.id.fragment_search_notify);
        // The hint stays visible until a search starts, and getData shows it again for empty or
        // failed results.
        this.SearchTvNotify.setVisibility(View.VISIBLE);
		// 店铺
		this.lvShop = (PullToRefreshListView) view.findViewById(R.id.shop_lv_shop);
		this.mShopList = new ArrayList<Object>();
		mShopListAdapter = new ShopListAdapter(mActivity, mShopList);
		this.lvShop.setAdapter(mShopListAdapter);
		// 店铺列表 item click
		this.lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are the BaseBean objects copied from the search reply, so
				// the cast holds for them.
				BaseBean shop = (BaseBean) parent.getAdapter().getItem(position);
				ShopDeatilActivity.startShopDeatilActivity(mActivity, shop.getStr("sid"));
			}
		});

		// 商品
		this.gvProduct = (PullToRefreshGridView) view.findViewById(R.id.product_grid_gv_product);
		this.mProductList = new ArrayList<Object>();
		this.mProductGridAdapter = new ProductGridAdapter(mActivity, mProductList);
		this.gvProduct.setAdapter(this.mProductGridAdapter);
		this.gvProduct.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pulling down only resets the page and stops the refresh indicator; no request is
				// sent.
				mCurrentPage = 1;
				gvProduct.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				gvProduct.onRefreshComplete();
			}

		});
	}

    private void initTitle(View view) {
        btnBack = (ImageView) view.findViewById(R.id.actionbar_layout_btn_left);
        rlSearch = (RelativeLayout)view.findViewById(R.id.actionbar_layout_rl_search);
        etSearch = (EditText)view.findViewById(R.id.actionbar_layout_et_search);
        btnSearch = (Button) view.findViewById(R.id.actionbar_layout_btn_search);
        btnMessage = (TextView) view.findViewById(R.id.actionbar_layout_btn_right);
        tvType = (TextView)view.findViewById(R.id.actionbar_layout_tv_search);
		red = (ImageView) view.findViewById(R.id.actionbar_layout_btn_red);
        tvType.setText("邻家");

        mProgressBar = (ProgressBar)view.findViewById(R.id.progress);
        // Hidden from the start, because search progress is shown with ProgressDialogUtil instead.
        mProgressBar.setVisibility(View.GONE);

        // 用type 控制返回按钮
        if (mType == 0) {
            btnBack.setVisibility(View.GONE);
        } else {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    getFragmentManager().popBackStack();
                }
            });
        }
        rlSearch.setVisibility(View.VISIBLE);

        // 监听获取搜索内容
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit resets the button label and clears its selected state.
				btnSearch.setText("搜索");
				btnSearch.setSelected(false);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mKeyword = etSearch.getText().toString().trim();
				if(mKeyword.length() == 0){
				}
			}
		});

		btnSearch.setOnClickListener(this);
        btnMessage.setOnClickListener(this);

        // When the back button shows, the search box gets only 8dp top and bottom. Otherwise it
        // also gets 12dp on the left, to offset it from the edge that the hidden button leaves
        // free.
        int smallPadding = DensityUtil.dip2px(mActivity, 8.0F);
        if (btnBack.getVisibility() == View.VISIBLE) {
            rlSearch.setPadding(0, smallPadding, 0, smallPadding);
        } else {
            int middlePadding = DensityUtil.dip2px(mActivity, 12.0F);
            rlSearch.setPadding(middlePadding, smallPadding, 0, smallPadding);
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
			case R.id.actionbar_layout_btn_search:
				// The text is trimmed, so input of only spaces counts as empty and shows the
				// toast.
				String searchName = etSearch.getText().toString().trim();
				if (!StringUtils.isNullOrNullStr(searchName)){
					// The keyboard is hidden before the request so the results list is not
					// covered.
					this.hiddenKeyword();
					// 通过url 获取数据
					this.getData(searchName);
				}else{
					ToastUtil.showToast("内容不能为空哦");
				}
					
				
				
				break;
			case R.id.actionbar_layout_btn_right:
				MessageActivity.startMessageActivity(mActivity);
				break;
		}
	}
	// 按店铺名搜索
	private void getData(String name) {
		// The notice is hidden while a request is running.
		this.SearchTvNotify.setVisibility(View.GONE);
		// Closed again at the top of onResponse.
		ProgressDialogUtil.show(getActivity(),false);
		String method = "shop/interfaceshopbysname";
		Map<String,String> params = new HashMap<String,String>();
		
		params.put("sname", name); 
		
		HttpUtil.getInstance().requestGetJsonByPost2(method,params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				ProgressDialogUtil.close();
				BaseBean bean = new BaseBean(response);

				// A reply counts as success only when its "code" field equals "00"; any other code
				// shows the failure notice.
				if(bean != null && "00".equals(bean.getStr("code"))){
					ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean.get("shops");
					if(listbean != null && listbean.size()>0){
						// Clearing first makes a new search replace the list rather than append to
						// it. An empty result leaves the previous shops on screen and only shows
						// the notice.
						mShopList.clear();
						mShopList.addAll(listbean);
						// adapter
						
						if(mShopList == null){
							mShopListAdapter = new ShopListAdapter(mActivity, mShopList);
							lvShop.setAdapter(mShopListAdapter);
						}else{
							mShopListAdapter.notifyDataSetChanged();
						}
					}else{
						SearchTvNotify.setVisibility(View.VISIBLE);
						SearchTvNotify.setText("啥也没有,换个关键词试试");
						ToastUtil.showToast("啥也没有,换个关键词试试");
					}
						
					
				}else{
					SearchTvNotify.setVisibility(View.VISIBLE);
					SearchTvNotify.setText("获取失败了哟，请重试");
					ToastUtil.showToast("失败");
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    private void hiddenKeyword()
    {

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

    }
	/**
	 * EventBus calls this on the main thread for posted EventType values. Only REFRESH_NEW_MESSAGE
	 * is handled: the marker shows when the chat manager reports more than zero unread messages.
	 */
	public void onEventMainThread(EventType eventType) {
		switch (eventType) {
			case REFRESH_NEW_MESSAGE:
				if (EMChatManager.getInstance().getUnreadMsgsCount() > 0) {
					red.setVisibility(View.VISIBLE);
				} else {
					red.setVisibility(View.GONE);
				}
				break;
		}
	}
}
