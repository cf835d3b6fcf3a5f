/*
 * Password screen that shows three fragments in a pager that cannot be swiped, so pages change
 * only by code. The integer "status" extra picks both the first page and whether the password
 * fragment is built in set mode (status 1). Fragments call onClick to switch pages, each page
 * change is copied into status, and onBackPressedSupport uses that value to decide whether back
 * closes the screen or goes to page 0.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.mvp.ui.adapter.SetForgetTradePasswordAdapter;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordCodeFragment;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordFragment;
import com.melmero.advance.mvp.ui.fragment.SetChangePasswordNowFragment;
import com.module.base.activity.BaseToolbarActivity;

import java.util.Map;

public class SetChangePasswordActivity extends BaseToolbarActivity<com.module.mvp.presenter.RxPresenter> {
    private boolean isSet;
    private View setChangePasswordInclude;
    private androidx.appcompat.widget.AppCompatTextView toolbarTvLeft;
    private androidx.appcompat.widget.AppCompatTextView toolbarTvCenter;
    private androidx.appcompat.widget.AppCompatTextView toolbarTvRight;
    private androidx.appcompat.widget.Toolbar toolbar;
    private com.google.android.material.appbar.AppBarLayout appbarlayout;
    private com.module.common.view.HackyViewPager hvp;
    private Fragment fragments[];
    private SetChangePasswordCodeFragment setChangePasswordCodeFragment;
    private SetChangePasswordFragment setChangePasswordFragment;
    private SetChangePasswordNowFragment setChangePasswordNowFragment;
    private int status;
    /**
     * Each map entry becomes an Integer extra; a null map starts the screen with no extras.
     */
    public static void start(Context context, Map<String, Integer> map) {
        Intent intent = new Intent(context, SetChangePasswordActivity.class);
        if (map!=null){
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                intent.putExtra(entry.getKey(),entry.getValue());
            }
        }
        context.startActivity(intent);
    }
    @Override
    protected androidx.appcompat.widget.Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_change_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        status = OptionalManager.getIntentIntegerExtra(mContext, "status");

        setChangePasswordInclude = findViewById(R.id.set_change_password_include);
        toolbarTvLeft = setChangePasswordInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = setChangePasswordInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = setChangePasswordInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = setChangePasswordInclude.findViewById(R.id.toolbar);
        appbarlayout = setChangePasswordInclude.findViewById(R.id.appbarlayout);
        hvp = findViewById(R.id.hvp);

        toolbar.setNavigationIcon(R.mipmap.navbar_icon_back_black);
        toolbarTvRight.setTextColor(getAppColor(R.color.theme));

        this.setChangePasswordCodeFragment = SetChangePasswordCodeFragment.newInstance();
        // Only status 1 builds the password fragment in set mode, which also makes back on page 1
        // close the screen.
        isSet = status == 1;
        this.setChangePasswordFragment = SetChangePasswordFragment.newInstance(isSet);
        this.setChangePasswordNowFragment = SetChangePasswordNowFragment.newInstance();
        // Array order fixes the page indexes: 0 code, 1 password, 2 now, matching
        // setCurrentItem(status) and the indexes used in onClick.
        this.fragments = new Fragment[]{
                setChangePasswordCodeFragment,
                setChangePasswordFragment,
                setChangePasswordNowFragment
        };

        hvp.setIsScrollable(false);
        hvp.setAdapter(new SetForgetTradePasswordAdapter(getSupportFragmentManager(), mContext, fragments));
        // status is used directly as the page index, e.g. 2 opens the third fragment.
        hvp.setCurrentItem(status);
        hvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps status equal to the visible page so back handling follows page changes
                // made by onClick.
                status = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A phone_cet view moves to page 1 and passes isEmail to the password fragment through
     * setCode; an email_cet view moves to page 0; any other id changes nothing.
     */
    public void onClick(View v, String isEmail){
        if (v.getId() == R.id.phone_cet){
            hvp.setCurrentItem(1);
            if (setChangePasswordFragment!=null)setChangePasswordFragment.setCode(isEmail);
        }
        if (v.getId() == R.id.email_cet){
            hvp.setCurrentItem(0);
        }
    }

    /**
     * On page 1 back closes the screen in set mode and otherwise returns to page 0; on the other
     * pages the default back handling runs.
     */
    @Override
    public void onBackPressedSupport() {
        if (status == 1){
            if (isSet){
               finish();
            }else{
                hvp.setCurrentItem(0);
            }
        }else{
            super.onBackPressedSupport();
        }
    }
}
