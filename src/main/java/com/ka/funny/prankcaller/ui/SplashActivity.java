/*
 * Shows activity_splash, then posts a delayed runnable that opens HomeActivity and finishes the
 * splash.
 */
package com.ka.funny.prankcaller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ka.funny.prankcaller.R;

/**
 * Shows the app's name for a moment, then opens HomeActivity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * The delay is in milliseconds, so HomeActivity opens two seconds after onCreate.
     */
    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // new Handler() binds to the calling thread's looper, which here is the main thread, so
        // the runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
