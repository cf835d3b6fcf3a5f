/*
 * Shows an economic calendar: a strip of dates around a selected day, a row of tabs choosing the
 * kind of data, and a list of entries for that day. The selected year, month and day, the tab
 * index and the country and star filters are fields shared by every handler. A tap on a strip
 * date, a pick in the calendar dialog, a tab switch or a filter result from the bus changes them
 * and then calls refreshData, which asks the presenter for that day's list. Date changes also call
 * changeTab first to rebuild the strip. showGetEconomicEventsHolidaysDataEntity fills the list
 * from a response or switches to the no-data placeholder.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.mvp.model.entity.GetEconomicEventsHolidaysDataEntity;
import com.melmero.advance.mvp.presenter.EconomicCalendaPresenter;
import com.melmero.advance.mvp.ui.activity.EconomicFiltrateActivity;
import com.melmero.advance.mvp.ui.adapter.EconomicDateListAdapter;
import com.melmero.advance.mvp.ui.adapter.EconomicEventsHolidaysDataListAdapter;
import com.melmero.advance.mvp.ui.dialog.EconomicCalendeDialog;
import com.melmero.advance.proxy.ClickProxy;
import com.melmero.advance.rxbus.EconomicFiltrateActivityResultEvent;
import com.module.base.fragment.BaseFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.rxbus.RxBus;
import com.module.common.util.DateUtils;
import com.module.common.widget.calendarview.Calendar;
import com.module.common.widget.refreshlayout.SmartRefreshLayout;
import com.module.common.widget.tablayout.CommonTabLayout;
import com.module.common.widget.tablayout.TabEntity;
import com.module.common.widget.tablayout.listener.CustomTabEntity;
import com.module.common.widget.tablayout.listener.OnTabSelectListener;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(EconomicCalendaPresenter.class)
public class EconomicCalendaFragment extends BaseFragment<EconomicCalendaPresenter> {

  public static EconomicCalendaFragment newInstance() {
    return new EconomicCalendaFragment();
  }

  private AppCompatImageView calendarAciv;
  private AppCompatTextView calendarActv;
  private RecyclerView calendarRv;
  private ConstraintLayout dateCl;
  private CommonTabLayout typeChangeCtl;
  private AppCompatTextView filterActv;
  private ConstraintLayout typeCl;
  private RecyclerView recyclerView;
  private SmartRefreshLayout refreshLayout;

  private View loadingView;
  private View notDataView;
  private View errorView;


  /**
   * Date strings in yyyy-MM-dd form shown in the strip; changeTab replaces this list with a new
   * one each time and hands it to the adapter.
   */
  private List<String> mDates = new ArrayList<>();
  private List<GetEconomicEventsHolidaysDataEntity.DataBean.ListBean> mDatas = new ArrayList<>();

  private EconomicDateListAdapter economicDateListAdapter;
  private EconomicEventsHolidaysDataListAdapter getEconomicEventsHolidaysDataListAdapter;


  /**
   * Selected date, starting at today; changeTab centres the strip on it and refreshData sends it
   * as the request date.
   */
  private int year = DateUtils.getCurYear();
  private int month = DateUtils.getCurMonth();
  private int day = DateUtils.getCurDay();
  /**
   * Index of the selected tab; only 0 sends the country and star filters and shows the filter
   * button.
   */
  private int type = 0;
  /**
   * An empty string means no filter; the bus callback turns the "all" label into an empty string.
   */
  private String country = "";
  private String star = "";

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_economic_calenda;
  }

  @Override
  protected void initViewCreated(View view, Bundle savedInstanceState) {
    super.initViewCreated(view, savedInstanceState);
    calendarAciv = view.findViewById(R.id.calendar_aciv);
    calendarActv = view.findViewById(R.id.calendar_actv);
    calendarRv = view.findViewById(R.id.calendar_rv);
    dateCl = view.findViewById(R.id.date_cl);
    typeChangeCtl = view.findViewById(R.id.type_change_ctl);
    filterActv = view.findViewById(R.id.filter_actv);
    typeCl = view.findViewById(R.id.type_cl);
    recyclerView = view.findViewById(R.id.recyclerView);
    refreshLayout = view.findViewById(R.id.refreshLayout);
    loadingView = getLoadingView(view);
    notDataView = getNotDataView(view);
    errorView = getErrorView(view);


    //刷新和加载更多
    refreshLayout.setEnableRefresh(false);//禁止下拉刷新
    refreshLayout.setEnableLoadMore(false);//禁止上拉加载更多


    //日历日期
    //设置recyclerview的动画效果
    calendarRv.setItemAnimator(new DefaultItemAnimator());
    //设置recyclerview的滚动性能优化
    calendarRv.setHasFixedSize(true);
    //设置adapter
    economicDateListAdapter = new EconomicDateListAdapter(mDates);
    economicDateListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each strip item is a yyyy-MM-dd string, so parseInt drops leading zeros, e.g. a month
        // part "03" becomes 3.
        String date = economicDateListAdapter.getItem(position);
        if(date != null){
          String[] ymd = date.split("-");
          // A string without exactly three dash-separated parts is ignored.
          if(ymd.length == 3){
            year = Integer.parseInt(ymd[0]);
            month = Integer.parseInt(ymd[1]);
            day = Integer.parseInt(ymd[2]);
            // The strip is rebuilt around the tapped date before the list is reloaded for it.
            changeTab();
            refreshData();
          }
        }
      }
    });
    calendarRv.setAdapter(economicDateListAdapter);


    // Tab order in this string array sets the type values that refreshData tests: the first tab is
    // 0, the second 1.
    String[] tabs = getResources().getStringArray(R.array.economic_tab);
    ArrayList<CustomTabEntity> arrayList = new ArrayList<>();
    for (int i = 0; i < tabs.length; i++) {
      arrayList.add(new TabEntity(
        tabs[i],
        0,
        0));
    }
    typeChangeCtl.setTabData(arrayList);

    //设置recyclerview的动画效果
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    //设置recyclerview的滚动性能优化
    recyclerView.setHasFixedSize(true);

    //设置adapter
    getEconomicEventsHolidaysDataListAdapter = new EconomicEventsHolidaysDataListAdapter(mDatas);
    // The loading placeholder stays until the first response replaces the list or the empty view.
    getEconomicEventsHolidaysDataListAdapter.setEmptyView(loadingView);
    recyclerView.setAdapter(getEconomicEventsHolidaysDataListAdapter);

    // Receives the chosen filters back from the filter screen under this event key.
    RxBus.getDefault().subscribe(this, "EconomicFiltrateActivity_Result", new RxBus.Callback<EconomicFiltrateActivityResultEvent>() {
      @Override
      public void onEvent(EconomicFiltrateActivityResultEvent s) {
        // A value equal to the localized "all" label means no filter and is stored as empty; any
        // other value is kept as sent.
        country = getString(R.string.s_all).equals(s.getmCountry()) ? "" : s.getmCountry();
        star = getString(R.string.s_all).equals(s.getmStar()) ? "" : s.getmStar();
        // The button shows the "filter over" text when at least one of the two filters is set,
        // else the plain label.
        if(!(TextUtils.isEmpty(country) && TextUtils.isEmpty(star))){
          filterActv.setText(R.string.s_filter_over);
        }else{
          filterActv.setText(R.string.s_filter);
        }
        refreshData();
      }
    });


    // Builds the first strip around today; the data load itself starts from initLazyInitView.
    changeTab();

    initListener();
  }

  /**
   * Fills the strip with 21 entries from DateUtils.getAnyDate at offsets -7 through 13 from the
   * Monday that DateUtils gives for the selected date's week. Index 7 is that Monday.
   */
  private void changeTab() {
    mDates = new ArrayList<>();
    Date centerDate =  DateUtils.formatDate(year,month,day);
    // %tF prints the date as yyyy-MM-dd, the same form as the strip entries, so indexOf below can
    // find it and the adapter can mark it.
    String centerDateStr = String.format("%tF", centerDate);
    String thisWeekMondayDate = String.format("%tF", DateUtils.getThisWeekMonday(centerDate));
    for(int i = -7; i<=0;i++){
      String anyDate = DateUtils.getAnyDate(i,"yyyy-MM-dd",thisWeekMondayDate);
      mDates.add(anyDate);
    }
    for(int i = 1; i<=13;i++){
      String anyDate = DateUtils.getAnyDate(i,"yyyy-MM-dd",thisWeekMondayDate);
      mDates.add(anyDate);
    }
    economicDateListAdapter.setNewData(mDates,centerDateStr);
    // The header shows the two-digit month part of the selected date.
    calendarActv.setText(centerDateStr.split("-")[1]);
    LinearLayoutManager manager = (LinearLayoutManager) calendarRv.getLayoutManager();
    // Puts the selected date two items from the left edge. For the Wednesday after the Monday at
    // index 7, indexOf gives 9, so item 7 becomes the first one shown.
    manager.scrollToPositionWithOffset(mDates.indexOf(centerDateStr)-2, 0);
  }

  private void initListener() {
    calendarAciv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the dialog at the current selection; a pick updates the date, rebuilds the strip
        // and reloads, just like a strip tap.
        EconomicCalendeDialog.create()
          .setYear(year)
          .setMonth(month)
          .setDay(day)
          .setOnCalendarSelectListener(new EconomicCalendeDialog.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar) {
              year = calendar.getYear();
              month = calendar.getMonth();
              day = calendar.getDay();
              changeTab();
              refreshData();
            }
          })
          .setmDialogWidthRate(1)
          .setmDialogHeightRate(0)
          .setmDimAmount(0.5f)
          .setmGravity(Gravity.BOTTOM)
          .setmCancelOutside(true)
          .showDialogFragment(getChildFragmentManager());
      }
    }));
    typeChangeCtl.setOnTabSelectListener(new OnTabSelectListener() {
      @Override
      public void onTabSelect(int position) {
        // Leaving tab 0 hides the filter button but keeps country and star, so they apply again
        // when the user returns to tab 0.
        type = position;
        filterActv.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        refreshData();
      }

      @Override
      public void onTabReselect(int position) {

      }
    });
    filterActv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The current filters go to the filter screen as a map; empty strings stand for no filter.
        Map<String,String> infoMap = new HashMap<>();
        infoMap.put("country",country);
        infoMap.put("star",star);
        EconomicFiltrateActivity.start(mContext,infoMap);
      }
    }));
  }


  @Override
  protected void initLazyInitView(Bundle savedInstanceState) {
    super.initLazyInitView(savedInstanceState);
    refreshData();
  }

  @Override
  public void refreshData() {
    // Calls made before the base class sets isInited are dropped.
    if (!isInited) return;
    // Tab 0 sends request 17 with the filters, tab 1 sends 16 without them, and any other tab
    // sends 17 without them. "%d-%d-%d" does not pad, so month 3 and day 7 become "-3-7", unlike
    // the padded strip strings.
    if (type == 0){
      getPresenter().start(17, String.format("%d-%d-%d",year,month,day), country, star, null);
    }else if(type == 1){
      getPresenter().start(16, String.format("%d-%d-%d",year,month,day), null, null, null);
    }else{
      getPresenter().start(17, String.format("%d-%d-%d",year,month,day), null, null, null);
    }
  }

  public View getLoadingView(View view) {
    return PlaceholderViewManager.getTopLoadingView(mContext, view);
  }

  public View getNotDataView(View view) {
    return PlaceholderViewManager.getTopNoDataView(mContext, view);
  }

  public View getErrorView(View view) {
    return PlaceholderViewManager.getTopErrorView(mContext, view);
  }

  /**
   * Writes the current tab into a static field of the entity class, shared by every instance,
   * before the list is refilled.
   */
  public void showGetEconomicEventsHolidaysDataEntity(GetEconomicEventsHolidaysDataEntity getEconomicEventsHolidaysDataEntity) {
    GetEconomicEventsHolidaysDataEntity.type = type;
    // A null response, null data, null list or empty list all end the same way: the no-data
    // placeholder replaces the loading one and the list is cleared.
    if (getEconomicEventsHolidaysDataEntity == null){
      getEconomicEventsHolidaysDataListAdapter.setEmptyView(notDataView);
      getEconomicEventsHolidaysDataListAdapter.setNewData(null);
      return;
    }
    if (getEconomicEventsHolidaysDataEntity.getData() == null){
      getEconomicEventsHolidaysDataListAdapter.setEmptyView(notDataView);
      getEconomicEventsHolidaysDataListAdapter.setNewData(null);
      return;
    }
    if (getEconomicEventsHolidaysDataEntity.getData().getList() == null){
      getEconomicEventsHolidaysDataListAdapter.setEmptyView(notDataView);
      getEconomicEventsHolidaysDataListAdapter.setNewData(null);
      return;
    }
    if(getEconomicEventsHolidaysDataEntity.getData().getList().size() == 0){
      getEconomicEventsHolidaysDataListAdapter.setEmptyView(notDataView);
      getEconomicEventsHolidaysDataListAdapter.setNewData(null);
      return;
    }
    // A non-empty list replaces the adapter data in full.
    getEconomicEventsHolidaysDataListAdapter.setNewData(getEconomicEventsHolidaysDataEntity.getData().getList());
  }

}
