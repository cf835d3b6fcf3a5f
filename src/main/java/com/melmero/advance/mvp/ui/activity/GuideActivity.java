/*
 * Shows a full-screen onboarding pager built from image and button lists passed through the
 * intent. `initView` reads both lists and goes straight to `MainActivity` if no images arrived.
 * Otherwise `initImages` inflates one page per image and puts the buttons on the last page,
 * `initDots` builds a matching row of indicator dots, and `VpAdapter` serves the prebuilt pages.
 * `onPageSelected` keeps the checked dot in step with the visible page. A button click opens
 * `MainActivity.startFromGuide` with the button's jump type, plus its link when the type is 99.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.AppGuideEntity;
import com.module.base.activity.BaseActivity;
import com.module.common.glide.ImageLoader;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.widget.refreshlayout.util.DensityUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.presenter.RxPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own pager so page changes can update the dots.
 */
public class GuideActivity extends BaseActivity<RxPresenter> implements ViewPager.OnPageChangeListener {
    /**
     * Page views are built once in `initImages` and shared by reference with `VpAdapter`, which
     * never inflates pages itself.
     */
    private ArrayList<View> listViews = new ArrayList<View>();
    /**
     * One dot per image, indexed the same as the pages.
     */
    private ImageView[] dotViews;
    private List<AppGuideEntity.DataBean.ListBean> imageList = new ArrayList<>();
    private List<AppGuideEntity.DataBean.BtnListBean> btnList = new ArrayList<>();
    protected ViewPager guideVp;
    protected LinearLayout dotLl;

    /**
     * Both lists are cast to `Serializable` to travel as extras. A list type that does not
     * implement it fails here with a `ClassCastException`. `initView` reads them back under the
     * same two keys.
     */
    public static void start(Context context, List<AppGuideEntity.DataBean.ListBean> imageList, List<AppGuideEntity.DataBean.BtnListBean> btnList) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("imageList", (Serializable) imageList);
        intent.putExtra("btnList", (Serializable) btnList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The system-UI flags are applied to the decor view before `super.onCreate` runs.
        hideBottomUIMenu();
        super.onCreate(savedInstanceState);
    }

    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE == 0 ? 0 : (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On KitKat and later this hides the status and navigation bars and lays content out
            // behind them. With `IMMERSIVE_STICKY`, bars the user swipes in hide again on their
            // own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Unchecked casts: the extras are trusted to hold the list types `start` put in.
            imageList = (List<AppGuideEntity.DataBean.ListBean>) getIntent().getSerializableExtra("imageList");
            btnList = (List<AppGuideEntity.DataBean.BtnListBean>) getIntent().getSerializableExtra("btnList");
        }
        // Without images the app goes straight to `MainActivity`. A null list returns at once
        // because `initImages` and `initDots` iterate it; an empty list carries on and builds zero
        // pages and zero dots.
        if (imageList == null || imageList.isEmpty()) {
            MainActivity.start(mContext,null);
            finish();
            if (imageList == null) {
                return;
            }
        }
        guideVp = (ViewPager) findViewById(R.id.guide_vp);
        dotLl = (LinearLayout) findViewById(R.id.dot_ll);


        //初始化页面
        initImages();
        //初始化底部小圆点
        initDots();

        // 初始化Adapter
        VpAdapter vpAdapter = new VpAdapter(listViews);
        // The adapter is set only after `initImages` has filled `listViews`, because `getCount`
        // reads that list's size.
        guideVp.setAdapter(vpAdapter);
        guideVp.addOnPageChangeListener(this);

