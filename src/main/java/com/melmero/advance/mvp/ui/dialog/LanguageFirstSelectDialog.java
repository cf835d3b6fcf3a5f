/*
 * Lets the user pick the app language from a list shown in a dialog. The language codes come from
 * the language_arrays string array, and each row shows a localized name for its code. Tapping a
 * row's title stores that code through SetManager and applies it with LocaleUtils. The dialog
 * never dismisses itself: after a choice it calls the optional OnBackClickListener with the tapped
 * view and the dialog, so the caller decides what happens next.
 */
package com.melmero.advance.mvp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.melmero.advance.R;
import com.melmero.advance.manager.SetManager;
import com.module.base.dialog.BaseDialogFragment;
import com.module.base.presenter.RxBasePresenter;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.LocaleUtils;

import java.util.Arrays;
import java.util.List;

public class LanguageFirstSelectDialog extends BaseDialogFragment<RxBasePresenter, LanguageFirstSelectDialog> {
    protected RecyclerView recyclerView;

    /**
     * Holds this dialog so the click lambda can pass it to the listener; it is assigned at the
     * start of initViewCreated.
     */
    private LanguageFirstSelectDialog dialogFragment;
    private LanguageFirstSelectListAdapter languageFirstSelectListAdapter;
    private OnBackClickListener onBackClickListener;

    public static LanguageFirstSelectDialog create() {
        return new LanguageFirstSelectDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_language;
    }

    @Override
    protected void initViewCreated(View view, Bundle savedInstanceState) {
        super.initViewCreated(view, savedInstanceState);

        dialogFragment = this;
        recyclerView = view.findViewById(R.id.recycler_view);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The list items are the raw codes from the array, not display names; convert maps each
        // code to a label.
        List<String> data = Arrays.asList(getResources().getStringArray(R.array.language_arrays));
        languageFirstSelectListAdapter = new LanguageFirstSelectListAdapter(data);
        recyclerView.setAdapter(languageFirstSelectListAdapter);

        // Only taps on title_actv are handled, since convert registers no other child for clicks;
        // the code is saved before LocaleUtils applies it, and only then does the listener run.
        languageFirstSelectListAdapter.setOnItemChildClickListener((adapter, v, position) -> {
            if (v.getId() == R.id.title_actv) {
                SetManager.setLang(languageFirstSelectListAdapter.getItem(position));
                LocaleUtils.changeAppLanguage(mContext);
                // With no listener set, the language still changes but the dialog stays open.
                if (onBackClickListener != null) {
                    onBackClickListener.backClick(v, dialogFragment);
                }
            }
        });
    }

    public LanguageFirstSelectDialog setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    static class LanguageFirstSelectListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public LanguageFirstSelectListAdapter(List<String> data) {
            super(R.layout.item_first_language_change_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.title_actv, item).addOnClickListener(R.id.title_actv);
            if (TextUtils.equals(item, "en"))
                helper.setText(R.id.title_actv, R.string.s_en);
            else if (TextUtils.equals(item, "cn"))
                helper.setText(R.id.title_actv, R.string.s_cn);
            else if (TextUtils.equals(item, "mb"))
                helper.setText(R.id.title_actv, R.string.s_ms);
            else
                helper.setText(R.id.title_actv, R.string.s_en);
        }
    }

    /**
     * Called after a language has been saved and applied; the dialog passes itself so the receiver
     * can dismiss it or move on.
     */
    public interface OnBackClickListener {
        void backClick(View view, LanguageFirstSelectDialog dialogFragment);
    }
}
