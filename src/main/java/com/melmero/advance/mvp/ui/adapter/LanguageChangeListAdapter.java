/*
 * Binds each language code in the list to a row that shows the language's name, a check mark on
 * the row matching the user's current locale, and a divider on every row except the first.
 */
package com.melmero.advance.mvp.ui.adapter;

import android.text.TextUtils;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.util.LocaleUtils;

import java.util.List;

public class LanguageChangeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LanguageChangeListAdapter(List<String> data) {
        super(R.layout.item_language_change_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title_actv, item)
                .addOnClickListener(R.id.title_actv);

        helper.setGone(R.id.select_aciv, LocaleUtils.getUserLocale().equals(item));
        helper.setGone(R.id.line_view, helper.getAdapterPosition() != 0);

        // Overwrites the raw code set above with a localized label: "mb" maps to the s_ms string,
        // and any unrecognized code falls back to the English label.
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
