/*
 * A positioned popup that inflates popup_qq_msg and shows the given text in its content view;
 * PermissionUtil shows it during the system permission request.
 */
package com.selvenor.read.view;

import android.content.Context;
import android.widget.TextView;

import com.selvenor.read.R;
import com.lxj.xpopup.core.PositionPopupView;

public class QQMsgPopup extends PositionPopupView {
    /**
     * Empty by default, so the one-argument constructor shows blank text.
     */
    private String content = "";
    public QQMsgPopup(Context context) {
        super(context);
    }
    public QQMsgPopup(Context context,String content) {
        super(context);
        this.content = content;
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_qq_msg;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Filled in onCreate, once the layout has been inflated.
        TextView textView = findViewById(R.id.content);
        textView.setText(content);
    }

}
