/*
 * Shows a country picker with a search box, an alphabet side bar and a grouped list, and returns
 * the chosen country's code, name and id to the caller as an activity result. initView wires the
 * views and asks the presenter for the country list. showGetCuntrysEntity turns the response into
 * one flat list in which a nameless header entry comes before each letter group, with frequent
 * countries first under "#". The adapter draws headers and countries from that list, the search
 * box filters it, and the side bar scrolls to a header by its letter. The activity stays
 * registered with LoginHelperManager while it lives.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.LoginHelperManager;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.GetCountrysEntity;
import com.melmero.advance.mvp.presenter.LoginWithCountryCodePresenter;
import com.github.promeg.pinyinhelper.Pinyin;
import com.module.base.activity.BaseActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.StatusBarUtil;
import com.module.common.view.ClearEditText;
import com.module.common.view.WaveSideBar;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择国家界面
 */
@RequiresPresenter(LoginWithCountryCodePresenter.class)
public class LoginWithCountryCodeActivity extends BaseActivity<LoginWithCountryCodePresenter> {

    private ClearEditText searchCet;
    private AppCompatImageView searchAciv;
    private AppCompatTextView cancelActv;
    private RecyclerView countryRv;
    private WaveSideBar wavesidebar;
    private View loadingView;
    private View notDataView;
    private View errorView;
    private CountryCodeAdapter countryCodeAdapter;
    /**
     * Letter-grouped countries, each group led by its header entry; replaced rather than appended
     * to on every response.
     */
    private List<GetCountrysEntity.DataBean.ListBean.InsideListBean> datas = new ArrayList<>();
    /**
     * Reused buffer for search results, cleared at the start of each filter pass and then handed
     * to the adapter.
     */
    private List<GetCountrysEntity.DataBean.ListBean.InsideListBean> filterDatas = new ArrayList<>();
    /**
     * Frequent countries under a "#" header; kept apart from datas, so search does not cover them.
     */
    private List<GetCountrysEntity.DataBean.ListBean.InsideListBean> mOftenDatas = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private Animation animation;


