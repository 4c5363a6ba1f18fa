/*
 * Gates the app's first launch. On the first run it stores a flag in private preferences and shows
 * two buttons: one opens WebViewActivity, the other SplashActivity, and either finishes this
 * screen. On any later launch it goes straight to SplashActivity.
 */
package com.ka.funny.prankcaller.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ka.funny.prankcaller.R;

public class FirstActivity  extends Activity {
    Button Accept_btn,Start_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        Accept_btn = findViewById(R.id.accept_priv_btn);
        Accept_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent(FirstActivity.this.getApplicationContext(), WebViewActivity.class);
                startActivity(intent);
                finish();
            }
        });


        Start_btn = findViewById(R.id.button_continuetoapp);
        Start_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent intent = new Intent(FirstActivity.this.getApplicationContext(), SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The flag is written when the screen is first shown, not when a button is tapped, so
        // leaving without tapping still skips this screen next time.
        SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);

        // Both listeners are already set, but on later launches the screen finishes before the
        // user can use them.
        if (pref.getBoolean("activity_executed", false)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("activity_executed", true);
            // commit writes synchronously, so the flag is stored before onCreate returns.
            ed.commit();

        }

    }
}
