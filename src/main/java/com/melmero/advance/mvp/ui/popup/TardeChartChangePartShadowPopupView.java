/*
 * A full-width drawer for switching the instrument shown on a trading chart, with contract types
 * in the left list and their products in the right list. Tapping a type stores its id, moves the
 * highlight, changes the empty-list text and passes the id to OnContractTypeListener; the product
 * rows are then supplied from outside through setQuoteProductData. Tapping a product records its
 * contract id, symbol and name, reports all four values to OnQuoteProductListener and closes the
 * drawer. The fields symbol and contractTypeId are shared with both adapters, whose convert
 * methods compare each row against them to decide the highlight. showLoading swaps the product
 * list's empty view to a loading placeholder, and setQuoteProductData swaps it back.
 */
package com.melmero.advance.mvp.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PlaceholderViewManager;
import com.melmero.advance.manager.SetManager;
import com.melmero.advance.mvp.model.entity.ContractTypeEntity;
import com.melmero.advance.mvp.model.entity.QuoteProductEntity;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DimenUtils;
import com.module.common.util.ExactNumUtils;
import com.module.common.util.StatusBarUtil;
import com.module.common.widget.popup.core.DrawerPopupView;

import java.util.ArrayList;
import java.util.List;

/**********************************************************
 ** @Description: 行情交易走势切换品种PartShadowPopupView
 ***********************************************************/
public class TardeChartChangePartShadowPopupView extends DrawerPopupView {
    // 关闭
    private AppCompatImageView closeAciv;
    // 标题布局
    private ConstraintLayout titleCl;
    // 标题
    private AppCompatTextView titleActv;

    /**
     * lly is the drawer's content container, resized in onCreate to the full screen width.
     */
    private LinearLayout lly, rvLly;

    // 当前选中品种号
    private String symbol = "";
    /**
     * Filled only when a product row is tapped, together with contractid, and then passed to the
     * product listener.
     */
    private String symbolName = "";
    private String contractid = "";
    /**
     * Each contract type row is highlighted when its id equals this value, so changing it must be
     * followed by a redraw of the type list.
     */
    private String contractTypeId = "";

    // 合约类型数据
    private List<ContractTypeEntity.DataBean.ContractTypeListBean> contractTypeData = new ArrayList<>();
    // 合约类型列表
    private RecyclerView leftRv;
    /**
     * Created in onCreate and null before that, which is why setContractTypeId and
     * setQuoteProductData check it first.
     */
    private ContractTypeAdapter contractTypeAdapter;
    // 回调接口
    private OnContractTypeListener onContractTypeListener;
    // 品种
    private RecyclerView rightRv;
    /**
     * Also null until onCreate; showLoading uses it without a check, so that call is only valid
     * once the popup has been created.
     */
    private QuoteProductAdapter quoteProductAdapter;
    // 品种数据
    private List<QuoteProductEntity.DataBean.ProductListBean> quoteProductData = new ArrayList<>();
    // 空布局
    private View emptyView;
    // 空布局文本
    private AppCompatTextView textView;
    // 加载布局
    private View loadingView;
    // 回调接口
    private OnQuoteProductListener onQuoteProductListener;

