/*
 * Portrait screen with two buttons that each open a call screen, either InstantCallActivity or
 * FakeContactsActivity, but only once storage, phone-call and contacts permissions are all held.
 * If any is missing, the tap requests all three under REQUEST_CALL, and the user must tap again
 * after granting, because the result handler does not navigate. A denied result shows an alert
 * asking for the permission. A native ad is requested on creation and, when it arrives, is
 * inflated into a container in this layout. Back always reopens HomeActivity.
 */
package com.ka.funny.prankcaller.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.ka.funny.prankcaller.R;

public class CallContactsActivity extends AppCompatActivity {
    Button instantCallbutton, fakeCallContactsBtn;
    RelativeLayout rl1MainBtns;
    /**
     * Request code matched in onRequestPermissionsResult; both buttons use it, so the result
     * cannot tell which button asked.
     */
    private static final int REQUEST_CALL = 113;


    /**
     * Returns true below API 23, or when context or permissions is null, because runtime
     * permissions exist only from M on. Otherwise it stops at the first permission not granted.
     * With storage granted and CALL_PHONE denied, it returns false on the second element without
     * checking contacts.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission1 : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission1) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callcontacts);
        // The ad loads asynchronously and its listener looks up the container only in onAdLoaded,
        // so it needs only the content view set on the line above.
        showNativeAd();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        rl1MainBtns = findViewById(R.id.main_buttons_rl_main_act);
        instantCallbutton = findViewById(R.id.instant_call_btn_main_rl);
        instantCallbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same three permissions as the other button; both targets need all of them before
                // they open.
                String[] PERMISSIONS = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_CONTACTS,
                };
                if (!hasPermissions(CallContactsActivity.this, PERMISSIONS)) {
                    // The answer arrives later in onRequestPermissionsResult; no screen is opened
                    // from here in that case.
                    ActivityCompat.requestPermissions(CallContactsActivity.this, PERMISSIONS, REQUEST_CALL);
                } else {
                    Intent i = new Intent(CallContactsActivity.this, InstantCallActivity.class);
                    startActivity(i);
                    // Finishing drops this screen from the back stack, so it is rebuilt the next
                    // time it is opened.
                    finish();
                }
            }
        });

        fakeCallContactsBtn = findViewById(R.id.fake_call_contacts_main_rl);
        fakeCallContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] PERMISSIONS = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE,
                        android.Manifest.permission.READ_CONTACTS,
                };
                if (!hasPermissions(CallContactsActivity.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(CallContactsActivity.this, PERMISSIONS, REQUEST_CALL);
                } else {
                    Intent i = new Intent(CallContactsActivity.this, FakeContactsActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });

    }

    /**
     * HomeActivity is started explicitly and this screen finished before the default back handling
     * runs.
     */
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CALL: {
                // grantResults can be empty when the request is interrupted, hence the length
                // check. Index 0 corresponds to WRITE_EXTERNAL_STORAGE, the first permission
                // requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                    // The dialog only informs the user: both buttons just close it and nothing is
                    // requested again.
                    new AlertDialog.Builder(this)
                            .setMessage("Please Provide Permission to Access Phone Calls")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                break;
            }
        }
    }
    //Native Facebook Adds
    private NativeAd nativeAd;
    /**
     * Ad state lives in fields so the anonymous listener can reach it after loadAd returns.
     */
    private RelativeLayout nativeAdContainer;
    private LinearLayout adView;
    /**
     * Stays null until the first successful load, which makes the AdChoices icon get added at most
     * once per activity instance.
     */
    private AdChoicesView adChoicesView;
    private void showNativeAd() {
        // The listener is attached before loadAd is called at the end of this method, so no
        // callback is missed.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adError.getErrorCode();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad object other than the one held in nativeAd.
                if (ad != nativeAd) {
                    return;
                }

// Add the Ad view into the ad container.
                nativeAdContainer = findViewById(R.id.nativead_2);
                // If the layout has no such container, the loaded ad is simply not shown.
                if (nativeAdContainer == null) {
                    return;
                }
// Inflate the Ad view.
                LayoutInflater inflater = LayoutInflater.from(nativeAdContainer.getContext());
                // Inflated with attachToRoot false and then added explicitly, so the cast gets the
                // LinearLayout itself rather than the container.
                adView = (LinearLayout) inflater.inflate(R.layout.custom_nativead, nativeAdContainer, false);
                nativeAdContainer.addView(adView);
// Create native UI using the ad metadata.
                ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
// Set the Text.
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                nativeAdTitle.setText(nativeAd.getAdTitle());
// Download and display the ad icon.
                NativeAd.Image adIcon = nativeAd.getAdIcon();
                NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                nativeAd.getAdCoverImage();
                nativeAdMedia.setNativeAd(nativeAd);
// Add the AdChoices icon
                if(adChoicesView == null){
                    adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                    // Index 0 puts the icon first among adView's children, ahead of the inflated
                    // content.
                    adView.addView(adChoicesView, 0);
                }
// Register the ad view to listen for clicks.
                nativeAd.registerViewForInteraction(adView);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });


// Request an ad
        nativeAd.loadAd();
    }

}