        // A single page needs no position indicator, so its lone dot row is hidden.
        if (dotViews.length == 1) {
            dotLl.setVisibility(View.GONE);
        } else {
            dotLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All dots share one params object with 5dp side margins. The first dot starts checked because
     * the pager opens on page 0.
     */
    private void initDots() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0);
        // 初始化底部小圆点
        dotViews = new ImageView[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(params);
            if (i == 0) {
                //默认选中第一项
                imageView.setImageResource(R.drawable.bg_guide_dot_checked);
            } else {
                imageView.setImageResource(R.drawable.bg_guide_dot_unchecked);
            }
            dotViews[i] = imageView;
            dotLl.addView(imageView);
        }
    }

    /**
     * Each page is inflated without a parent so the adapter can attach it later. Only the last
     * page shows `jump_lly` and gets buttons. For example, 3 images and 2 buttons put both buttons
     * on page index 2.
     */
    private void initImages() {
        for (int i = 0; i < imageList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_guide_view, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout jumpLly = (LinearLayout) view.findViewById(R.id.jump_lly);
            ImageLoader.displayImage(mContext,imageList.get(i).getImgCover(),iv);
            if (i == imageList.size() - 1) {
                //在最后一页显示按钮
                jumpLly.setVisibility(View.VISIBLE);
                if (btnList != null && btnList.size() != 0) {
                    int size = btnList.size();
                    //每个按钮均分布局
                    jumpLly.setWeightSum(size);
                    for (int j = 0; j < size; j++) {
                        addView(jumpLly, j, btnList);
                    }
                }
            }
            listViews.add(view);
        }
    }

    /**
     * Builds one styled button for `btnList.get(pos)` and appends it to `lineLayout`.
     */
    private SuperButton addView(LinearLayout lineLayout, int pos, List<AppGuideEntity.DataBean.BtnListBean> btnList) {
        SuperButton button = new SuperButton(mContext);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        //设置文字居中
        button.setGravity(Gravity.CENTER);
        button.setText(ConvertUtil.formatString(btnList.get(pos).getText()));
        button.getPaint().setFakeBoldText(true);
        //设置上下内边距
        button.setPadding(0, DimenUtils.dpToPxInt(11), 0, DimenUtils.dpToPxInt(11));
        // The button is added before its layout params are read, so the parent has already given
        // it the `LinearLayout.LayoutParams` that the cast below relies on.
        lineLayout.addView(button);

        //设置button属性
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) button.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.setMargins(DimenUtils.dpToPxInt(8), 0, DimenUtils.dpToPxInt(8), 0);
        lp.weight = 1;
        button.setLayoutParams(lp);
        //设置shape形状
        if (pos == 0) {
            if (btnList.size() == 1) {
                button.setShapeStrokeColor(getAppColor(R.color.theme))
                        .setShapeStrokeWidth(1)
                        .setShapeSolidColor(getAppColor(R.color.theme))
                        .setShapeCornersRadius(4)
                        .setUseShape();
                //设置文字颜色
                button.setTextColor(getAppColor(R.color.c_ffffff));
            } else {
                button.setShapeStrokeColor(getAppColor(R.color.theme))
                        .setShapeStrokeWidth(1)
                        .setShapeSolidColor(getAppColor(R.color.transparent))
                        .setShapeCornersRadius(4)
                        .setUseShape();
                //设置文字颜色
                button.setTextColor(getAppColor(R.color.theme));
            }
        } else {
            button.setShapeStrokeColor(getAppColor(R.color.theme))
                    .setShapeStrokeWidth(1)
                    .setShapeSolidColor(getAppColor(R.color.theme))
                    .setShapeCornersRadius(4)
                    .setUseShape();
            //设置文字颜色
            button.setTextColor(getAppColor(R.color.c_ffffff));
        }

        //设置按钮点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `pos` is captured per button, so each click reads its own entry. Only jump type
                // 99 also passes `link`; every jump type is sent as a decimal string.
                if (btnList.get(pos).getJumpType() == 99) {
                    Map<String, String> map = new HashMap<>();
                    map.put("jumpType", btnList.get(pos).getJumpType() + "");
                    map.put("link", btnList.get(pos).getLink());
                    MainActivity.startFromGuide(mContext,map);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("jumpType", btnList.get(pos).getJumpType() + "");
                    MainActivity.startFromGuide(mContext,map);
                }
            }
        });
        return button;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        //设置底部小点选中状态
        for (int i = 0; i < dotViews.length; i++) {
            if (position == i) {
                dotViews[i].setImageResource(R.drawable.bg_guide_dot_checked);
            } else {
                dotViews[i].setImageResource(R.drawable.bg_guide_dot_unchecked);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Holds prebuilt pages and returns each view itself as the page key, so `isViewFromObject`
     * compares by identity.
     */
    static class VpAdapter extends PagerAdapter {
        private ArrayList<View> views;

        VpAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the pager; it stays in the list for reuse when the
            // page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, so any earlier parent is cleared first; otherwise
            // `addView` throws an `IllegalStateException` when a page is rebuilt.
            ViewGroup viewGroup = (ViewGroup) views.get(position).getParent();
            if (viewGroup != null) {
                viewGroup.removeView(views.get(position));
            }
            container.addView(views.get(position));

            return views.get(position);
        }
    }

    @Override
    protected boolean normalPage() {
        return false;
    }
}
