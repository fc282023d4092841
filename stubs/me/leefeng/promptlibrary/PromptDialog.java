/* Stand-in for me.leefeng promptlibrary (not served): a dialog that shows the text it is given. */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class PromptDialog {
    private final AlertDialog dialog;

    public PromptDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity).create();
    }

    public void setViewAnimDuration(long duration) {
    }

    public void showLoading(String text) {
        show(text);
    }

    public void showError(String text) {
        show(text);
    }

    public void showSuccessDelay(String text, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> show(text), delay);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void show(String text) {
        dialog.setMessage(text);
        dialog.show();
    }
}
