/*
 * Checks the saved-contacts list after two contacts, each with its own coloured image, are added
 * through the add/update screen's helpers. The list rows are read back as text and as image
 * colour. Tapping a row is followed to the call screen, whose call button writes the name and
 * number to shared preferences and schedules one alarm. A row's Edit button is followed to the
 * update screen, whose saves are checked through toasts and direct SQL on the FakeContactsDBA
 * database.
 */
package com.ka.funny.prankcaller.ui;

import static com.ka.funny.prankcaller.AddUpdateFakeContactsActivityTest.addContact;
import static com.ka.funny.prankcaller.AddUpdateFakeContactsActivityTest.previewColour;
import static com.ka.funny.prankcaller.AddUpdateFakeContactsActivityTest.rowColour;
import static com.ka.funny.prankcaller.AddUpdateFakeContactsActivityTest.save;
import static com.ka.funny.prankcaller.TestHost.follow;
import static com.ka.funny.prankcaller.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ka.funny.prankcaller.AddUpdateFakeContactsActivity;
import com.ka.funny.prankcaller.R;
import com.ka.funny.prankcaller.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The saved contacts list, calling a saved contact, and updating one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.DeviceMediaImages.class)
public class FakeContactsActivityTest {
    /**
     * The list activity reached after the last addContact; a test that adds another contact
     * replaces it with the newly reached list.
     */
    private Activity list;

    @Before
    public void saveTwoContacts() throws Exception {
        TestHost.setUp();
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        addContact("Ann First", "555 0001", TestHost.imageFile(cache, "ann.png", Color.RED));
        // follow returns the activity that the second add ends on, which is the list holding the
        // recycler view; idle runs afterwards so the rows exist before any test reads them.
        list = follow(addContact("Ben Second", "555 0002", TestHost.imageFile(cache, "ben.png", Color.GREEN)));
        idle();
    }

    private ViewGroup rows() {
        return list.findViewById(R.id.my_recycler_view);
    }

    @Test
    public void theListShowsBothAndTappingTheSecondCallsIt() {
        // One line per view, giving its class and text, in row order; row 0 is the contact added
        // first, so Ann is on top.
        assertEquals("TextView: Ann First\nTextView: 555 0001\nButton: Edit\n"
                + "TextView: Ben Second\nTextView: 555 0002\nButton: Edit\n", TestHost.screenText(rows()));
        assertEquals(Color.RED, rowColour(list, 0));
        assertEquals(Color.GREEN, rowColour(list, 1));

        // A row tap finishes the list and starts the call screen for that contact, which follow
        // then picks up.
        rows().getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        Activity call = follow(list);
        EditText name = call.findViewById(R.id.fakename);
        assertEquals("Ben Second", name.getText().toString());
        // The name arrives filled in and disabled, so a saved contact's name cannot be edited on
        // the call screen.
        assertFalse(name.isEnabled());
        call.findViewById(R.id.fakecalls).performClick();
        // The call button stores the chosen contact in the "fake_call_app" preferences and
        // schedules one alarm, the same outcome InstantCallActivityTest checks for a typed
        // contact.
        assertEquals("Ben Second", call.getSharedPreferences("fake_call_app", 0).getString("call_name", null));
        assertEquals("555 0002", call.getSharedPreferences("fake_call_app", 0).getString("call_number", null));
        assertEquals(1, InstantCallActivityTest.alarms(call).getScheduledAlarms().size());
    }

    @Test
    public void editOpensTheFirstForUpdateAndSavingAChangeWritesIt() {
        rows().getChildAt(0).findViewById(R.id.row_edit).performClick();
        Activity update = follow(list);
        assertEquals(AddUpdateFakeContactsActivity.class, update.getClass());
        assertEquals("Ann First", ((EditText) update.findViewById(R.id.fakename_fake_contacts_activity)).getText().toString());
        assertEquals("555 0001", ((EditText) update.findViewById(R.id.fakenumber_fake_contacts_activity)).getText().toString());
        assertEquals(Color.RED, previewColour(update));

        // Saving values identical to the stored ones gives the no_update_found toast; only the
        // changed name gives the updated toast.
        save(update, "Ann First", "555 0001");
        assertEquals(update.getString(R.string.no_update_found), ShadowToast.getTextOfLatestToast());
        save(update, "Ann Changed", "555 0001");
        assertEquals(update.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
        Cursor rows = update.openOrCreateDatabase("FakeContactsDBA", 0, null)
                .rawQuery("SELECT name FROM fake_contacts WHERE number = ?", new String[]{"555 0001"});
        assertTrue(rows.moveToFirst());
        assertEquals("Ann Changed", rows.getString(0));
        // A count of 1 shows the update rewrote Ann's row rather than adding a second row with the
        // same number.
        assertEquals(1, rows.getCount());
    }

    @Test
    public void updatingOneLeavesAnotherWithTheSameImageAsItWas() {
        // Cy Same reuses ann.png, so two rows now share one image file, while Ann stays at row 0.
        list = follow(addContact("Cy Same", "555 0003", new File(list.getCacheDir(), "ann.png")));
        idle();
        rows().getChildAt(0).findViewById(R.id.row_edit).performClick();
        // Changes both Ann's name and number; the check that follows finds Cy's number untouched,
        // so the update reaches one row even when another row shares its image.
        save(follow(list), "Ann Changed", "555 0009");
        Cursor cy = list.openOrCreateDatabase("FakeContactsDBA", 0, null)
                .rawQuery("SELECT number FROM fake_contacts WHERE name = ?", new String[]{"Cy Same"});
        assertTrue(cy.moveToFirst());
        assertEquals("555 0003", cy.getString(0));
    }
}
