/*
 * Screen where the user types a four-character invite code and binds it through the presenter.
 * Each edit runs through the text watcher. When the field holds exactly four characters, the code
 * goes to requestSetProxy, and the presenter's reply comes back in showBaseEntity. On success the
 * screen closes and the password-setup check runs; on failure the field is cleared for another
 * try. The skip text closes the screen without a request, and the customer-service link opens the
 * service web page.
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
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.presenter.InviteCodePresenter;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.ConvertUtil;
import com.module.common.view.SeparatedEditText;
import com.module.common.widget.textview.Link;
import com.module.common.widget.textview.LinkBuilder;
import com.module.mvp.factory.RequiresPresenter;

import java.util.Map;

/**
 * 邀请码
 */
@RequiresPresenter(InviteCodePresenter.class)
public class InviteCodeActivity extends BaseToolbarActivity<InviteCodePresenter> {

    protected Toolbar toolbar;
    protected SeparatedEditText inviteCodeEt;

    protected AppCompatTextView jumpOverActv;

    protected AppCompatTextView contactServiceActv;

    protected View inviteCodeInclude;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Assigned after super.attachBaseContext so that getString resolves against the newly
        // attached base context.
        TCAgentPageName = getString(R.string.s_invite_code);
    }

    /**
     * Copies every map entry into the intent as a String extra; a null map launches the screen
     * with no extras.
     */
    public static void start(Context context, Map<String, String> extras) {
        Intent starter = new Intent(context, InviteCodeActivity.class);
        if (extras != null) {
            for (Map.Entry<String, String> next : extras.entrySet()) {
                starter.putExtra(next.getKey(), next.getValue());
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

        inviteCodeInclude = findViewById(R.id.invite_code_include);
        // The toolbar is looked up inside the included header view, not the activity root, so the
        // include must be found first.
        toolbar = inviteCodeInclude.findViewById(R.id.toolbar);
        inviteCodeEt = findViewById(R.id.invite_code_et);
        jumpOverActv = findViewById(R.id.jump_over_actv);
        contactServiceActv = findViewById(R.id.contact_service_actv);

        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        initListener();
    }

    private void initListener() {

        inviteCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guards the empty field, which also covers the clearText call in showBaseEntity,
                // so clearing never sends a request.
                if (TextUtils.isEmpty(s)){
                    return;
                }
                // Only an exact length of four fires the request, once each time the length
                // reaches four; e.g. typing "A1B2" sends "A1B2", deleting one character and
                // retyping sends again.
                if (s.length()==4){
                    getPresenter().requestSetProxy(s.toString());
                }
            }
        });
        jumpOverActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Renders the prompt text with the customer-service substring as a non-underlined,
        // theme-coloured clickable link.
        LinkBuilder.on(contactServiceActv)
                .setText(getString(R.string.s_query_please))
                .addLink(new Link(getString(R.string.s_customer_service))
                        .setUnderlined(false)
                        .setTextColor(getAppColor(R.color.theme))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                showServiceDialog();
                            }
                        })
                ).build();
    }

    /**
     * 打开客服网页
     */
    private void showServiceDialog() {
        PublicRequestManager.toCustomServiceWeb(mContext);
    }

    /**
     * Status "1" is success: the message is toasted, the screen finishes, then the password check
     * runs. Any other status toasts the message and empties the input so a new four-character code
     * can be entered.
     */
    public void showBaseEntity(BaseEntity<Object> baseEntity) {
        if (baseEntity == null) {
            return;
        }
        if (baseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            finish();
            PublicRequestManager.checkshowSetPwd();
        } else {
            showToast(ConvertUtil.formatString(baseEntity.getMessage()));
            inviteCodeEt.clearText();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }
}
