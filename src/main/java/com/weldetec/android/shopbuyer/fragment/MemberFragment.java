/*
 * Shows the member page: the action-bar title, the stored nickname, the collected-product and
 * collected-shop texts held on MyApplication, and the head image, which opens MyInfoActivity when
 * tapped. The fragment registers with the default EventBus in onCreate and unregisters in
 * onDestroy. While registered, a HEARD_IMG event repaints the head image on the main thread.
 * initTitle both sets the title and reloads nameStr and imageStr from UserInfoPreferenceUtil. It
 * runs inside initView before the name is written, and again on every onResume so that an edited
 * nickname appears when the page comes back.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.MyInfoActivity;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

public class MemberFragment extends BaseFragment {

    private TextView title;
    private TextView tvName;
    private TextView tvShop;
    private TextView tvProduct;
    SelectableRoundedImageView ivHeard;
    private LinearLayout myHistoryOrder;
    private LinearLayout waitPayOrder;
    private LinearLayout waitSendOrder;
    private LinearLayout waitAcceptOrder;

    private String nameStr;
    private String imageStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView ties the subscription to the fragment's
        // whole life; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_member, container, false);

        initView(view);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        initTitle();

        // The name is rewritten from the value initTitle has just reloaded. The null check skips
        // this when initView has not yet assigned the view.
        if(tvName != null) {
            tvName.setText(nameStr);
        }
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(R.id.actionbar_layout_tv_title);
        tvName = (TextView) view.findViewById(R.id.member_tv_name);
        tvShop = (TextView) view.findViewById(R.id.member_tv_shop);
        tvProduct = (TextView) view.findViewById(R.id.member_tv_product);
        ivHeard = (SelectableRoundedImageView) view.findViewById(R.id.member_iv_heard);
        myHistoryOrder = (LinearLayout) view.findViewById(R.id.member_ll_myOldOrder);
        waitPayOrder = (LinearLayout) view.findViewById(R.id.member_ll_waitPayOrder);
        waitSendOrder = (LinearLayout) view.findViewById(R.id.member_ll_waitSendOrder);
        waitAcceptOrder = (LinearLayout) view.findViewById(R.id.member_ll_waitAcceptOrder);

        // This must run before the nameStr check below. nameStr starts null, and initTitle is what
        // fills it, so without this call the first display would leave the name empty.
        initTitle();
        // The head image is taken from MyApplication.img, not from the imageStr loaded by
        // initTitle.
        ImageUtil.displayHeadImage(MyApplication.img, this.ivHeard);
        if(this.nameStr != null) {
            tvName.setText(this.nameStr);
        }

        // Each collected text is set only when the static value is non-null; otherwise the
        // layout's own text stays.
        if(MyApplication.collectProduct != null) {
            tvProduct.setText(MyApplication.collectProduct);
        }
        if(MyApplication.collectShop != null) {
            tvShop.setText(MyApplication.collectShop);
        }

        this.ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoActivity.startMyInfoActivity(mActivity);
            }
        });
    }

    private void initTitle() {
        title.setVisibility(View.VISIBLE);
        // 设置title值
        title.setText("我的");

        // A missing nickname falls back to the fixed placeholder given here, so nameStr is set
        // after this call. imageStr falls back to an empty string.
        this.nameStr = UserInfoPreferenceUtil.getValue("unickname", "无名");
        this.imageStr = UserInfoPreferenceUtil.getValue("uimg", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted EventType. Only HEARD_IMG is acted on
     * and every other type is ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch(eventType) {
            case HEARD_IMG:
                ImageUtil.displayImage(MyApplication.img, this.ivHeard);
                break;
        }
    }

}
