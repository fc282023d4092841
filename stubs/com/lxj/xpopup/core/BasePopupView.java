/* Stand-in for com.lxj XPopup (not served): a popup, shown in a dialog; a subclass gives its layout and fills it in onCreate. */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected Dialog createDialog() {
        inflate(getContext(), getImplLayoutId(), this);
        onCreate();
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(this);
        return dialog;
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