    /**
     * 构造方法
     *
     * @param context
     * @param symbol
     */
    public TardeChartChangePartShadowPopupView(Context context, List<ContractTypeEntity.DataBean.ContractTypeListBean> types, String symbol, String contractTypeId) {
        // The given list object itself becomes the type adapter's data in onCreate, so the type
        // rows come from whatever that list holds at that point.
        super(context);
        this.contractTypeData = types;
        this.symbol = symbol;
        this.contractTypeId = contractTypeId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Views exist only from here on, so setters called before the popup is first shown only
        // change the fields, which onCreate then applies.
        closeAciv = findViewById(R.id.close_aciv);
        titleCl = findViewById(R.id.title_cl);
        titleActv = findViewById(R.id.title_actv);
        leftRv = findViewById(R.id.left_rv);
        rightRv = findViewById(R.id.right_rv);
        rvLly = findViewById(R.id.rv_lly);
        lly = findViewById(R.id.lly);

        // 状态栏高度适配，背景延伸至状态栏
        titleCl.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        // 加载布局
        loadingView = PlaceholderViewManager.getTopLoadingView((AppCompatActivity) getContext(), rightRv);
        // 空布局
        emptyView = PlaceholderViewManager.getTopNoDataView((AppCompatActivity) getContext(), rightRv);
        // 字体文本修改
        textView = emptyView.findViewById(R.id.des_actv);


        // 选择器大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DimenUtils.getScreenWidth(), FrameLayout.LayoutParams.MATCH_PARENT);
        // The width is fixed to the screen width and the height matches the parent, so the drawer
        // content spans the whole screen and not just its wrap size.
        lly.setLayoutParams(params);

        // 合约类型列表
        leftRv.setItemAnimator(new DefaultItemAnimator());
        leftRv.setHasFixedSize(true);
        contractTypeAdapter = new ContractTypeAdapter(contractTypeData);
        // Only taps on contract_type_actv are handled, because convert registers that view as the
        // row's clickable child.
        contractTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.contract_type_actv) {
                    contractTypeId = contractTypeAdapter.getItem(position).getContractTypeId();
                    // A full redraw is needed because the previously selected row must lose its
                    // highlight as well as the new row gaining it.
                    contractTypeAdapter.notifyDataSetChanged();
                    if (onContractTypeListener != null)
                        onContractTypeListener.onItemChildClick(contractTypeId);
                    // This only changes the text of the empty view; the product rows still shown
                    // are left as they are here, whereas setContractTypeId clears them. The id
                    // "-1" selects s_not_optional_list and any other id selects s_not_symbol.
                    if (contractTypeId.equals("-1"))
                        textView.setText(R.string.s_not_optional_list);   // 暂无自选
                    else
                        textView.setText(R.string.s_not_symbol);  // 暂无品种可选
                }
            }
        });
        leftRv.setAdapter(contractTypeAdapter);

        // 品种列表
        rightRv.setItemAnimator(new DefaultItemAnimator());
        rightRv.setHasFixedSize(true);
        quoteProductAdapter = new QuoteProductAdapter(quoteProductData);
        quoteProductAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The selection is read from the tapped row, and symbol is updated so that the redraw
            // below highlights this row.
            contractid = quoteProductAdapter.getItem(position).getContractId();
            symbol = quoteProductAdapter.getItem(position).getSymbol();
            symbolName = quoteProductAdapter.getItem(position).getContractName();
            quoteProductAdapter.notifyDataSetChanged();
            if (onQuoteProductListener != null) {
                onQuoteProductListener.onItemChildClick(contractTypeId, contractid, symbol, symbolName);
            }
            // The drawer closes after every product tap, and only after the listener has been
            // called with the new values.
            dismiss();
        });
        rightRv.setAdapter(quoteProductAdapter);
        // The no-data view is the default empty view; showLoading replaces it temporarily.
        quoteProductAdapter.setEmptyView(emptyView);

        /**
         * 关闭
         */
        closeAciv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Binds contract type rows; the selected look depends on the outer contractTypeId and not on
     * the row's position.
     */
    class ContractTypeAdapter extends BaseQuickAdapter<ContractTypeEntity.DataBean.ContractTypeListBean, BaseViewHolder> {
        public ContractTypeAdapter(List<ContractTypeEntity.DataBean.ContractTypeListBean> data) {
            super(R.layout.item_contract_type_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContractTypeEntity.DataBean.ContractTypeListBean item) {
            if (item == null)
                return;

            // For example, a row whose type id is "3" while contractTypeId is "3" gets the theme
            // text color, the select_bg background and bold text; every other row gets text1 on a
            // transparent background. contract_type_view's visibility is also switched by isSelect
            // through setGone.
            boolean isSelect = item.getContractTypeId().equals(contractTypeId);
            helper.setText(R.id.contract_type_actv, item.getContractTypeName())
                    .setTextColor(R.id.contract_type_actv, ContextCompat.getColor(mContext, isSelect ? R.color.theme : R.color.text1))
                    .setBackgroundColor(R.id.contract_type_actv, ContextCompat.getColor(mContext, isSelect ? R.color.select_bg : R.color.transparent))
                    .setGone(R.id.contract_type_view, isSelect)
                    .addOnClickListener(R.id.contract_type_actv);

            // Bold is set on every bind, including false, because recycled rows can still carry
            // the bold paint from a previously selected item.
            AppCompatTextView textView = helper.getView(R.id.contract_type_actv);
            textView.getPaint().setFakeBoldText(isSelect);
        }
    }

    /**
     * 设置合约类型ID
     *
     * @param contractTypeId
     */
    public void setContractTypeId(String contractTypeId) {
        // TextUtils.equals also treats two nulls as equal, so passing the current id changes
        // nothing and keeps the product rows already loaded.
        if (TextUtils.equals(this.contractTypeId, contractTypeId))
            return;
        this.contractTypeId = contractTypeId;
        if (contractTypeAdapter != null)
            contractTypeAdapter.notifyDataSetChanged();
        // The product list is emptied so that rows from the previous type are not shown under the
        // new one until fresh data arrives.
        if (quoteProductAdapter != null)
            quoteProductAdapter.setNewData(null);
    }

    /**
     * 品种填充
     *
     * @param data
     */
    public void setQuoteProductData(List<QuoteProductEntity.DataBean.ProductListBean> data) {
        // The field is always left non-null, but the adapter receives the argument exactly as it
        // was passed.
        this.quoteProductData = (data == null ? new ArrayList<QuoteProductEntity.DataBean.ProductListBean>() : data);
        if (quoteProductAdapter != null) {
            quoteProductAdapter.setNewData(data);
            // Resetting the empty view replaces any loading placeholder set by showLoading, so an
            // empty result shows the no-data text.
            quoteProductAdapter.setEmptyView(emptyView);
        }
    }

    // 显示加载框
    public void showLoading() {
        // The placeholder is visible only while the adapter has no rows, for example right after
        // setContractTypeId has cleared them.
        quoteProductAdapter.setEmptyView(loadingView);
    }

    /**
     * 品种adapter
     */
    class QuoteProductAdapter extends BaseQuickAdapter<QuoteProductEntity.DataBean.ProductListBean, BaseViewHolder> {
        public QuoteProductAdapter(List<QuoteProductEntity.DataBean.ProductListBean> data) {
            super(R.layout.item_quote_product_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, QuoteProductEntity.DataBean.ProductListBean item) {
            if (item == null)
                return;

            // The selected product is matched by symbol, so rows with equal symbols are all
            // highlighted.
            boolean isSelect = item.getSymbol().equals(symbol);
            int textColor;

            // Sign is read after the "%" is removed: "-1.25%" gives -1.25 and the down color; zero
            // counts as up, and so does a missing rate. A value that does not parse throws here and
            // is not caught.
            if (Double.parseDouble(ConvertUtil.formatToZero(item.getUpDownRate()).replace("%", "")) >= 0) {
                textColor = SetManager.getUpColorRes(mContext);
            } else {
                textColor = SetManager.getDownColorRes(mContext);
            }

            helper.setText(R.id.contract_type_actv, item.getSymbol())
                    .setTextColor(R.id.contract_type_actv, ContextCompat.getColor(mContext, isSelect ? R.color.theme : R.color.text1))
                    .setText(R.id.contract_name_actv, item.getContractName())
                    .setTextColor(R.id.contract_name_actv, ContextCompat.getColor(mContext, isSelect ? R.color.theme : R.color.text3))
                    .setText(R.id.up_down_rate_actv, ConvertUtil.formatString(item.getUpDownRate()))
                    .setTextColor(R.id.up_down_rate_actv, textColor)
                    .setTextColor(R.id.lastest_price_actv, textColor);
            // The displayed price is the ask price plus askForDiffer, computed by ExactNumUtils
            // with the precision that getPoint reads from the ask price. If either step throws,
            // the stack trace is printed and the price text is not set for this bind.
            try {
                int point = ExactNumUtils.getPoint(item.getAskPrice());
                helper.setText(R.id.lastest_price_actv, ExactNumUtils.add(item.getAskPrice(), item.getAskForDiffer(), point));
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Reset on every bind for the same reason as in the type adapter, because rows are
            // recycled.
            AppCompatTextView textView = helper.getView(R.id.contract_type_actv);
            textView.getPaint().setFakeBoldText(isSelect);
        }
    }

    /**
     * 监听品种选择、获取品种列表接口
     *
     * @param onQuoteProductListener
     */
    public void setOnQuoteProductListener(OnQuoteProductListener onQuoteProductListener) {
        // Only one listener is kept; a later call replaces the earlier one, and null stops the
        // callbacks.
        this.onQuoteProductListener = onQuoteProductListener;
    }

    /**
     * 品种Listener
     */
    public interface OnQuoteProductListener {
        /**
         * 品种切换回调
         *
         * @param contractTypeId 合约类型
         * @param contractId     当前品种ID
         * @param symbol         当前品种号
         * @param symbolName     当前品种名称
         */
        void onItemChildClick(String contractTypeId, String contractId, String symbol, String symbolName);
    }

    /**
     * 设置合约类型选中联动监听
     *
     * @param onContractTypeListener
     */
    public void setOnContractTypeListener(OnContractTypeListener onContractTypeListener) {
        // Replaces any previous listener; passing null turns off the type-change callback.
        this.onContractTypeListener = onContractTypeListener;
    }

    /**
     * 合约类型Listener
     */
    public interface OnContractTypeListener {
        /**
         * 合约类型切换回调
         *
         * @param contractTypeId
         */
        void onItemChildClick(String contractTypeId);
    }

    @Override
    protected int getImplLayoutId() {
        // Layout inflated by DrawerPopupView; it must contain every id looked up in onCreate.
        return R.layout.popup_tarde_chart_change;
    }
}
