/*
 * Lets the user edit their nickname. The field is prefilled from stored user info, and the save
 * button is enabled only while the field has text. Saving hands the text to the presenter. Its
 * reply arrives in showBaseEntity, which closes the screen on status "1", or in showError.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.manager.UserInfoManager;
import com.melmero.advance.mvp.presenter.ModifyNickPresenter;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.view.ClearEditText;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

@RequiresPresenter(ModifyNickPresenter.class)
public class ModifyNickActivity extends BaseToolbarActivity<ModifyNickPresenter> {

    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTvCenter;
    protected View toolbarDivV;
    protected ClearEditText nickAcet;
    protected AppCompatTextView nickTipsActv;
    protected SuperButton saveSb;

    public static void start(final Context context, final Map<String, String> extras) {
        final Intent starter = new Intent(context, ModifyNickActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                starter.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(starter);
    }

    @Override
    protected Toolbar setToolbar() {
        return toolbar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTvCenter = (AppCompatTextView) findViewById(R.id.toolbar_tv_center);
        toolbarDivV = findViewById(R.id.toolbar_div_v);
        nickAcet = (ClearEditText) findViewById(R.id.nick_acet);
        nickTipsActv = (AppCompatTextView) findViewById(R.id.nick_tips_actv);
        saveSb = (SuperButton) findViewById(R.id.save_sb);
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_modify_nick);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        toolbarDivV.setVisibility(View.VISIBLE);
        // Added before the field is prefilled below. Setting the stored nickname therefore runs
        // afterTextChanged too, and it enables the save button when that nickname is non-empty.
        nickAcet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveSb.setEnabled(!TextUtils.isEmpty(s));
            }
        });
        // There is no empty check here; the watcher above keeps the button disabled while the
        // field is empty.
        saveSb.setOnClickListener(new ClickProxy(v -> {
            getPresenter().requestAlterNickName(nickAcet.getText().toString());
        }));
        // Without stored user info the field stays empty.
        if(UserInfoManager.getUserInfo()!=null){
            nickAcet.setText(UserInfoManager.getUserInfo().getNickname());
        }
    }

    /**
     * The server message is shown as a toast in both cases. Only status "1" closes the screen;
     * otherwise the user stays to edit and try again.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            finish();
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
        }
    }

    /**
     * On error the screen stays open with the typed nickname, so saving can be tried again.
     */
    public void showError() {
        showToast(getString(R.string.s_network_error_go_setting));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nick;
    }

}