    /**
     * 提供对外的公共启动方法
     *
     * @param context
     * @param intentMap  intent需要的键值对
     * @param launcher
     */
    public static void start(final AppCompatActivity context, final Map<String, String> intentMap, final ActivityResultLauncher<Intent> launcher) {
        // Every map entry becomes a string extra, and a null map launches with no extras. The
        // caller receives the selection through the launcher's result callback.
        Intent intent = new Intent(context, LoginWithCountryCodeActivity.class);
        if (intentMap != null) {
            for (Map.Entry<String, String> item : intentMap.entrySet()) {
                intent.putExtra(item.getKey(), item.getValue());
            }
        }
        launcher.launch(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy.
        LoginHelperManager.addActivity(mContext);
        StatusBarUtil.setColor(mContext, getAppColor(R.color.translucence_10), 0);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_repeat_anim);
        searchCet = findViewById(R.id.search_cet);
        searchAciv = findViewById(R.id.search_aciv);
        cancelActv = findViewById(R.id.cancel_actv);
        countryRv = findViewById(R.id.country_rv);
        wavesidebar = findViewById(R.id.wavesidebar);
        // No layout manager is set in code, so this depends on the list already having a
        // LinearLayoutManager; the side bar scroll uses it.
        linearLayoutManager = (LinearLayoutManager) countryRv.getLayoutManager();
        loadingView = PlaceholderViewManager.getTopLoadingView(mContext, countryRv);
        notDataView = PlaceholderViewManager.getTopNoDataView(mContext, countryRv);
        errorView = PlaceholderViewManager.getTopErrorView(mContext, countryRv);

        cancelActv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // **************************************************************************************** ↓ 主界面列表信息
        countryCodeAdapter = new CountryCodeAdapter(datas);
        countryRv.setAdapter(countryCodeAdapter);
        // The loading view shows until a response replaces the data or swaps in the no-data view.
        countryCodeAdapter.setEmptyView(loadingView);
        countryCodeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only country rows register a click on cl in convert, so header rows never
                    // reach here.
                    case R.id.cl: {
                        Intent intent = new Intent();
                        // Result extras: "country" holds the dial code, "countryName" the name and
                        // "countryid" the id.
                        intent.putExtra("country", countryCodeAdapter.getItem(position).getCode());
                        intent.putExtra("countryName", countryCodeAdapter.getItem(position).getName());
                        intent.putExtra("countryid", countryCodeAdapter.getItem(position).getCountryid());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                }
            }
        });

        /* 搜索框进行输入搜索关键词监听 */
        searchCet.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke rebuilds the visible list from the stored
                // data.
                countryCodeAdapter.filter(s);
            }


            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        wavesidebar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Finds the first row whose letter equals the touched index; each group's header
                // carries the same letter as its rows and comes first, so that row is the header.
                // With no match, position stays 0 and the list jumps to the top. Index "#" lands
                // on the frequent-countries header.
                if(countryCodeAdapter.getData()!=null && !countryCodeAdapter.getData().isEmpty()){
                    List<GetCountrysEntity.DataBean.ListBean.InsideListBean> data = countryCodeAdapter.getData();
                    int position = 0;
                    for(int i=0;i<data.size();i++){
                        if(!TextUtils.isEmpty(data.get(i).getLetter()) && data.get(i).getLetter().equals(index)){
                            position = i;
                            break;
                        }
                    }
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                }
            }
        });

        refreshData();
    }


    @Override
    public void refreshData() {
        // Asks the presenter to run the country-list request; also called at the end of initView.
        getPresenter().start(LoginWithCountryCodePresenter.REQUEST_GET_CUNTRYS);
    }


    class CountryCodeAdapter extends BaseQuickAdapter<GetCountrysEntity.DataBean.ListBean.InsideListBean, BaseViewHolder> {

        public CountryCodeAdapter(List<GetCountrysEntity.DataBean.ListBean.InsideListBean> data) {
            super(R.layout.item_country, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, GetCountrysEntity.DataBean.ListBean.InsideListBean item) {
            // Null entries leave the row unbound.
            if (item == null) return;

            // A row with a name is a country and shows the name plus the code in parentheses. The
            // setGone flags switch each row between this pair and the title.
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.country_actv, ConvertUtil.formatString(item.getName()))
                        .setText(R.id.country_code_actv, String.format("(%s)", ConvertUtil.formatString(item.getCode())))
                        .addOnClickListener(R.id.cl);
                helper.setGone(R.id.country_actv, true)
                        .setGone(R.id.title_actv, false)
                        .setGone(R.id.country_code_actv, true);
            } else {
                // Headers have no name and show their letter, except "#", which shows the
                // common-countries string.
                if (ConvertUtil.formatString(item.getLetter()).equals("#")) {
                    helper.setText(R.id.title_actv, LoginWithCountryCodeActivity.this.getString(R.string.s_common_countries));
                } else {
                    helper.setText(R.id.title_actv, ConvertUtil.formatString(item.getLetter()));
                }
                helper.setGone(R.id.country_actv, false)
                        .setGone(R.id.title_actv, true)
                        .setGone(R.id.country_code_actv, false);
            }

        }

        public void filter(CharSequence s) {
            // An empty query restores the full list: frequent countries first, then the letter
            // groups.
            if (TextUtils.isEmpty(s)) {
                List<GetCountrysEntity.DataBean.ListBean.InsideListBean> list = new ArrayList<>();
                list.addAll(mOftenDatas);
                list.addAll(datas);
                setNewData(list);
                return;
            }

            filterDatas.clear();

            // 当前分组的标题项，以及该标题是否已加入结果
            GetCountrysEntity.DataBean.ListBean.InsideListBean cxEntity = null;
            // Reset at each header, so the header is added once, just before its first matching
            // country, and groups with no matches get no header.
            boolean headerAdded = false;

            for (GetCountrysEntity.DataBean.ListBean.InsideListBean entity : datas) {
                if (entity == null) continue;

                // Recomputed for each entry from the same query. A query of only spaces trims to
                // "", which every test below matches, so all grouped countries are kept with their
                // headers.
                String keywork = s.toString().trim().toLowerCase();
                //获取name的第一个字
                char name_first_word = 0;
                String selectWordPinYing = "";
                if (!TextUtils.isEmpty(entity.getName())) {
                    name_first_word = entity.getName().charAt(0);
                    // Only the name's first character is converted. A name starting with 中 gives
                    // "zhong", which "zh" or "ong" both match, since the test is contains rather
                    // than prefix.
                    selectWordPinYing = Pinyin.toPinyin(name_first_word).trim().toLowerCase();
                }

                // Nameless entries are headers; they are remembered, not matched.
                if(TextUtils.isEmpty(entity.getName())){
                    cxEntity = entity;
                    headerAdded = false;
                    continue;
                }

                boolean is_cx = false;
                //搜索中文汉字 转拼音的全拼这种
                 if (selectWordPinYing.contains(keywork)) {
                    is_cx = true;
                //搜索首字母 name的
                } else if (entity.getName().trim().toLowerCase().indexOf(keywork) == 0) {
                    is_cx = true;
                //搜索手机区域号的
                } else if (entity.getCode().trim().toLowerCase().replace("+","").indexOf(keywork.replace("+","")) == 0) {
                    is_cx = true;
                }

                if(is_cx){
                    if(!headerAdded){
                        headerAdded = true;
                        filterDatas.add(cxEntity);
                    }
                    filterDatas.add(entity);
                }

            }

            // With no match, the list is emptied and the no-data view replaces the loading one.
            // Clearing the query restores the data.
            if(!filterDatas.isEmpty()){
                setNewData(filterDatas);
            } else {
                setNewData(null);
                setEmptyView(notDataView);
            }

        }
    }


    public void showGetCuntrysEntity(GetCountrysEntity getCountrysEntity) {
        // A null response or null data leaves the list empty and shows the no-data view.
        if (getCountrysEntity == null) {
            countryCodeAdapter.setEmptyView(notDataView);
            return;
        }
        if (getCountrysEntity.getData() == null) {
            countryCodeAdapter.setEmptyView(notDataView);
            return;
        }

        // Fresh lists replace the old ones, so a repeated response does not duplicate rows; filter
        // reads these fields, not the adapter's list.
        mOftenDatas = new ArrayList<>();
        datas = new ArrayList<>();

        if (getCountrysEntity.getData().getOftenList() != null && getCountrysEntity.getData().getOftenList().size() != 0) {
            // The "#" header comes first, and each frequent country's letter is rewritten to "#"
            // so the side bar finds it.
            mOftenDatas.add(new GetCountrysEntity.DataBean.ListBean.InsideListBean("#"));
            for (GetCountrysEntity.DataBean.ListBean.InsideListBean bean :
                    getCountrysEntity.getData().getOftenList()) {
                bean.setLetter("#");
                mOftenDatas.add(bean);
            }
        }
        if (getCountrysEntity.getData().getList() != null && getCountrysEntity.getData().getList().size() != 0) {
            for (GetCountrysEntity.DataBean.ListBean listBean :
                    getCountrysEntity.getData().getList()) {
                // Groups that are null or empty are skipped, so no header appears without rows.
                if (listBean == null || listBean.getList() == null || listBean.getList().size() == 0)
                    continue;
                datas.add(new GetCountrysEntity.DataBean.ListBean.InsideListBean(listBean.getLetter()));
                for (GetCountrysEntity.DataBean.ListBean.InsideListBean bean :
                        listBean.getList()) {
                    // Each country takes its group's letter, overwriting any letter it came with.
                    bean.setLetter(listBean.getLetter());
                    datas.add(bean);
                }
            }
        }

        // Only when both parts are empty is the no-data view shown; the adapter keeps what it had.
        if (datas.size() == 0 && mOftenDatas.size() == 0) {
            countryCodeAdapter.setEmptyView(notDataView);
            return;
        }

        List<GetCountrysEntity.DataBean.ListBean.InsideListBean> list = new ArrayList<>();
        list.addAll(mOftenDatas);
        list.addAll(datas);

        // Frequent countries first, then letter groups, matching what filter restores for an empty
        // query.
        countryCodeAdapter.setNewData(list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made in initView.
        LoginHelperManager.removeActivity(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_with_country_code;
    }
}
