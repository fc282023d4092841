package com.selvenor.read.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

/**
 * The system bars of a screen. The status bar is drawn over the content, so the screen's top bar
 * makes room for it with setMyBarHeight.
 */
public class StatusBarUtil {

    public static void setNavbarColor(Activity activity) {
        BarUtils.setNavBarColor(activity, Color.WHITE);
    }

    /**
     * @param isDecor true puts the coloured bar in the DecorView, false in the content view
     */
    public static void setStatusBar(Activity activity, int colorId, boolean isDecor) {
        BarUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, colorId), isDecor);
    }

    public static void setMyBarHeight(View topBar, Context context) {
        BarUtils.addMarginTopEqualStatusBarHeight(topBar);
    }
}
