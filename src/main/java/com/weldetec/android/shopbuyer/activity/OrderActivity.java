/*
 * Shows an order-management screen: a ViewPager of fragments from OrderActivityAdapter, a
 * TabPageIndicator bound to it, and a cursor image that slides under the selected tab.
 * startOrderActivity passes an int "type" extra, and onCreate reads it before initView. initView
 * wires the pager and indicator, computes the cursor geometry, installs the page listener and only
 * then selects page "type", so that selection can already animate the cursor. bmWidth and offSet
 * are shared with the listener, and currentItem holds the previously selected page so each
 * animation starts from the old slot.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.OrderActivityAdapter;
import com.weldetec.android.shopbuyer.view.viewpager.indicator.TabPageIndicator;

public class OrderActivity extends BaseActivity {

    /**
     * type is the page index to open first; the page listener handles positions 0 to 3.
     */
    public static void startOrderActivity(Context context, int type) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    ViewPager viewPager;
    TabPageIndicator viewPagerIndication;
    ImageView imageView;
    private int bmWidth;
    private int offSet;
    private Bitmap cursor;
    private Matrix matrix = new Matrix();
    private Animation animation;
    private int currentItem;
    private int type;

    /**
     * Without a "type" extra, type keeps its default of 0, the first page.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("type")) {
                type = intent.getIntExtra("type", 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        getIntentParams();
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单管理");
        viewPager = (ViewPager) findViewById(R.id.order_view_pager);
        viewPagerIndication = (TabPageIndicator) findViewById(R.id.order_view_pager_indicator);
        imageView = (ImageView) findViewById(R.id.cursor);
        OrderActivityAdapter orderFragmentAdapter = new OrderActivityAdapter(getSupportFragmentManager());
        viewPager.setAdapter(orderFragmentAdapter);
        // With a limit of 3, every page within three positions of the current one stays created
        // instead of being destroyed when swiped away.
        viewPager.setOffscreenPageLimit(3);
        viewPagerIndication.setViewPager(viewPager);
        initeCursor();
        initOrderOnChangeListener();
        viewPager.setCurrentItem(type);
    }

    /**
     * Must run before the listener is installed and before setCurrentItem, because onPageSelected
     * reads bmWidth and offSet.
     */
    private void initeCursor() {
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.common_img_cursor);// 得到图片
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen width is split into four equal slots with the cursor centred in each, so
        // offSet is the gap on either side of the cursor. Example: width 1080 and bmWidth 150 give
        // (1080 - 600) / 8 = 60, truncated by integer division.
        offSet = (dm.widthPixels - bmWidth * 4) / 8;
        // Places the cursor in the first slot; an image matrix takes effect only when the
        // ImageView's scale type is MATRIX.
        matrix.setTranslate(offSet, 0);
        imageView.setImageMatrix(matrix);
        currentItem = 0;
    }

    private void initOrderOnChangeListener() {
        viewPagerIndication.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                float beginX = 0;
                // Each step to the next slot is one cursor width plus a gap on both sides. With
                // the numbers above, onePX = 270, twoPX = 540 and threePX = 810, all measured from
                // the tab 0 position.
                float onePX = offSet * 2 + bmWidth;
                float twoPX = offSet * 4 + bmWidth * 2;
                float threePX = offSet * 6 + bmWidth * 3;
                // The outer case picks the target X from the new position, and the inner branch
                // picks the start X from currentItem. TranslateAnimation values are offsets from
                // the view's laid-out position.
                switch (position) {
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(onePX, beginX, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(twoPX, beginX, 0, 0);
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(threePX, beginX, 0, 0);
                        }
                        break;
                    case 1:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(beginX, onePX, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(twoPX, onePX, 0, 0);
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(threePX, onePX, 0, 0);
                        }
                        break;
                    case 2:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(beginX, twoPX, 0, 0);
                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(onePX, twoPX, 0, 0);
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(threePX, twoPX, 0, 0);
                        }
                        break;
                    case 3:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(beginX, threePX, 0, 0);
                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(onePX, threePX, 0, 0);
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(twoPX, threePX, 0, 0);
                        }
                        break;
                }
                // Recorded before the animation starts so that the next selection starts from this
                // slot.
                currentItem = position;
                animation.setDuration(500);
                // The animation only moves the drawing, not the view, so fill-after keeps the
                // cursor shown at the target slot.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
