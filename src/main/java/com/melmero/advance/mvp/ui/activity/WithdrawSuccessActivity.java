/*
 * Shows the result screen after a withdrawal and, when the user status says no withdrawal question
 * has been recorded, an optional feedback form in place of the plain buttons. initView wires every
 * control. The reason list, the "other" text box and the submit button share the adapter's list of
 * selected positions, and checkCommitBtnStatus recomputes the button state after each change to
 * either one. showUserStatusEntity reveals the form, and showAddEntity and showAddError report the
 * outcome of submitting reasons. A KeyboardHeightProvider, started after first layout and observed
 * only while resumed, pads the bottom of the scroll view so the text box stays above the soft
 * keyboard.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.UserStatusEntity;
import com.melmero.advance.mvp.presenter.WithdrawSuccessPresenter;
import com.melmero.advance.mvp.ui.adapter.WithdrawReasonListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.util.ActivityManager;
import com.module.common.util.ViewUtils;
import com.module.common.util.keyboard.KeyboardHeightObserver;
import com.module.common.util.keyboard.KeyboardHeightProvider;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 提现成功
 */

@RequiresPresenter(WithdrawSuccessPresenter.class)
public class WithdrawSuccessActivity extends BaseToolbarActivity<WithdrawSuccessPresenter> implements KeyboardHeightObserver {

    protected AppCompatTextView toolbarTvCenter;
    protected AppCompatTextView toolbarTvRight;
    protected Toolbar toolbar;
    protected NestedScrollView nestedScrollView;
    protected SuperButton leftSb;
    protected SuperButton rightSb;
    protected Group noFeedbackGroup;
    protected ConstraintLayout fbLayout;
    protected RecyclerView fbRv;
    protected View fbOtherDiv;
    protected AppCompatEditText fbOtherAcet;
    protected AppCompatTextView fbTipsActv;
    protected Group fbOthersGroup;
    protected SuperButton fbLeftSb;
    protected SuperButton fbRightSb;
    protected View holderV;

    private WithdrawReasonListAdapter withdrawReasonListAdapter;

