/*
 * Stand-in for the maker's H5 payment page (a payment service): shows "title" and loads
 * "url" in a WebView. Closing it hands back RESULT_OK, so that the caller reads the user again.
 */
package com.zsxf.framework.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayWebBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.loadUrl(getIntent().getStringExtra("url"));
        layout.addView(title);
        layout.addView(webView);
        setContentView(layout);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent());
        super.finish();
    }
}
