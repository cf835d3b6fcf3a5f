/*
 * Filter screen for choosing countries and star levels, whose result goes out on RxBus. The
 * "country" and "star" extras seed the current selection, defaulting to the "all" string. Each
 * list starts with only the "all" entry until showGetCountryWithStarEntity rebuilds both from
 * fetched data. Each EconomicFiltrateListAdapter keeps its own selection and reports it through
 * ReturnMap, which the activity joins into comma-separated strings in mCountry and mStar. The
 * confirm button posts those two strings under the "EconomicFiltrateActivity_Result" tag and
 * closes the screen.
 */
package com.melmero.advance.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.OptionalManager;
import com.melmero.advance.mvp.model.entity.GetCountryWithStarEntity;
import com.melmero.advance.mvp.presenter.EconomicFiltratePresenter;
import com.melmero.advance.mvp.ui.adapter.EconomicFiltrateListAdapter;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.rxbus.EconomicFiltrateActivityResultEvent;
import com.module.base.activity.BaseActivity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(EconomicFiltratePresenter.class)
public class EconomicFiltrateActivity extends BaseActivity<EconomicFiltratePresenter> {
    /**
     * Copies every map entry into a string extra; a null map launches with no extras. initView
     * reads the keys "country" and "star", so those are the ones callers need to supply.
     */
    public static void start(Context context, Map<String, String> map) {
        Intent intent = new Intent(context, EconomicFiltrateActivity.class);
        if (map != null)
            for (Map.Entry<String, String> entry : map.entrySet())
                intent.putExtra(entry.getKey(), entry.getValue());
        context.startActivity(intent);
    }

    private AppCompatImageView closeAciv;
    private AppCompatTextView titleActv;
    private RelativeLayout toolbarRl;
    private AppCompatTextView countryActv;
    private RecyclerView countryRv;
    private AppCompatTextView importantActv;
    private RecyclerView importantRv;
    private SuperButton resetSb;
    private SuperButton sureSb;
    private EconomicFiltrateListAdapter countryAdapter;
    /**
     * Replaced, not mutated, when fetched data arrives; the adapter gets the new list through
     * setNewData.
     */
    private List<String> countrys = new ArrayList<>();
    private EconomicFiltrateListAdapter importantAdapter;
    private List<String> importants = new ArrayList<>();

    /**
     * Holds the selection as a comma-joined string such as "A,C", or the "all" string. Confirm
     * sends whatever is here at that moment.
     */
    private String mCountry = "";
    private String mStar = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCountry = OptionalManager.getIntentStringDef(mContext, "country", getString(R.string.s_all));
        mStar = OptionalManager.getIntentStringDef(mContext, "star", getString(R.string.s_all));

        titleActv = findViewById(R.id.title_actv);
        closeAciv = findViewById(R.id.close_aciv);
        toolbarRl = findViewById(R.id.toolbar_rl);
        countryActv = findViewById(R.id.country_actv);
        countryRv = findViewById(R.id.country_rv);
        importantActv = findViewById(R.id.important_actv);
        importantRv = findViewById(R.id.important_rv);
        resetSb = findViewById(R.id.reset_sb);
        sureSb = findViewById(R.id.sure_sb);


