/*
 * Shows the auto-renew terms screen from its layout, with a fixed title string and a back arrow.
 */
package com.selvenor.read.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvenor.read.R;

/**
 * The auto-renew terms, opened from the membership screen.
 */
public class AutoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        // Back only finishes this screen, returning to whichever activity started it.
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.auto_title);
    }
}
