package com.selvenor.read.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvenor.read.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Shows one of the app's documents: the extra "title" heads it, and the extra "keyword" names the
 * document's address in the app's settings (assets/app.properties).
 */
public class CommentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        Properties settings = new Properties();
        try (InputStream in = getAssets().open("app.properties")) {
            settings.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(settings.getProperty(getIntent().getStringExtra("keyword")));
    }
}
