/*
 * Collects the consent step of real-name authentication: five document rows, each an image
 * checkbox plus a text link that opens a PDF, and three statement rows whose checkbox is a left
 * drawable. Eight boolean fields hold the state; every toggle flips one flag, redraws its icon and
 * calls changeType, which enables the submit button only when all eight are true. Submitting
 * re-checks the flags in a fixed order, toasts the first one that is unset, and otherwise asks the
 * presenter to start the verification request. showBaseEntity takes a BaseEntity result and, on
 * status "1", advances the host activity.
 */
package com.melmero.advance.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.melmero.advance.R;
import com.melmero.advance.manager.PublicRequestManager;
import com.melmero.advance.mvp.presenter.RealNameAuthenticationSubmitSignatureFragmentPresenter;
import com.melmero.advance.mvp.ui.activity.RealNameAuthenticationActivity;
import com.melmero.advance.proxy.ClickProxy;
import com.module.base.entity.BaseEntity;
import com.module.base.fragment.BaseFragment;
import com.module.common.util.ConvertUtil;
import com.module.common.util.DateUtils;
import com.module.common.widget.superview.SuperButton;
import com.module.mvp.factory.RequiresPresenter;

/**
 * The annotation names the presenter class; getPresenter() is typed to the same class through the
 * BaseFragment generic parameter.
 */
@RequiresPresenter(RealNameAuthenticationSubmitSignatureFragmentPresenter.class)
public class RealNameAuthenticationSubmitSignatureFragment extends BaseFragment<RealNameAuthenticationSubmitSignatureFragmentPresenter> {

    protected AppCompatImageView clientAgreementAciv;
    protected AppCompatTextView clientAgreementActv;
    protected AppCompatImageView taxFormAciv;
    protected AppCompatTextView taxFormActv;
    protected AppCompatImageView conflictInterestAciv;
    protected AppCompatTextView conflictInterestActv;
    protected AppCompatImageView riskDisclosureAciv;
    protected AppCompatTextView riskDisclosureActv;
    protected AppCompatImageView bestExecutionAciv;
    protected AppCompatTextView bestExecutionActv;
    protected AppCompatTextView checkOneActv;
    protected AppCompatTextView checkTwoActv;
    protected AppCompatTextView checkThreeActv;
    protected AppCompatTextView timeDesActv;
    protected SuperButton sureSb;

    public static RealNameAuthenticationSubmitSignatureFragment newInstance() {
        return new RealNameAuthenticationSubmitSignatureFragment();
    }

