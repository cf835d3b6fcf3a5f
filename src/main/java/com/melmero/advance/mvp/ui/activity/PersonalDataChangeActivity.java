/*
 * Shows and edits seven personal profile answers, each picked from a fixed string-array resource
 * and stored as a 1-based code. During view setup the option lists are loaded, each label row is
 * wired to open a bottom selection dialog, and presenter request 92 is issued.
 * showPersonalDataEntity writes a loaded profile into both the value labels and the shared params
 * map, and dialog picks update the same label and map entry. isSubmit enables the submit button
 * only once all seven value labels have text. Submitting sends params with presenter request 93,
 * and showBaseEntity toasts the reply and closes the screen two seconds later when the status is
 * "1".
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.melmero.advance.R;
import com.melmero.advance.mvp.model.entity.PersonalDataEntity;
import com.melmero.advance.mvp.presenter.PersonalDataChangePresenter;
import com.melmero.advance.mvp.ui.dialog.CommonTypeFourDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.google.android.material.appbar.AppBarLayout;
import com.module.base.activity.BaseToolbarActivity;
import com.module.base.entity.BaseEntity;
import com.module.common.util.AppUtils;
import com.module.common.util.ConvertUtil;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人资料修改
 */
@RequiresPresenter(PersonalDataChangePresenter.class)
public class PersonalDataChangeActivity extends BaseToolbarActivity<PersonalDataChangePresenter> {
    private View personalDataChangeInclude;
    private AppCompatTextView toolbarTvLeft;//标题左侧文字
    private AppCompatTextView toolbarTvCenter;//标题文字
    private AppCompatTextView toolbarTvRight;//标题右侧文字
    private Toolbar toolbar;//标题栏
    private AppBarLayout appbarlayout;
    private AppCompatTextView desActv;//描述
    /**
     * Row label whose text doubles as the selection dialog title, while the matching ...GoActv
     * view shows the chosen answer and is what isSubmit checks.
     */
    private AppCompatTextView familyNumbersActv;//家庭成员数
    private AppCompatTextView familyNumbersGoActv;
    private AppCompatTextView maritalStatusActv;//婚姻状况
    private AppCompatTextView maritalStatusGoActv;
    private AppCompatTextView contentActv;//描述
    private AppCompatTextView chooseCareerActv;//职业
    private AppCompatTextView chooseCareerGoActv;
    private AppCompatTextView selectIndustryActv;//行业
    private AppCompatTextView selectIndustryGoActv;
    private AppCompatTextView netAssetValueActv;//家庭净资产
    private AppCompatTextView netAssetValueGoActv;
    private AppCompatTextView investmentObjectiveActv;//投资目标
    private AppCompatTextView investmentObjectiveGoActv;
    private AppCompatTextView investmentExperienceActv;//投资经验
    private AppCompatTextView investmentExperienceGoActv;
    private SuperButton submitSb;//提交
    //选项列表
    private List<String> familyMembersNum = new ArrayList<>();
    private List<String> marriedStatus = new ArrayList<>();
    private List<String> profession = new ArrayList<>();
    private List<String> industry = new ArrayList<>();
    private List<String> assets = new ArrayList<>();
    private List<String> investTarget = new ArrayList<>();
    private List<String> investExperience = new ArrayList<>();
    /**
     * Submit body keyed by the same names passed to showDialog, filled by showPersonalDataEntity
     * and overwritten entry by entry on each dialog pick.
     */
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // getString needs a context, which exists only after the base context has been attached on
        // the line above.
        TCAgentPageName = getString(R.string.s_personal_information);
    }
    /**
     * 启动当前Activity，map 中的键值作为 Intent extra 传入
     */
    public static void start(Context context, Map<String, String> paramsMap) {
        // Each map entry becomes a String extra; a null map starts the screen with no extras.
        Intent intent = new Intent(context, PersonalDataChangeActivity.class);
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        context.startActivity(intent);
    }
    /**
     * 设置toolbar
     */
    @Override
    protected Toolbar setToolbar() {
        // Returns the field assigned in initView, so it is null if read before initView has run.
        return toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_data_change;
    }
    /**
     * 设置系统栏颜色
     */
    @Override
    protected int sysBarColor() {
        return 2;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The toolbar views belong to the included layout, so they are looked up from that view
        // rather than from the activity root.
        personalDataChangeInclude = findViewById(R.id.personal_data_change_include);
        toolbarTvLeft = personalDataChangeInclude.findViewById(R.id.toolbar_tv_left);
        toolbarTvCenter = personalDataChangeInclude.findViewById(R.id.toolbar_tv_center);
        toolbarTvRight = personalDataChangeInclude.findViewById(R.id.toolbar_tv_right);
        toolbar = personalDataChangeInclude.findViewById(R.id.toolbar);
        appbarlayout = personalDataChangeInclude.findViewById(R.id.appbarlayout);
        desActv = findViewById(R.id.des_actv);
        familyNumbersActv = findViewById(R.id.family_numbers_actv);
        familyNumbersGoActv = findViewById(R.id.family_numbers_go_actv);
        maritalStatusActv = findViewById(R.id.marital_status_actv);
        maritalStatusGoActv = findViewById(R.id.marital_status_go_actv);
        contentActv = findViewById(R.id.content_actv);
        chooseCareerActv = findViewById(R.id.choose_career_actv);
        chooseCareerGoActv = findViewById(R.id.choose_career_go_actv);
        selectIndustryActv = findViewById(R.id.select_industry_actv);
        selectIndustryGoActv = findViewById(R.id.select_industry_go_actv);
        netAssetValueActv = findViewById(R.id.net_asset_value_actv);
        netAssetValueGoActv = findViewById(R.id.net_asset_value_go_actv);
        investmentObjectiveActv = findViewById(R.id.investment_objective_actv);
        investmentObjectiveGoActv = findViewById(R.id.investment_objective_go_actv);
        investmentExperienceActv = findViewById(R.id.investment_experience_actv);
        investmentExperienceGoActv = findViewById(R.id.investment_experience_go_actv);
        submitSb = findViewById(R.id.submit_sb);
        toolbar.setBackgroundColor(getAppColor(R.color.bg2));
        toolbar.setNavigationIcon(getAppDrawable(R.mipmap.navbar_icon_back_black));
        toolbarTvCenter.setText(R.string.s_personal_information);
        toolbarTvCenter.setTextColor(getAppColor(R.color.text1));
        // Arrays.asList gives fixed-size lists backed by the resource arrays; they replace the
        // empty initial lists and are only read in this class afterwards.
        familyMembersNum = Arrays.asList(mContext.getResources().getStringArray(R.array.family_count));
        marriedStatus = Arrays.asList(mContext.getResources().getStringArray(R.array.marriage));
        profession = Arrays.asList(mContext.getResources().getStringArray(R.array.occupation));
        industry = Arrays.asList(mContext.getResources().getStringArray(R.array.industry));
        assets = Arrays.asList(mContext.getResources().getStringArray(R.array.net_value));
        investTarget = Arrays.asList(mContext.getResources().getStringArray(R.array.target));
        investExperience = Arrays.asList(mContext.getResources().getStringArray(R.array.experience));
        // Each row passes its own label as title, the shown value as preselection, its params key,
        // option list and value view; the left and right texts stay empty.
        familyNumbersActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(familyNumbersActv.getText().toString(), "", "", familyNumbersGoActv.getText().toString(), "familyMembersNum", familyMembersNum, familyNumbersGoActv);
            }
        }));
        maritalStatusActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(maritalStatusActv.getText().toString(), "", "", maritalStatusGoActv.getText().toString(), "marriedStatus", marriedStatus, maritalStatusGoActv);
            }
        }));
        chooseCareerActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(chooseCareerActv.getText().toString(), "", "", chooseCareerGoActv.getText().toString(), "profession", profession, chooseCareerGoActv);
            }
        }));
        selectIndustryActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(selectIndustryActv.getText().toString(), "", "", selectIndustryGoActv.getText().toString(), "industry", industry, selectIndustryGoActv);
            }
        }));
        netAssetValueActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(netAssetValueActv.getText().toString(), "", "", netAssetValueGoActv.getText().toString(), "assets", assets, netAssetValueGoActv);
            }
        }));
        investmentObjectiveActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(investmentObjectiveActv.getText().toString(), "", "", investmentObjectiveGoActv.getText().toString(), "investTarget", investTarget, investmentObjectiveGoActv);
            }
        }));
        investmentExperienceActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(investmentExperienceActv.getText().toString(), "", "", investmentExperienceGoActv.getText().toString(), "investExperience", investExperience, investmentExperienceGoActv);
            }
        }));
        submitSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current params map with request code 93 and the last three arguments
                // null; the button is only enabled while all seven value labels have text.
                getPresenter().start(93,params,null,null,null);
            }
        }));
        // Sets the button state from the labels as they are before any data arrives, then issues
        // the load request.
        isSubmit();
        refreshData();
    }

    @Override
    public void refreshData() {
        // Issues presenter request 92, the same call made at the end of initView.
        getPresenter().start(92);
    }

    /**
     * 判断是否能提交
     */
    private void isSubmit() {
        // Any empty value label disables submit; for example, after six answers are picked the
        // button stays off until the seventh is chosen.
        if (TextUtils.isEmpty(familyNumbersGoActv.getText()) ||
                TextUtils.isEmpty(maritalStatusGoActv.getText()) ||
                TextUtils.isEmpty(chooseCareerGoActv.getText()) ||
                TextUtils.isEmpty(selectIndustryGoActv.getText()) ||
                TextUtils.isEmpty(netAssetValueGoActv.getText()) ||
                TextUtils.isEmpty(investmentObjectiveGoActv.getText()) ||
                TextUtils.isEmpty(investmentExperienceGoActv.getText())) {
            submitSb.setEnabled(false);
        } else {
            submitSb.setEnabled(true);
        }
    }

    /**
     * Opens a bottom-anchored dialog listing mDatas with select as the current value; key and view
     * tie the pick back to one question.
     */
    private void showDialog(String title, String left, String right, String select, String key, List<String> mDatas, AppCompatTextView view) {
        CommonTypeFourDialog.create().setTitle(title)
                .setLeft(left)
                .setRight(right)
                .setSelect(select)
                .setmDatas(mDatas)
                .setOnBackClickListener(new CommonTypeFourDialog.OnBackClickListener() {
                    @Override
                    public void backClick(int index, CommonTypeFourDialog dialog) {
                        // Turns the 0-based pick into the 1-based code: choosing the third option
                        // stores 3 under key and shows mDatas.get(2), then rechecks the button
                        // state.
                        params.put(key, index + 1);
                        view.setText(mDatas.get(index));
                        isSubmit();
                    }
                })
                .setmDialogWidthRate(1.0f)
                .setmDialogHeightRate(0.f)
                .setmDimAmount(0.5f)
                .setmGravity(Gravity.BOTTOM)
                .showDialogFragment(getSupportFragmentManager());
    }

    /**
     * Codes are 1-based, so each must lie between 1 and its list size; a code of 0 would index -1
     * and throw IndexOutOfBoundsException.
     */
    public void showPersonalDataEntity(PersonalDataEntity personalDataEntity) {
        // A null entity or null data returns early, leaving labels and params unchanged.
        if (personalDataEntity == null) {
            return;
        }
        if (personalDataEntity.getData() == null) {
            return;
        }
        // For example, a familyMembersNum of 2 shows familyMembersNum.get(1), the second resource
        // entry.
        familyNumbersGoActv.setText(familyMembersNum.get(personalDataEntity.getData().getFamilyMembersNum() - 1));
        maritalStatusGoActv.setText(marriedStatus.get(personalDataEntity.getData().getMarriedStatus() - 1));
        chooseCareerGoActv.setText(profession.get(personalDataEntity.getData().getProfession() - 1));
        selectIndustryGoActv.setText(industry.get(personalDataEntity.getData().getIndustry() - 1));
        netAssetValueGoActv.setText(assets.get(personalDataEntity.getData().getAssets() - 1));
        investmentObjectiveGoActv.setText(investTarget.get(personalDataEntity.getData().getInvestTarget() - 1));
        investmentExperienceGoActv.setText(investExperience.get(personalDataEntity.getData().getInvestExperience() - 1));
        // The raw codes go into params as well, so submitting without any edits sends the loaded
        // codes.
        params.put("familyMembersNum", personalDataEntity.getData().getFamilyMembersNum());
        params.put("marriedStatus", personalDataEntity.getData().getMarriedStatus());
        params.put("profession", personalDataEntity.getData().getProfession());
        params.put("industry", personalDataEntity.getData().getIndustry());
        params.put("assets", personalDataEntity.getData().getAssets());
        params.put("investTarget", personalDataEntity.getData().getInvestTarget());
        params.put("investExperience", personalDataEntity.getData().getInvestExperience());
        isSubmit();
    }
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }
        // Status "1" counts as success: the message is toasted and the activity finishes after
        // 2000 ms, giving the toast time to appear; any other status only toasts and keeps the
        // form open.
        if (objectBaseEntity.getStatus().equals("1")) {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            AppUtils.runOnUIDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }
    }
}