    /**
     * 跳转
     *
     * @param ctx
     * @param mParam
     */
    public static void start(Context ctx, Map<String, String> mParam) {
        // Each map entry becomes a String extra under its own key; a null map starts the screen
        // with no extras.
        Intent intent = new Intent(ctx, WithdrawSuccessActivity.class);
        if (mParam != null) {
            Iterator<Map.Entry<String, String>> iter = mParam.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        ctx.startActivity(intent);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = (AppCompatTextView) findViewById(R.id.toolbar_tv_right);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedscrollview);
        leftSb = (SuperButton) findViewById(R.id.left_sb);
        rightSb = (SuperButton) findViewById(R.id.right_sb);
        noFeedbackGroup = (Group) findViewById(R.id.no_feedback_group);
        fbLayout = (ConstraintLayout) findViewById(R.id.fb_layout);
        fbRv = (RecyclerView) findViewById(R.id.fb_rv);
        fbOtherDiv = findViewById(R.id.fb_other_div);
        fbOtherAcet = (AppCompatEditText) findViewById(R.id.fb_other_acet);
        fbTipsActv = (AppCompatTextView) findViewById(R.id.fb_tips_actv);
        fbOthersGroup = (Group) findViewById(R.id.fb_others_group);
        fbLeftSb = (SuperButton) findViewById(R.id.fb_left_sb);
        fbRightSb = (SuperButton) findViewById(R.id.fb_right_sb);
        holderV = findViewById(R.id.holder_v);
        // Created here but started only after the scroll view is laid out; onResume attaches this
        // activity as observer, onPause detaches it and onDestroy closes the provider.
        mKeyboardHeightProvider = new KeyboardHeightProvider(mContext);

        /* 布局完成之后再开始监听键盘高度 */
        nestedScrollView.post(() -> mKeyboardHeightProvider.start());

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_operate_successfully);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));

        toolbarTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.navbar_icon_record_light, 0);
        // Opens the record screen, passing tabIndex 1 in its Integer parameter map.
        toolbarTvRight.setOnClickListener(new ClickProxy(mView -> {
            Map<String, Integer> param = new HashMap<>();
            param.put("tabIndex", 1);
            RechargeWithdrawRecordActivity.start(mContext, param);
        }));

        leftSb.setOnClickListener(new ClickProxy(mView -> {
            finish();
        }));
        // Closes this screen, then every other activity except MainActivity, and then opens
        // DiscoverActivity.
        rightSb.setOnClickListener(new ClickProxy(mView -> {
            finish();
            ActivityManager.finishAllExcept(MainActivity.class);
            DiscoverActivity.start(mContext);
        }));

        // Reason labels come from a string array resource; the last entry is treated throughout as
        // the "other" reason that needs free text.
        reasons = Arrays.asList(getResources().getStringArray(R.array.s_withdraw_reasons));
        withdrawReasonListAdapter = new WithdrawReasonListAdapter();
        withdrawReasonListAdapter.setNewData(reasons);
        withdrawReasonListAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // The adapter's list holds selected positions, not labels. Tapping an unselected row
            // adds it unless three are already chosen, in which case a toast is shown and nothing
            // changes; tapping a selected row removes it. In each case the submit button is then
            // refreshed.
            List<Integer> list = withdrawReasonListAdapter.getList();
            if (!list.contains(position)) {
                if (list.size() < 3) {
                    list.add(position);
                    withdrawReasonListAdapter.notifyDataSetChanged();
                    checkOthersEditStatus(position == reasons.size() - 1? true: false, true);
                } else {
                    showToast(getString(R.string.s_max_select_3_items));
                }
            } else {
                // Boxed so that List.remove matches by value: remove(int) would drop by index, so
                // removing position 2 from [0, 2] would be out of range.
                list.remove(Integer.valueOf(position));
                withdrawReasonListAdapter.notifyDataSetChanged();
                checkOthersEditStatus(position == reasons.size() - 1? true: false, false);
            }
            checkCommitBtnStatus();
        });
        ViewUtils.initRv(fbRv);
        fbRv.setAdapter(withdrawReasonListAdapter);
        fbOtherAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkCommitBtnStatus();
            }
        });

        // Gives the same result as the right button on the success screen.
        fbLeftSb.setOnClickListener(new ClickProxy(mView -> {
            rightSb.performClick();
        }));
        fbRightSb.setOnClickListener(new ClickProxy(mView -> {
            // Builds one text from the selections in reason order, numbered from 1 and joined by a
            // full-width semicolon and a space; the "other" reason gets the typed text in
            // parentheses. Example with five reasons and selections [4, 0]: "1、<reason 0>；
            // 2、<reason 4>(<typed text>)". The sort reorders the list that getList returns.
            StringBuilder reasonsStrBuilder = new StringBuilder();
            List<Integer> list = withdrawReasonListAdapter.getList();
            Collections.sort(list, Integer::compareTo);
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    reasonsStrBuilder.append("；").append(" ");
                }
                reasonsStrBuilder.append(i+1).append("、").append(reasons.get(list.get(i)));
                if (list.get(i) == reasons.size() - 1) {
                    reasonsStrBuilder.append("(").append(fbOtherAcet.getText().toString()).append(")");
                }
            }
            getPresenter().requestAddWithdrawReason(reasonsStrBuilder.toString());
        }));

        // The feedback form stays hidden unless showUserStatusEntity later receives a successful
        // status with no recorded withdrawal question.
        getPresenter().requestUserStatus();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused, so keyboard callbacks reach this screen only between onResume and
        // onPause.
        mKeyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mKeyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeyboardHeightProvider.close();
    }

    private List<String> reasons;
    /**
     * Acts only when the toggled row is the last ("other") reason: selecting it shows the text box
     * group and hides the divider, and deselecting does the reverse. Toggling any other row leaves
     * both as they are.
     */
    private void checkOthersEditStatus(boolean checkOthers, boolean isCheck) {
        if (checkOthers) {
            fbOthersGroup.setVisibility(isCheck? View.VISIBLE: View.GONE);
            fbOtherDiv.setVisibility(isCheck? View.GONE: View.VISIBLE);
        }
    }

    /**
     * Submit is enabled when at least one reason is chosen and, if "other" is among them, its text
     * has at least 5 characters. Example: "other" plus 4 typed characters keeps it disabled, a
     * fifth character enables it, and with no selection it stays disabled whatever is typed.
     */
    private void checkCommitBtnStatus() {
        boolean enabled = false;
        List<Integer> list = withdrawReasonListAdapter.getList();
        if (list.size() > 0) {
            enabled = true;
            if (list.contains(reasons.size() - 1)) {
                if (fbOtherAcet.getText().length() >= 5) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
        }
        fbRightSb.setEnabled(enabled);
    }

    public void showUserStatusEntity(UserStatusEntity userStatusEntity) {
        // A failed response leaves the screen unchanged and saves nothing.
        if (!userStatusEntity.isSuccess()) {
            return;
        }
        SetManager.saveUserStatus(userStatusEntity.getData());

        // Only a status without a recorded withdrawal question swaps the no-feedback group for the
        // feedback layout.
        if (!userStatusEntity.getData().isHasWithdrawQuestion()) {
            noFeedbackGroup.setVisibility(View.GONE);
            fbLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showAddEntity(BaseEntity<Object> baseEntity) {
        if (!baseEntity.isSuccess()) {
            showAddError(baseEntity.getMessage());
            return;
        }

        showToast(baseEntity.getMessage());
        // Finishes 500 ms later so the toast appears before the screen closes.
        nestedScrollView.postDelayed(() -> {
            finish();
        }, 500);
    }

    public void showAddError(String msg) {
        // Falls back to the network-error string when the message is null or empty.
        showToast(TextUtils.isEmpty(msg) ? getString(R.string.s_network_error_go_setting) : msg);
    }

    private KeyboardHeightProvider mKeyboardHeightProvider;
    /**
     * Holds the last non-positive height reported while the keyboard was closed; its absolute
     * value is added to later open heights.
     */
    private int keyBoardDefaultHeight = 0;

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // A positive height means the keyboard is open. The spacer is then set to the height plus
        // |keyBoardDefaultHeight| (for example 800 with a stored -48 gives 848), but only while
        // the "other" box has focus, and the view scrolls to the bottom 100 ms later. Otherwise
        // the height is stored as the baseline and the spacer collapses to 0.
        if (height > 0) {
            // 软键盘打开
            int keyboardHeight = height + Math.abs(keyBoardDefaultHeight);
            if (fbOtherAcet.isFocused()) {
                ViewUtils.setHeight(holderV, keyboardHeight);
                nestedScrollView.postDelayed(() -> {
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }, 100);
            }
        } else {
            // 软键盘关闭
            keyBoardDefaultHeight = height;
            ViewUtils.setHeight(holderV, 0);
        }
    }

}