    /**
     * The first two documents start checked and the other six flags start unchecked, so the submit
     * button is disabled on first display.
     */
    private boolean isLookUserAgreement = true;
    private boolean isLookTaxForm = true;
    private boolean isLookConflict = false;
    private boolean isLookRisk = false;
    private boolean isLookBestExecution = false;
    private boolean isMineProfit = false;
    private boolean isMineNotUsa = false;
    private boolean isMineNotAgency = false;

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);
        clientAgreementAciv = view.findViewById(R.id.client_agreement_aciv);
        clientAgreementActv = view.findViewById(R.id.client_agreement_actv);
        taxFormAciv = view.findViewById(R.id.tax_form_aciv);
        taxFormActv = view.findViewById(R.id.tax_form_actv);
        conflictInterestAciv = view.findViewById(R.id.conflict_interest_aciv);
        conflictInterestActv = view.findViewById(R.id.conflict_interest_actv);
        riskDisclosureAciv = view.findViewById(R.id.risk_disclosure_aciv);
        riskDisclosureActv = view.findViewById(R.id.risk_disclosure_actv);
        bestExecutionAciv = view.findViewById(R.id.best_execution_aciv);
        bestExecutionActv = view.findViewById(R.id.best_execution_actv);
        checkOneActv = view.findViewById(R.id.check_one_actv);
        checkTwoActv = view.findViewById(R.id.check_two_actv);
        checkThreeActv = view.findViewById(R.id.check_three_actv);
        timeDesActv = view.findViewById(R.id.time_des_actv);
        sureSb = view.findViewById(R.id.sure_sb);
        // Today's date is formatted with the pattern held in the s_date_format_1 string resource.
        timeDesActv.setText(DateUtils.getTodayDate(getString(R.string.s_date_format_1)));


        // Icons are drawn from the current flags before any listener is attached, so the first
        // picture matches the state that changeType and the submit checks read.
        clientAgreementAciv.setImageResource(isLookUserAgreement ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
        taxFormAciv.setImageResource(isLookTaxForm ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
        conflictInterestAciv.setImageResource(isLookConflict ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
        riskDisclosureAciv.setImageResource(isLookRisk ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
        bestExecutionAciv.setImageResource(isLookBestExecution ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);

        // Statement rows keep their checkbox as the start compound drawable; the other three
        // drawable slots are cleared with null.
        checkOneActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(isMineProfit ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no), null, null, null);
        checkTwoActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(isMineNotUsa ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no), null, null, null);
        // The condition is negated and the branches swapped, which still gives the checked icon
        // when the flag is true, like the two rows above.
        checkThreeActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(!isMineNotAgency ? R.mipmap.icon_checkbox_no : R.mipmap.icon_checkbox_yes), null, null, null);


        // Tapping a document's text opens a PDF viewer with the localized title and a key string;
        // only the image next to it toggles the flag, so reading a document does not mark it.
        clientAgreementActv.setOnClickListener(v -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_user_agreement), "User_Agreement"));
        taxFormActv.setOnClickListener(v -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_tax_form), "Tax_Form_PDF"));
        conflictInterestActv.setOnClickListener(v -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_conflict_of_interest), "Tax_Form"));
        riskDisclosureActv.setOnClickListener(v -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_risk_tip_book), "Risk_Disclosure"));
        bestExecutionActv.setOnClickListener(v -> PublicRequestManager.toPDFWeb(mContext, getString(R.string.s_best_execution_policy), "Tax_Form3"));
        // Every toggle follows the same three steps: invert the flag, redraw from the new value,
        // then recompute the button. Leaving out changeType would let the button's state drift
        // from the flags.
        clientAgreementAciv.setOnClickListener(v -> {
            boolean b = !isLookUserAgreement;
            isLookUserAgreement = b;
            clientAgreementAciv.setImageResource(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
            changeType();
        });
        taxFormAciv.setOnClickListener(v -> {
            boolean b = !isLookTaxForm;
            isLookTaxForm = b;
            taxFormAciv.setImageResource(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
            changeType();
        });
        conflictInterestAciv.setOnClickListener(v -> {
            boolean b = !isLookConflict;
            isLookConflict = b;
            conflictInterestAciv.setImageResource(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
            changeType();
        });
        riskDisclosureAciv.setOnClickListener(v -> {
            boolean b = !isLookRisk;
            isLookRisk = b;
            riskDisclosureAciv.setImageResource(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
            changeType();
        });
        bestExecutionAciv.setOnClickListener(v -> {
            boolean b = !isLookBestExecution;
            isLookBestExecution = b;
            bestExecutionAciv.setImageResource(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no);
            changeType();
        });
        // The statement rows toggle when the whole text view is tapped, because the checkbox is
        // part of that view.
        checkOneActv.setOnClickListener(v -> {
            boolean b = !isMineProfit;
            isMineProfit = b;
            checkOneActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no), null, null, null);
            changeType();
        });
        checkTwoActv.setOnClickListener(v -> {
            boolean b = !isMineNotUsa;
            isMineNotUsa = b;
            checkTwoActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no), null, null, null);
            changeType();
        });
        checkThreeActv.setOnClickListener(v -> {
            boolean b = !isMineNotAgency;
            isMineNotAgency = b;
            checkThreeActv.setCompoundDrawablesWithIntrinsicBounds(getAppDrawable(b ? R.mipmap.icon_checkbox_yes : R.mipmap.icon_checkbox_no), null, null, null);
            changeType();

        });
        // Checks stop at the first unset flag in this order: user agreement, tax form, risk
        // disclosure, then the three statements. A user missing several items sees one toast per
        // tap, and all three statements share the s_check_statement message.
        sureSb.setOnClickListener(new ClickProxy(v -> {

            if (!isLookUserAgreement) {
                showToast(getString(R.string.s_pl_check_user_agreement));
                return;
            }
            if (!isLookTaxForm) {
                showToast(getString(R.string.s_pl_check_tax_form));
                return;
            }
            if (!isLookRisk) {
                showToast(getString(R.string.s_pl_check_risk_tip_book));
                return;
            }
            if (!isMineProfit) {
                showToast(getString(R.string.s_check_statement));
                return;
            }
            if (!isMineNotUsa) {
                showToast(getString(R.string.s_check_statement));
                return;
            }
            if (!isMineNotAgency) {
                showToast(getString(R.string.s_check_statement));
                return;
            }
            // The request is chosen by the presenter's tag constant; no form data is passed from
            // here.
            getPresenter().start(RealNameAuthenticationSubmitSignatureFragmentPresenter.tag_request_verification);
        }));
        // Runs once after setup so the button reflects the default flags; with two of the eight
        // true it starts disabled.
        changeType();
    }


    /**
     * Supplies the layout that holds every view id looked up in initViewCreated.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_real_name_authentication_submit_signature;
    }

    /**
     * Ands all eight flags. For example, if everything is checked except the best-execution
     * document, the result is false and the button stays disabled until that image is tapped.
     */
    private void changeType() {
        sureSb.setEnabled(isLookUserAgreement && isLookTaxForm && isLookConflict && isLookRisk && isLookBestExecution && isMineProfit && isMineNotUsa && isMineNotAgency);
    }

    /**
     * A null result returns quietly, with no toast and no status change.
     */
    public void showBaseEntity(BaseEntity<Object> objectBaseEntity) {
        if (objectBaseEntity == null) {
            return;
        }
        // Success is the string "1", compared with equals on the status. Any other value,
        // including "0", shows only the server message.
        if (objectBaseEntity.getStatus().equals("1")) {
            ((RealNameAuthenticationActivity) mContext).changeStatus(3);
            // The message goes through ConvertUtil.formatString before it is shown, in both
            // branches.
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
            // After a success, a shared request is issued through PublicRequestManager with both
            // boolean arguments false.
            PublicRequestManager.requestCommon(false, false);
        } else {
            showToast(ConvertUtil.formatString(objectBaseEntity.getMessage()));
        }

    }

}
