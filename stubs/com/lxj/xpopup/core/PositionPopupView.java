/* Stand-in for com.lxj XPopup (not served): a popup placed by the builder's offsets. */
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {

    public PositionPopupView(Context context) {
        super(context);
    }
}
