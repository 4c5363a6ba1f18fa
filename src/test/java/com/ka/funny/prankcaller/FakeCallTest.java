/*
 * Each test starts with a call already scheduled. Before each test, the ring volume is raised,
 * Robolectric's media player is given a half-minute ringtone, and a blue image, name and number
 * are set on InstantCallActivity before calling. fireAlarm fires the next scheduled alarm, runs
 * the main looper and returns the intent the app started, or null if it started none. The ringing
 * screen is then built from that intent, since Robolectric only records activity starts and
 * doesn't perform them. One test checks what rings and how answer and decline stop it; the other
 * checks that back on a new setup screen keeps the alarm from opening anything.
 */
package com.ka.funny.prankcaller;

import static com.ka.funny.prankcaller.ui.InstantCallActivityTest.alarms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.TextView;

import com.ka.funny.prankcaller.ui.InstantCallActivity;
import com.ka.funny.prankcaller.ui.InstantCallActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The scheduled call rings with what was set up, unless the setup screen was left with back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.DeviceMediaImages.class)
public class FakeCallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void scheduleACall() throws Exception {
        TestHost.setUp();
        // The device's ringtone, a sound of half a minute, with the ringer turned up.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // ShadowMediaPlayer needs media info registered for a data source before it can play it;
        // the arguments are a 30,000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        InstantCallActivity setup = Robolectric.setupActivity(InstantCallActivity.class);
        InstantCallActivityTest.pickFromGallery(setup, R.id.chooseimage, TestHost.imageFile(app.getCacheDir(), "alice.png", Color.BLUE));
        InstantCallActivityTest.call(setup, "Alice Example", "555 0101", 0);
        InstantCallActivityTest.answerDialog(AlertDialog.BUTTON_NEGATIVE);
    }

    private Intent fireAlarm() {
        // Earlier starts are cleared first, so an activity started during setup isn't taken for
        // the one the alarm opens.
        shadowOf(app).clearNextStartedActivities();
        // The alarm that setup scheduled is fired, and it reaches FakeCallReceiver.
        alarms(app).fireAlarm(alarms(app).peekNextScheduledAlarm());
        TestHost.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAlarmRingsWithTheNameNumberAndImageAndCanBeAnsweredOrDeclined() {
        Intent opened = fireAlarm();
        // The receiver starts the screen from a non-activity context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FakeRingingActivity ringing = Robolectric.buildActivity(FakeRingingActivity.class, opened).setup().get();
        assertEquals("Alice Example", ((TextView) ringing.findViewById(R.id.ringing_name)).getText().toString());
        assertEquals("555 0101", ((TextView) ringing.findViewById(R.id.ringing_number)).getText().toString());
        assertEquals(Color.BLUE, TestHost.shownColour(ringing.findViewById(R.id.ringing_image)));
        assertTrue(ringing.ringtone.isPlaying());

        ringing.findViewById(R.id.ringing_answer).performClick();
        assertFalse(ringing.ringtone.isPlaying());
        assertEquals(ringing.getString(R.string.connected),
                ((TextView) ringing.findViewById(R.id.ringing_state)).getText().toString());
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.ringing_timer).getVisibility());

        // A second ringing screen is built from the same intent, so decline is tested from a fresh
        // ring and not after answering.
        ringing = Robolectric.buildActivity(FakeRingingActivity.class, opened).setup().get();
        ringing.findViewById(R.id.ringing_decline).performClick();
        assertFalse(ringing.ringtone.isPlaying());
        // Decline calls finish, so the screen must be finishing.
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void noCallRingsAfterTheSetupScreenWasLeftWithBack() {
        // Back on a new setup screen is expected to set FakeRingingActivity.flag to "cancel",
        // which the receiver checks before starting anything.
        Robolectric.setupActivity(InstantCallActivity.class).onBackPressed();
        // A null result means nothing was started after the earlier starts were cleared.
        assertNull(fireAlarm());
    }
}
