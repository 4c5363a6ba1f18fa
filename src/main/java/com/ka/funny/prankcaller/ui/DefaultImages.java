/*
 * Lists the six drawables as ImageViews built in code inside default_images_list. Tapping one
 * writes its index into the static InstantCallActivity.position and finishes this screen. The
 * caller then reads that index when it resumes.
 */
package com.ka.funny.prankcaller.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ka.funny.prankcaller.R;

/**
 * Shows the six default images. Choosing one sets InstantCallActivity.position to its index and
 * returns to the caller, which shows that image on resume.
 */
public class DefaultImages extends AppCompatActivity {
    /**
     * The index stored in position is the index in this array, so order matters; for example,
     * girl3 stores 2.
     */
    int[] images = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4,
            R.drawable.girl5, R.drawable.girl6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_images);
        LinearLayout list = findViewById(R.id.default_images_list);
        for (int i = 0; i < images.length; i++) {
            // This is a final copy of i, so each listener keeps its own index.
            final int index = i;
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(images[i]);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InstantCallActivity.position = index;
                    finish();
                }
            });
            list.addView(imageView);
        }
    }
}
