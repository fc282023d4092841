/*
 * Requests permissions behind an explanation dialog and reports the outcome through
 * PermissionListener.allow. While the system request runs, a QQMsgPopup shows the same text. Each
 * denial raises a counter in SharedPreferences; after two denials, check stops asking and only
 * reports the current grant state.
 */
package com.selvenor.read.util;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.selvenor.read.view.QQMsgPopup;
import com.kongzue.dialog.v2.SelectDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

public class PermissionUtil {

    /**
     * The storage read and write pair that callers can pass as the permission argument.
     */
    public static final String[] permissions = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private static String PERMISSION_FLAG = "permission_flag";

    /**
     * The counter under permission_flag counts denials. For example, 0 becomes 1 after one denial
     * and 2 after another. Once it exceeds 1, every call reports the actual grant state at once
     * without asking again.
     */
    public static void check(Activity activity,String content,String[] permission,PermissionListener listener){

        int num = SPUtils.getInstance().getInt(PERMISSION_FLAG, 0);
        if(num>1) {
            listener.allow(PermissionUtils.isGranted(permission));
            return;
        }
        // Already granted: reports true at once without showing any dialog.
        if (PermissionUtils.isGranted(permission)) {
           listener.allow(true);
            return;
        } else {
            // The positive button starts the system request. The negative button reports false
            // without raising the denial counter.
            SelectDialog.show(activity, "温馨提示", content, "去获取权限",
                    (dialog, which) -> {
                        BasePopupView msgPopupView = new XPopup.Builder(activity).isDestroyOnDismiss(true).isCenterHorizontal(true)
                                .offsetY(200)
                                .asCustom(new QQMsgPopup(activity, content))
                                .show();
                        // Both callbacks dismiss the popup after reporting, so it stays up only
                        // while the system request is open.
                        PermissionUtils.permission(permission)
                                .callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) {
                                        listener.allow(true);
                                        msgPopupView.dismiss();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                        // num is the value read at the start of this call, so each
                                        // denial raises the stored count by one.
                                        SPUtils.getInstance().put(PERMISSION_FLAG,num+1);
                                        listener.allow(false);
                                        msgPopupView.dismiss();
                                    }
                                }).request();
                    }, "暂不使用",
                    (dialog, which) -> listener.allow(false))
                    .setCanCancel(true);
        }
    }

    public interface PermissionListener {
        void allow(boolean isAllowed);
    }
}
