/*
 * Shows a staged incoming call. onCreate fills the name and number from the "fake_call_app"
 * preferences, shows the stored PNG or falls back to the user drawable when it can't be decoded,
 * and starts the device's default ringtone. Answer stops the ring, hides itself and starts a
 * chronometer from zero; decline stops the ring and closes the screen. The static flag is shared
 * state that FakeCallReceiver reads before it opens this screen. The ringtone is stopped through
 * stopRinging from both buttons and from onDestroy, so it stops however the screen goes away.
 */
package com.ka.funny.prankcaller;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The fake incoming call. It shows what InstantCallActivity.setUpAlarm stored in the
 * "fake_call_app" preferences and rings until it is answered or declined.
 */
public class FakeRingingActivity extends AppCompatActivity {
    /**
     * "not_cancel" once a call is scheduled; "cancel" after the setup screen was left with back.
     */
    public static String flag;
    /**
     * FakeCallTest reads this field to check whether it is playing; it stays null when getRingtone
     * finds no ringtone, which every use checks for.
     */
    Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_ringing);
        SharedPreferences prefs = getSharedPreferences("fake_call_app", MODE_PRIVATE);
        ((TextView) findViewById(R.id.ringing_name)).setText(prefs.getString("call_name", ""));
        ((TextView) findViewById(R.id.ringing_number)).setText(prefs.getString("call_number", ""));
        // call_image is the base name of the PNG that savebitmap wrote in the external storage root.
        File image = new File(Environment.getExternalStorageDirectory(), prefs.getString("call_image", "") + ".png");
        // decodeFile returns null when the file is missing or is not an image, for example when
        // call_image is unset and the path is just ".png" in the storage root.
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        ImageView imageView = findViewById(R.id.ringing_image);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.user);
        }

        // getRingtone can return null, for example when no default ringtone is set, so play is
        // guarded.
        ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }

        final Button answer = findViewById(R.id.ringing_answer);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ring is stopped before the connected state shows, so it doesn't go on under
                // the timer.
                stopRinging();
                answer.setVisibility(View.GONE);
                ((TextView) findViewById(R.id.ringing_state)).setText(R.string.connected);
                Chronometer timer = findViewById(R.id.ringing_timer);
                // Setting the base to the current elapsed time makes the chronometer count from
                // zero at the moment of answering.
                timer.setBase(SystemClock.elapsedRealtime());
                timer.setVisibility(View.VISIBLE);
                timer.start();
            }
        });
        findViewById(R.id.ringing_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRinging();
                finish();
            }
        });
    }

    /**
     * This can run twice, once from a button and again from onDestroy.
     */
    void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // This covers the screen going away without either button, for example through back.
        stopRinging();
        super.onDestroy();
    }
}
