/* Stand-in for com.lxj XPopup (not served): builds popups; a confirm popup is an AlertDialog. */
package com.lxj.xpopup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored in this stub, as are isCenterHorizontal and offsetY, unlike XPopup, whose
         * builder keeps each option for the popup it builds.
         */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        public Builder isCenterHorizontal(boolean centerHorizontal) {
            return this;
        }

        public Builder offsetY(int offsetY) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            return popupView;
        }

        /**
         * Here the popup shows a plain AlertDialog, while XPopup's asConfirm gives a
         * ConfirmPopupView with its own layout.
         */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelText,
                                       CharSequence confirmText, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener, boolean isHideCancel) {
            return new BasePopupView(context) {
                @Override
                protected Dialog createDialog() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                            .setPositiveButton(confirmText, (dialog, which) -> confirmListener.onConfirm());
                    if (!isHideCancel) {
                        builder.setNegativeButton(cancelText, (dialog, which) -> cancelListener.onCancel());
                    }
                    return builder.create();
                }
            };
        }
    }
}
