/*
 * Exercises the instant-call form by filling name and number, choosing a delay from the spinner,
 * pressing call and answering the save dialog that follows. The positive answer stores a row in
 * FakeContactsDBA and writes the call details to preferences. Both the positive and negative
 * answers schedule an alarm and finish the screen. The public static helpers drive dialogs, the
 * gallery and the contact picker through Robolectric shadows, and other tests in this package
 * reuse them.
 */
package com.ka.funny.prankcaller.ui;

import static com.ka.funny.prankcaller.TestHost.idle;
import static com.ka.funny.prankcaller.TestHost.sameColour;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.ka.funny.prankcaller.FakeCallReceiver;
import com.ka.funny.prankcaller.R;
import com.ka.funny.prankcaller.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * Setting up an instant fake call, with its contact and image choices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.DeviceMediaImages.class)
public class InstantCallActivityTest {
    /**
     * Kept so that tests can pause and resume the screen around the pickers and the default-images
     * screen.
     */
    private ActivityController<InstantCallActivity> controller;
    private InstantCallActivity screen;

    @Before
    public void open() {
        TestHost.setUp();
        controller = Robolectric.buildActivity(InstantCallActivity.class).setup();
        screen = controller.get();
    }

    /** Fills the form, picks the delay at that index of the spinner and presses call. */
    public static void call(Activity screen, String name, String number, int delayIndex) {
        ((EditText) screen.findViewById(R.id.fakename)).setText(name);
        ((EditText) screen.findViewById(R.id.fakenumber)).setText(number);
        ((Spinner) screen.findViewById(R.id.spinner22)).setSelection(delayIndex);
        // Lets queued main-looper work, including the spinner's selection handling, finish before
        // the click reads the delay.
        idle();
        screen.findViewById(R.id.fakecalls).performClick();
    }

    public static ShadowAlarmManager alarms(Context context) {
        // Shadow of the system alarm service, from which tests read what the screen scheduled.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    public static void answerDialog(int button) {
        // button is one of AlertDialog's BUTTON_* constants; idle lets whatever the click triggers
        // run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Picks the file in the gallery that the image control's dialog opens. */
    public static void pickFromGallery(Activity screen, int imageControl, File file) {
        pickFromGallery(screen, imageControl, Uri.fromFile(file));
    }

    public static void pickFromGallery(Activity screen, int imageControl, Uri image) {
        // The control first opens a dialog whose positive button starts a gallery activity for
        // result; the helper answers that request with RESULT_OK and the image URI as data.
        screen.findViewById(imageControl).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(image));
        idle();
    }

    /** Picks the one contact with the picker that the control opens, leaving the screen meanwhile. */
    public static void pickContact(ActivityController<?> controller, int pickControl) {
        // install registers a contacts provider holding one contact and returns its URI; the test
        // below expects it to yield "Bob Picked" and "555 0199".
        Uri contact = TestHost.ContactsProvider.install();
        controller.get().findViewById(pickControl).performClick();
        // Pausing before delivering the result and resuming afterwards mirrors leaving the screen
        // for the picker and coming back.
        controller.pause();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
        controller.resume();
        idle();
    }

    private int displayedColour() {
        return TestHost.shownColour(screen.findViewById(R.id.iv_display_pic));
    }

    @Test
    public void saveStoresTheContactAndSchedulesTheCallAtTheDelay() {
        long before = System.currentTimeMillis();
        // Index 3 of the delay spinner; the alarm check expects a trigger 10_000 ms after the
        // call, so this entry is a ten-second delay.
        call(screen, "Alice Example", "555 0101", 3);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        long after = System.currentTimeMillis();

        Cursor row = screen.openOrCreateDatabase("FakeContactsDBA", 0, null)
                .rawQuery("SELECT name, number, image FROM fake_contacts", null);
        assertTrue(row.moveToFirst());
        assertEquals("Alice Example", row.getString(0));
        assertEquals("555 0101", row.getString(1));
        // No image was chosen, so the row stores the resource URI of the default user drawable.
        assertEquals("android.resource://com.ka.funny.prankcaller/drawable/user", row.getString(2));
        assertEquals(1, row.getCount());

        SharedPreferences prefs = screen.getSharedPreferences("fake_call_app", 0);
        assertEquals("Alice Example", prefs.getString("call_name", null));
        assertEquals("555 0101", prefs.getString("call_number", null));
        // call_image holds this fixed name rather than an image URI.
        assertEquals("fake_call_tmp_bitmap", prefs.getString("call_image", null));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms(screen).getNextScheduledAlarm();
        // Reading the clock before and after brackets the call, so the trigger must lie between
        // before + 10000 and after + 10000, whatever time passed in between.
        assertTrue(alarm.getTriggerAtMs() >= before + 10_000 && alarm.getTriggerAtMs() <= after + 10_000);
        assertEquals(FakeCallReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelSchedulesTheCallWithoutSavingAndAnEmptyFieldDoesNeither() {
        // An empty number only raises a toast, and no dialog appears, so nothing is saved or
        // scheduled.
        call(screen, "Alice Example", "", 0);
        assertEquals(screen.getString(R.string.please_enter_all_values), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        call(screen, "Alice Example", "555 0101", 0);
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, alarms(screen).getScheduledAlarms().size());
        // The database file was never created, showing that the negative answer skips all database
        // work.
        assertFalse(Arrays.asList(screen.databaseList()).contains("FakeContactsDBA"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPickedContactFillsNameAndNumber() {
        pickContact(controller, R.id.iv_select_contacts);
        assertEquals("Bob Picked", ((EditText) screen.findViewById(R.id.fakename)).getText().toString());
        assertEquals("555 0199", ((EditText) screen.findViewById(R.id.fakenumber)).getText().toString());
    }

    @Test
    public void anImagePickedFromTheGalleryShowsWithOrWithoutAFile() throws Exception {
        // One image is backed by a written file and one has no file behind it, so both URI kinds
        // are shown by their colour.
        pickFromGallery(screen, R.id.chooseimage, TestHost.imageFile(screen.getCacheDir(), "picked.png", Color.BLUE));
        assertEquals(Color.BLUE, displayedColour());
        pickFromGallery(screen, R.id.chooseimage, TestHost.imageWithoutFile(screen.getCacheDir(), Color.RED));
        assertEquals(Color.RED, displayedColour());
    }

    @Test
    public void theThirdDefaultImageShowsUntilAContactIsPicked() {
        screen.findViewById(R.id.chooseimage).performClick();
        // The negative answer on the image dialog opens the default-images screen instead of the
        // gallery.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        controller.pause();
        Activity defaults = TestHost.follow(screen);
        ((LinearLayout) defaults.findViewById(R.id.default_images_list)).getChildAt(2).performClick();
        // Tapping child 2 stores that index in the static InstantCallActivity.position and
        // finishes the defaults screen.
        assertEquals(2, InstantCallActivity.position);
        assertTrue(defaults.isFinishing());

        controller.resume();
        idle();
        // After resuming, the image view shows the third default image, whose colour is compared
        // through sameColour.
        assertTrue(sameColour(0xFFFDD835, displayedColour()));

        pickContact(controller, R.id.iv_select_contacts);
        // A picked contact replaces the default image, so the view now shows this other colour
        // instead.
        assertTrue(sameColour(0xFF757575, displayedColour()));
    }
}