        countrys.add(getString(R.string.s_all));
        // The adapter receives the seed selection string; the last argument is 0 here and 1 for
        // the star list.
        countryAdapter = new EconomicFiltrateListAdapter(countrys, mCountry, 0);
        countryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_sb:
                        // Selection state lives inside the adapter; the activity only learns the
                        // result through the ReturnMap callback below.
                        countryAdapter.setItem(countryAdapter.getItem(position));
                        break;
                }
            }
        });
        countryAdapter.setReturnMap(new EconomicFiltrateListAdapter.ReturnMap() {
            @Override
            public void getMap(Map<String, Boolean> map) {
                // Joins the keys marked true in the map's iteration order. For example, {A=true,
                // B=false, C=true} builds "A,C,", and trimming the trailing comma gives "A,C".
                StringBuffer stringBuffer = new StringBuffer();
                Set<String> strings = map.keySet();
                Iterator<String> it = strings.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    boolean value = map.get(str);
                    if (value) {
                        stringBuffer.append(str);
                        stringBuffer.append(",");
                    }
                }
                // If no key is true the buffer stays empty and mCountry keeps its previous value
                // instead of becoming "".
                if (stringBuffer.length() > 0)
                    mCountry = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
        });
        countryRv.setItemAnimator(new DefaultItemAnimator());
        countryRv.setHasFixedSize(true);
        countryRv.setAdapter(countryAdapter);

        importants.add(getString(R.string.s_all));
        importantAdapter = new EconomicFiltrateListAdapter(importants, mStar, 1);
        importantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_sb:
                        importantAdapter.setItem(importantAdapter.getItem(position));
                        break;
                }
            }
        });
        importantAdapter.setReturnMap(new EconomicFiltrateListAdapter.ReturnMap() {
            @Override
            public void getMap(Map<String, Boolean> map) {
                // Same join as for countries, for example {1=true, 3=true} gives "1,3", but
                // written to mStar.
                StringBuffer stringBuffer = new StringBuffer();
                Set<String> strings = map.keySet();
                Iterator<String> it = strings.iterator();
                while (it.hasNext()) {
                    String str = it.next();
                    boolean value = map.get(str);
                    if (value) {
                        stringBuffer.append(str);
                        stringBuffer.append(",");
                    }
                }
                // An empty selection leaves mStar unchanged.
                if (stringBuffer.length() > 0)
                    mStar = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
        });
        importantRv.setItemAnimator(new DefaultItemAnimator());
        importantRv.setHasFixedSize(true);
        importantRv.setAdapter(importantAdapter);

        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Asks both adapters to select the "all" entry; mCountry and mStar change only when the
        // adapters report back through ReturnMap.
        resetSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != countryAdapter) countryAdapter.setItem(getString(R.string.s_all));
                if (null != importantAdapter) importantAdapter.setItem(getString(R.string.s_all));
            }
        }));
        sureSb.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the current strings under a fixed tag; a subscriber must listen on
                // "EconomicFiltrateActivity_Result" to receive them.
                EconomicFiltrateActivityResultEvent resultEvent
                        = new EconomicFiltrateActivityResultEvent(mCountry, mStar);
                RxBus.getDefault().post(resultEvent, "EconomicFiltrateActivity_Result");
                finish();
            }
        }));
        refreshData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_economic_filtrate;
    }

    @Override
    public void refreshData() {
        // Passes id 52 to the presenter; this is the only request this screen starts.
        getPresenter().start(52);
    }

    /**
     * Returns silently on a null entity or null data, leaving the current lists in place.
     * Otherwise each list is rebuilt with "all" first, followed by the fetched entries. For
     * example, countries ["US","JP"] become ["all","US","JP"], and a null or empty list leaves
     * just ["all"].
     */
    public void showGetCountryWithStarEntity(GetCountryWithStarEntity getCountryWithStarEntity) {
        if (null == getCountryWithStarEntity) return;
        if (null == getCountryWithStarEntity.getData()) return;
        countrys = new ArrayList<>();
        countrys.add(getString(R.string.s_all));
        if (null != getCountryWithStarEntity.getData().getCountry() && getCountryWithStarEntity.getData().getCountry().size() > 0) {
            countrys.addAll(getCountryWithStarEntity.getData().getCountry());
        }
        countryAdapter.setNewData(countrys);

        importants = new ArrayList<>();
        importants.add(getString(R.string.s_all));
        if (null != getCountryWithStarEntity.getData().getStar() && getCountryWithStarEntity.getData().getStar().size() > 0) {
            importants.addAll(getCountryWithStarEntity.getData().getStar());
        }
        importantAdapter.setNewData(importants);
    }

}
