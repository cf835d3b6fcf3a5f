/*
 * A tab bar driven by a list of CustomTabEntity items instead of a pager. setTabData copies the
 * entities, builds titles from them and rebuilds the tabs. The overridden updateTabSelection puts
 * each tab's selected or unselected icon to the left of its title. Tabs default to equal width.
 */
package com.module.common.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.module.common.widget.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 不依赖 ViewPager 的 Tab 栏：数据由 setTabData 给出，默认各 Tab 平分宽度
 */
public class CommonTabLayout extends BaseTabLayout {
    /**
     * Kept so that icons can be looked up by tab index whenever the selection changes.
     */
    private final List<CustomTabEntity> mTabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities.clear();
        // Filled before setTitles, because setTitles ends in updateTabSelection, which reads these
        // entities for the icons.
        mTabEntities.addAll(tabEntities);
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabEntities) {
            titles.add(entity.getTabTitle());
        }
        setTitles(titles);
    }

    @Override
    protected void updateTabSelection() {
        super.updateTabSelection();
        // 有图标的 Tab 在标题左侧显示选中或未选中图标
        for (int i = 0; i < getTabCount() && i < mTabEntities.size(); i++) {
            CustomTabEntity entity = mTabEntities.get(i);
            // An icon id of 0 sets no drawable, so an entity without icons shows text only.
            int icon = i == mCurrentTab ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            getTab(i).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
    }
}
