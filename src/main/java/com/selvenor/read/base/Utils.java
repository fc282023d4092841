/*
 * Reports whether one fixed app package is installed.
 */
package com.selvenor.read.base;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * Whether the QQ app is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent, so that
        // exception is the false answer.
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
