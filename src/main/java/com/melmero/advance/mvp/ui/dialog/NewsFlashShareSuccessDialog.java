/*
 * Shows a share-success message with the earned points emphasized. setPoint must be called before
 * the view is built, because initViewCreated formats the sentence once from point and styles that
 * number in the theme color, at 25dp, in bold.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;

/**
 * @描述: 快讯分享成功对话框
 **/
public class NewsFlashShareSuccessDialog extends BaseDialogFragment<RxBasePresenter, NewsFlashShareSuccessDialog> {

    private AppCompatTextView nameActv;
    private AppCompatTextView desActv;
    private ConstraintLayout contentCl;

    private String point = "";

    public static NewsFlashShareSuccessDialog create() {
        return new NewsFlashShareSuccessDialog();
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        nameActv = view.findViewById(R.id.name_actv);
        desActv = view.findViewById(R.id.des_actv);
        contentCl = view.findViewById(R.id.content_cl);

        // The localized words are concatenated around the placeholder, so the sentence reads:
        // acquire text, space, point, space, integral text.
        String finalString = String.format(getString(R.string.s_acquire) + " %s " + getString(R.string.s_Integral), point);

        SpannableStringBuilder finalBody = new SpannableStringBuilder(finalString);
        // Each span covers indexOf(point) up to indexOf(point) + point.length(). With point "30",
        // the span is two characters long and starts at the first place "30" appears in the
        // sentence, which may fall inside the acquire text rather than on the inserted number. An
        // empty point gives a zero-length span at index 0. Point must not be null, because
        // indexOf(null) throws.
        finalBody.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.theme)), finalString.indexOf(point), finalString.indexOf(point) + point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 25 a dip value, so the number scales with screen density.
        finalBody.setSpan(new AbsoluteSizeSpan(25, true), finalString.indexOf(point), finalString.indexOf(point) + point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        finalBody.setSpan(new StyleSpan(Typeface.BOLD), finalString.indexOf(point), finalString.indexOf(point) + point.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        desActv.setText(finalBody);
    }

    public NewsFlashShareSuccessDialog setPoint(String point) {
        this.point = point;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_news_flash_share_success;
    }
}
