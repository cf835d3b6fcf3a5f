/*
 * A single shared instance holds the app's UI mode as 1 or 2 and saves it under the "ui_mode"
 * preference. init must run before switchUIMode because that method passes the stored Application
 * to UIModeUtil. Switching flips the value, saves it, sets it as the default, applies it to the
 * given activity and marks that a switch happened. Applying the mode also walks the activity's
 * view tree so that each ViewsMatch view can refresh itself.
 */
package com.melmero.advance.manager;

import android.app.Application;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.module.common.uimode.UIModeUtil;
import com.module.common.uimode.ViewsMatch;
import com.module.common.util.SpUtils;

public class AppUIModeManager {
    /**
     * The field is volatile and getInstance checks for null a second time inside the lock, so
     * threads racing on first use still share one instance.
     */
    private volatile static AppUIModeManager instance = null;
    private boolean isUIModeSwitch = false;
    private Application application;
    private int uiMode;
    
    public static AppUIModeManager getInstance() {
        if (instance == null) {
            synchronized (AppUIModeManager.class) {
                if (instance == null) {
                    instance = new AppUIModeManager();
                }
            }
        }
        return instance;
    }
    
    public void init(Application mApplication) {
        application = mApplication;
        // The mode falls back to 1 when nothing has been saved.
        uiMode = SpUtils.getInt("ui_mode", 1);
        UIModeUtil.setDefaultUIMode(application, uiMode);
    }
    
    /**
     * App夜间模式切换
     */
    public void switchUIMode(AppCompatActivity activity) {
        uiMode = (uiMode == 1) ? 2 : 1;
        SpUtils.putInt("ui_mode", uiMode);
        
        //修改默认值
        UIModeUtil.setDefaultUIMode(application, uiMode);
        
        updateActivityUIMode(activity);
        
        // Once set, this flag stays true for the life of the instance, because nothing shown
        // clears it.
        isUIModeSwitch = true;
    }
    
    /**
     * 设置夜间模式，刷新界面
     *
     * @param activity Activity
     */
    public void updateActivityUIMode(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getDelegate().setLocalNightMode(uiMode);
        }
        
        applyDayNightForActivity(activity);
    }
    
    public void applyDayNightForActivity(AppCompatActivity activity) {
        //调用恢复控件状态
        applyDayNightForView(activity.getWindow().getDecorView());
        
    }
    
    /**
     * Works depth-first, calling skinnableView on a view before visiting its children.
     */
    private void applyDayNightForView(View view) {
        
        if (view instanceof ViewsMatch) {
            ((ViewsMatch) view).skinnableView();
        }
        
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int children = viewGroup.getChildCount();
            for (int i = 0; i < children; i++) {
                applyDayNightForView(viewGroup.getChildAt(i));
            }
        }
    }
    
    public boolean isUIModeSwitch() {
        return isUIModeSwitch;
    }
    
    public int getUIMode() {
        return uiMode;
    }
}
