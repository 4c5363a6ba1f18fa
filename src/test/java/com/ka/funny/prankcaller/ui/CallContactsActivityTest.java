/*
 * Drives the call-contacts screen under Robolectric through its two buttons. With storage, phone
 * and contacts permissions granted, each button starts its own screen. With storage withheld, a
 * tap starts the system permission request, and a denial answer shows a dialog. Each test grants
 * permissions on the shadow application before setting up the activity, so the grant is already in
 * place when the screen checks it.
 */
package com.ka.funny.prankcaller.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ka.funny.prankcaller.R;
import com.ka.funny.prankcaller.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The two call paths open only with the three permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public class CallContactsActivityTest {
    /**
     * Order matters: the second test grants only indices 1 and 2, which leaves
     * WRITE_EXTERNAL_STORAGE at index 0 ungranted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};

    @Test
    public void withPermissionsEachButtonOpensItsScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        CallContactsActivity screen = Robolectric.setupActivity(CallContactsActivity.class);
        screen.findViewById(R.id.instant_call_btn_main_rl).performClick();
        // getNextStartedActivity consumes the started intent, and classOf turns it into the
        // activity class it targets.
        assertEquals(InstantCallActivity.class, TestHost.classOf(shadowOf(screen).getNextStartedActivity()));

        // A fresh activity is set up so the second button is checked on a screen that has not
        // already started another activity.
        screen = Robolectric.setupActivity(CallContactsActivity.class);
        screen.findViewById(R.id.fake_call_contacts_main_rl).performClick();
        assertEquals(FakeContactsActivity.class, TestHost.classOf(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void withoutPermissionsAsksAndARefusalShowsTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS[1], PERMISSIONS[2]);
        CallContactsActivity screen = Robolectric.setupActivity(CallContactsActivity.class);
        screen.findViewById(R.id.instant_call_btn_main_rl).performClick();
        // Robolectric records a permission request as a started intent with this system action
        // rather than showing a dialog.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // All three permissions are requested even though two were already granted.
        assertEquals(PERMISSIONS.length, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);

        // Results line up by position with PERMISSIONS, so only storage is denied; the two zeros
        // equal PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(113, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Provide Permission to Access Phone Calls",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
