/*
 * Starts the app from its package's launch intent and walks the first-run paths. The launcher
 * screen shows two buttons. Continue leads through the splash, after three seconds of main-looper
 * time, to home and then on to the call-contacts screen. The privacy button opens a web view of a
 * bundled policy page. A second launch within the same test is expected to skip the launcher
 * screen, so something from the first pass persists across launches.
 */
package com.ka.funny.prankcaller.ui;

import static org.junit.Assert.assertEquals;
import static com.ka.funny.prankcaller.TestHost.classOf;
import static com.ka.funny.prankcaller.TestHost.follow;
import static com.ka.funny.prankcaller.TestHost.screenText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launcher screen, the privacy page, and the way through the splash to home.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the activity from the manifest's launch intent instead of naming it, so this helper
     * also checks which activity is the launcher.
     */
    private Activity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(classOf(launcher), launcher).setup().get();
    }

    @Test
    public void launcherShowsPrivacyAndContinueButtons() {
        Activity first = launch();
        String screen = screenText(first.findViewById(android.R.id.content));
        // Prints the screen's text to the test output before the assertions, so a failing
        // comparison can be read against what was actually shown.
        System.out.println(first.getClass().getSimpleName() + " shows:\n" + screen);
        assertEquals(FirstActivity.class, first.getClass());
        assertEquals("Button: Privacy Policy\nButton: Continue\n", screen);
    }

    @Test
    public void continueLeadsThroughSplashAndHomeToCallContacts() {
        Activity first = launch();
        first.findViewById(com.ka.funny.prankcaller.R.id.button_continuetoapp).performClick();
        Activity splash = follow(first);
        assertEquals(SplashActivity.class, splash.getClass());
        // Advances the main looper by three simulated seconds, enough for the splash's delayed
        // start of home to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity home = follow(splash);
        assertEquals(HomeActivity.class, home.getClass());
        home.findViewById(com.ka.funny.prankcaller.R.id.start_btn_home).performClick();
        Activity callContacts = follow(home);
        assertEquals(CallContactsActivity.class, callContacts.getClass());
        // Back on call-contacts is checked by the intent it starts, which is home.
        callContacts.onBackPressed();
        assertEquals(HomeActivity.class, classOf(shadowOf(callContacts).getNextStartedActivity()));

        // A later launch goes straight to the splash.
        Activity again = launch();
        // Having been through Continue once, the launcher screen now forwards to the splash and
        // finishes itself.
        assertEquals(SplashActivity.class, classOf(shadowOf(again).getNextStartedActivity()));
        assertEquals(true, again.isFinishing());
    }

    @Test
    public void privacyButtonShowsPolicyAndBackLeadsIntoTheApp() {
        Activity first = launch();
        first.findViewById(com.ka.funny.prankcaller.R.id.accept_priv_btn).performClick();
        Activity web = follow(first);
        WebView page = web.findViewById(com.ka.funny.prankcaller.R.id.privacy_webview);
        // The policy comes from the app's assets folder through the asset file URL.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(page).getLastLoadedUrl());
        web.onBackPressed();
        // Back from the policy page goes on to the splash rather than returning to the launcher
        // screen.
        assertEquals(SplashActivity.class, classOf(shadowOf(web).getNextStartedActivity()));
    }
}
