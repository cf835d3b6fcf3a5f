/*
 * Supplies the item layout for a scroll picker of strings and styles each row. Rows are bound at
 * 14sp, and a selected row becomes 16sp in the theme colour while other rows return to 14sp in
 * text3.
 */
package com.melmero.advance.mvp.ui.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.common.widget.scrollpicker.IViewProvider;

public class PickerViewProvider implements IViewProvider<String> {

    private Context context;

    public PickerViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public void onBindView(View convertView, String data) {
        TextView view = convertView.findViewById(R.id.tv_content);
        view.setText(data);
        // The item string is kept as the row's tag so code that holds only the view can read the
        // value back.
        convertView.setTag(data);
        view.setTextSize(14);
    }

    @Override
    public void updateView(View convertView, boolean selected) {
        TextView view = convertView.findViewById(R.id.tv_content);
        view.setTextSize(selected ? 16 : 14);
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.theme : R.color.text3));
    }

    @Override
    public int resLayout() {
        return R.layout.item_scroll_picker;
    }
}
