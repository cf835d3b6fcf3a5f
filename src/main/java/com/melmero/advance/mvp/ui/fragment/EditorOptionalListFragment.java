/*
 * Shows the quote products of one contract type so the user can mark them for an edit list. The
 * type id comes from the fragment arguments and is sent with every load. Loading starts lazily on
 * first show and again through the base class refresh. A tap on a row's cl view passes that
 * product's symbol to the adapter's setEditorMap, and filter hands search text to the adapter.
 * Each response is reordered so that products QuotationManager flags come first.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.QuotationManager;
import com.melmero.advance.manager.RefreshManager;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.melmero.advance.mvp.presenter.EditorOptionalListFragmentPresenter;
import com.melmero.advance.mvp.ui.adapter.EditorOptionalListAdapter;
import com.module.base.fragment.BaseRecyclerFragment;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.mvp.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequiresPresenter(EditorOptionalListFragmentPresenter.class)
public class EditorOptionalListFragment extends BaseRecyclerFragment<EditorOptionalListFragmentPresenter> {

  /**
   * The type id is stored under the "typeid" key; initViewCreated reads getArguments without a
   * null check, so the fragment must be built here.
   */
  public static EditorOptionalListFragment newInstance(String typeid) {
    EditorOptionalListFragment fragment = new EditorOptionalListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("typeid", typeid);
    fragment.setArguments(bundle);
    return fragment;
  }

  private String typeid = "";
  private EditorOptionalListAdapter editorOptionalListAdapter;
  private List<QuoteProductEntity.DataBean.ProductListBean> mDatas = new ArrayList<>();

  @Override
  protected void initViewCreated(View view, Bundle savedInstanceState) {
    // Read before super so typeid is set before the base setup runs.
    typeid = getArguments().getString("typeid", "");
    super.initViewCreated(view, savedInstanceState);
  }

  @Override
  protected void initRefreshHeaderFooter() {
    // Gives the refresh header and footer a transparent background.
    RefreshManager.transparentBg(mContext, mRefreshLayout);
  }

  @Override
  protected void initLazyInitView(Bundle savedInstanceState) {
    super.initLazyInitView(savedInstanceState);
    refreshData();
  }

  @Override
  protected BaseQuickAdapter setUpAdapter() {
    editorOptionalListAdapter = new EditorOptionalListAdapter(mDatas);
    // Shows the loading placeholder until the first response arrives.
    editorOptionalListAdapter.setEmptyView(loadingView);
    editorOptionalListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the cl child view act; other child views of the row are ignored.
        if (view.getId() == R.id.cl) {
          editorOptionalListAdapter.setEditorMap(editorOptionalListAdapter.getItem(position).getSymbol());
        }
      }
    });
    return editorOptionalListAdapter;
  }

  @Override
  protected boolean getRefresh() {
    return true;
  }

  /**
   * Calls made before setUpAdapter has built the adapter are ignored.
   */
  public void filter(CharSequence s) {
    if (editorOptionalListAdapter != null) {
      editorOptionalListAdapter.filter(s);
    }
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Rebinds every row each time the fragment becomes visible again after setup.
    if (!isInited) return;
    if (editorOptionalListAdapter != null) {
      editorOptionalListAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public View getLoadingView(View view) {
    return PlaceholderViewManager.getTopLoadingView(mContext, view);
  }

  @Override
  public View getNotDataView(View view) {
    return PlaceholderViewManager.getTopNoDataView(mContext, view);
  }

  @Override
  public View getErrorView(View view) {
    return PlaceholderViewManager.getTopErrorView(mContext, view);
  }

  @Override
  public void refreshData() {
    // Every load asks with request code 12 for the full list of this contract type, with no paging
    // values.
    Map<String, String> map = new HashMap<>();
    map.put("contractTypeId", typeid);
    getPresenter().start(12, map, null, null, null);
  }

  public void showQuoteProductEntity(QuoteProductEntity quoteProductEntity) {
    // A null response, null data, null product list or empty list all show the no-data placeholder
    // and clear the adapter.
    if (quoteProductEntity == null) {
      editorOptionalListAdapter.setEmptyView(notDataView);
      editorOptionalListAdapter.setNewData(null, true);
      return;
    }
    if (quoteProductEntity.getData() == null) {
      editorOptionalListAdapter.setEmptyView(notDataView);
      editorOptionalListAdapter.setNewData(null, true);
      return;
    }
    if (quoteProductEntity.getData().getProductList() == null) {
      editorOptionalListAdapter.setEmptyView(notDataView);
      editorOptionalListAdapter.setNewData(null, true);
      return;
    }
    if (quoteProductEntity.getData().getProductList().size() == 0) {
      editorOptionalListAdapter.setEmptyView(notDataView);
      editorOptionalListAdapter.setNewData(null, true);
      return;
    }
    // Splits the products into flagged and unflagged ones, keeping server order within each group.
    // For A, B, C with only C flagged the result is C, A, B.
    List<QuoteProductEntity.DataBean.ProductListBean> result = new ArrayList<>();
    List<QuoteProductEntity.DataBean.ProductListBean> newResult = new ArrayList<>();
    for (QuoteProductEntity.DataBean.ProductListBean item : quoteProductEntity.getData().getProductList()) {
      if (QuotationManager.getNewEditorType(item.getSymbol())) {
        newResult.add(item);
      } else {
        result.add(item);
      }
    }
    result.addAll(0, newResult);
    // Once data has arrived, the no-data view replaces the loading placeholder as the empty view.
    editorOptionalListAdapter.setEmptyView(notDataView);
    editorOptionalListAdapter.setNewData(result, true);
  }
}
