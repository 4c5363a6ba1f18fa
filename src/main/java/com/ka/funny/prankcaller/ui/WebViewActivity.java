package com.ka.funny.prankcaller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.ka.funny.prankcaller.R;

/**
 * Shows the privacy policy page shipped in the assets.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.privacy_webview);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    /**
     * FirstActivity finished when it opened this screen, so back leads on into the app.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
