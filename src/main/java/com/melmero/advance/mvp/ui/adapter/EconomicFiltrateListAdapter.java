/*
 * Shows a list of filter options as buttons and keeps a selected flag per option string in a map.
 * The initial flags come from the string passed in: an option is selected when that string
 * contains it. setItem applies the tap rules. Picking the first option makes it the only
 * selection. Picking any other option toggles it and clears the first, and the first is reselected
 * when nothing else is left. After each change every row is redrawn and the map is handed to the
 * ReturnMap listener.
 */
package com.melmero.advance.mvp.ui.adapter;

import androidx.core.content.ContextCompat;

import com.melmero.advance.R;
import com.module.common.adapter.base.BaseQuickAdapter;
import com.module.common.adapter.base.BaseViewHolder;
import com.module.common.view.StarBar;
import com.module.common.widget.superview.SuperButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EconomicFiltrateListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Keyed by option text, so duplicate strings share a single selected flag.
     */
    private Map<String, Boolean> map = new HashMap<>();
    private String mStr = "";
    private int mType = 0;
    private String firstStr;

    public EconomicFiltrateListAdapter(List<String> data, String str, int type) {
        super(R.layout.item_economic_filtrate_list, data);
        mStr = str;
        mType = type;
        // Both branches give the same result: an option is selected exactly when mStr contains it
        // as a substring. For example, mStr "12" with options "1", "2", "3" selects "1" and "2".
        // mStr must be non-null.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                firstStr = data.get(i);
            }
            if (mStr.contains(firstStr) && mStr.contains(data.get(i))) {
                map.put(data.get(i), true);
            } else {
                if (mStr.contains(data.get(i))) {
                    map.put(data.get(i), true);
                } else {
                    map.put(data.get(i), false);
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Type 0 rows show text only. Otherwise the first row shows text and later rows show a
        // star bar.
        if (mType == 0) {
            helper.setText(R.id.item_actv, item);
        } else {
            if (helper.getAdapterPosition() == 0) {
                helper.setText(R.id.item_actv, item);
                helper.setGone(R.id.starbar, false);
            } else {
                helper.setText(R.id.item_actv, "");
                // Every option after the first must be an integer string, because it is parsed
                // into the star count.
                helper.setGone(R.id.starbar, true);
                ((StarBar) helper.getView(R.id.starbar)).setStarProgress(Integer.parseInt(item));
            }
        }
        // map.get(item) is unboxed, so every bound item must already have an entry from the
        // constructor or setNewData.
        helper
                .setTextColor(R.id.item_actv, ContextCompat.getColor(mContext, map.get(item) ? R.color.c4 : R.color.text2))
                .addOnClickListener(R.id.item_sb);
        if (map.get(item)) {
            ((SuperButton) helper.getView(R.id.item_sb))
                    .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.c3))
                    .setUseShape();
        } else {
            ((SuperButton) helper.getView(R.id.item_sb))
                    .setShapeSolidColor(ContextCompat.getColor(mContext, R.color.select_bg))
                    .setUseShape();
        }
    }

    @Override
    public void setNewData(List<String> data) {
        // Flags are computed for the new options, but entries from earlier lists are never
        // removed, so setItem's scans and the map passed to ReturnMap include them.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                firstStr = data.get(i);
            }
            if (mStr.contains(firstStr) && mStr.contains(data.get(i))) {
                map.put(data.get(i), true);
            } else {
                if (mStr.contains(data.get(i))) {
                    map.put(data.get(i), true);
                } else {
                    map.put(data.get(i), false);
                }
            }
        }
        // The map is filled before the base adapter takes the list, so the first bind already sees
        // the new flags.
        super.setNewData(data);
    }

    public void setItem(String item) {
        // Choosing the first option sets it true and every other key false.
        if (item.equals(firstStr)) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (item.equals(entry.getKey())) {
                    map.put(entry.getKey(), true);
                } else {
                    map.put(entry.getKey(), false);
                }
            }
        } else {
            // The first option is cleared and the chosen one toggled; the chosen one must already
            // be a key.
            map.put(firstStr, false);
            map.put(item, !map.get(item));
            boolean isCheck = false;
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (entry.getValue()) {
                    isCheck = true;
                }
            }
            // For example, when "2" is the only selection and is tapped, it turns off, nothing
            // remains true, and the first option is selected again.
            if (!isCheck) {
                map.put(firstStr, true);
            }
        }
        notifyDataSetChanged();
        if (returnMap != null) {
            // The listener receives the adapter's own map, not a copy.
            returnMap.getMap(map);
        }
    }

    private ReturnMap returnMap;

    public void setReturnMap(ReturnMap m) {
        returnMap = m;
    }

    public interface ReturnMap {
        void getMap(Map<String, Boolean> m);
    }
}
