/*
 * Shows activity_home. Its start button opens CallContactsActivity and finishes this screen, so
 * the home screen leaves the back stack.
 */
package com.ka.funny.prankcaller.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ka.funny.prankcaller.R;

/**
 * Home screen. Its button opens CallContactsActivity, whose back opens a new HomeActivity.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.start_btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, CallContactsActivity.class));
                // Without this finish, back from CallContactsActivity would return to this
                // instance instead of a fresh one.
                finish();
            }
        });
    }
}
