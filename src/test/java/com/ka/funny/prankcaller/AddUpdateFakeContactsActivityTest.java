/*
 * Robolectric tests drive the add and update screen as a user would. They choose an image from the
 * gallery or the default images, fill in a name and number, save, then follow the started intents
 * to FakeContactsActivity and check its rows and image colours. The DeviceMediaImages shadow and
 * TestHost.setUp make gallery images decode from real bytes, so a colour can be traced from file
 * to screen. save, addContact, previewColour and rowColour are public static helpers that other
 * tests can call. Where an image has been saved and reloaded, colours are compared with
 * sameColour's tolerance rather than exact equality.
 */
package com.ka.funny.prankcaller;

import static com.ka.funny.prankcaller.TestHost.idle;
import static com.ka.funny.prankcaller.TestHost.middleColour;
import static com.ka.funny.prankcaller.TestHost.sameColour;
import static com.ka.funny.prankcaller.ui.InstantCallActivityTest.answerDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ka.funny.prankcaller.ui.FakeContactsActivity;
import com.ka.funny.prankcaller.ui.InstantCallActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Adding a fake contact with its image, a default image among them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.DeviceMediaImages.class)
public class AddUpdateFakeContactsActivityTest {

    @Before
    public void inline() {
        // This runs before each test, so each test gets a newly set up media provider and
        // AsyncTasks that run where they start.
        TestHost.setUp();
    }

    /** Fills the open add or update screen and presses its save button. */
    public static void save(Activity screen, String name, String number) {
        ((EditText) screen.findViewById(R.id.fakename_fake_contacts_activity)).setText(name);
        ((EditText) screen.findViewById(R.id.fakenumber_fake_contacts_activity)).setText(number);
        // Clicking save runs the screen's own checks, so an empty field ends in a toast rather
        // than a save.
        screen.findViewById(R.id.save_btn_add_update_fake_contacts_activity).performClick();
    }

    /** Adds a contact on the add screen with an image picked from the gallery. */
    public static Activity addContact(String name, String number, File image) {
        Activity add = add();
        // The gallery pick sets the preview before save, so the saved contact carries the image.
        InstantCallActivityTest.pickFromGallery(add, R.id.iv_display_pic_fake_contacts_activity, image);
        save(add, name, number);
        return add;
    }

    public static int previewColour(Activity screen) {
        return TestHost.shownColour(screen.findViewById(R.id.iv_display_pic_fake_contacts_activity));
    }

    @Test
    public void theEmptyListLeadsToAddingAContactThatItThenShows() throws Exception {
        // A new list with no saved contacts is expected to show only the texts below; screenText
        // collects visible TextViews and Buttons one per line.
        Activity list = Robolectric.setupActivity(FakeContactsActivity.class);
        idle();
        assertEquals("TextView: " + list.getString(R.string.no_contacts_to_show) + "\nTextView: "
                + list.getString(R.string.please_click_beow_button_to_contnuie) + "\nButton: Edit\n",
                TestHost.screenText(list.findViewById(R.id.my_recycler_view)));

        list.findViewById(R.id.add_imageview).performClick();
        // follow builds whatever activity the list started, which here is the add screen.
        Activity add = TestHost.follow(list);
        File image = TestHost.imageFile(add.getCacheDir(), "c.png", Color.RED);
        InstantCallActivityTest.pickFromGallery(add, R.id.iv_display_pic_fake_contacts_activity, image);
        // The preview is checked with exact equality, because it shows the picked PNG directly.
        assertEquals(Color.RED, previewColour(add));
        save(add, "Carol Added", "555 0102");
        // Saving finishes the add screen and starts the list, which follow then builds.
        assertTrue(add.isFinishing());
        list = TestHost.follow(add);
        // idle lets the recycler lay out its rows; without it getChildAt would find no child.
        idle();
        assertEquals("TextView: Carol Added\nTextView: 555 0102\nButton: Edit\n",
                TestHost.screenText(list.findViewById(R.id.my_recycler_view)));
        assertEquals(Color.RED, rowColour(list, 0));
    }

    /** The colour of the image in that row of the contacts list. */
    public static int rowColour(Activity list, int row) {
        ViewGroup rows = list.findViewById(R.id.my_recycler_view);
        // getChildAt counts only rows that have been laid out, so the requested row must be on
        // screen.
        return TestHost.shownColour(rows.getChildAt(row).findViewById(R.id.row_image));
    }

    private static Activity add() {
        return Robolectric.setupActivity(AddUpdateFakeContactsActivity.class);
    }

    @Test
    public void aGalleryImageWithNoFileIsSavedAndNotPassedOnToTheNextContact() throws Exception {
        Activity add = add();
        // imageWithoutFile returns a media URI whose row has a null DATA column, so the image can
        // only be read through the URI.
        InstantCallActivityTest.pickFromGallery(add, R.id.iv_display_pic_fake_contacts_activity,
                TestHost.imageWithoutFile(add.getCacheDir(), Color.BLUE));
        assertEquals(Color.BLUE, previewColour(add));
        save(add, "Cleo Cloud", "555 0104");
        // A second contact is saved from a fresh add screen with no image, to show that the blue
        // image doesn't carry over to it.
        save(add(), "Ben Plain", "555 0105");
        Activity list = Robolectric.setupActivity(FakeContactsActivity.class);
        idle();
        assertEquals(Color.BLUE, rowColour(list, 0));
        // The rows are expected in save order: row 0 is Cleo in blue, and row 1 is Ben in
        // 0xFF757575, within sameColour's tolerance.
        assertTrue(sameColour(0xFF757575, rowColour(list, 1)));
    }

    @Test
    public void anEmptyFieldShowsPleaseEnterAllValuesAndSavesNothing() {
        Activity add = add();
        save(add, "", "555 0102");
        // The toast is the only result expected: the screen isn't finishing and no activity was
        // started.
        assertEquals(add.getString(R.string.please_enter_all_values), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void aContactPickedAfterADefaultImageShowsItsOwnImage() {
        ActivityController<AddUpdateFakeContactsActivity> controller = defaultImageChosen();
        // After a default image has been chosen, picking a contact is expected to change the
        // preview to 0xFF757575.
        InstantCallActivityTest.pickContact(controller, R.id.iv_select_contacts_fake_activity);
        assertTrue(sameColour(0xFF757575, previewColour(controller.get())));
    }

    /** The add screen, with the third default image chosen from its image control. */
    private static ActivityController<AddUpdateFakeContactsActivity> defaultImageChosen() {
        ActivityController<AddUpdateFakeContactsActivity> controller =
                Robolectric.buildActivity(AddUpdateFakeContactsActivity.class).setup();
        Activity add = controller.get();
        // Clicking the image opens a dialog, and answering its negative button is what leads to
        // the default images here.
        add.findViewById(R.id.iv_display_pic_fake_contacts_activity).performClick();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        // The add screen is paused before DefaultImages runs and resumed after it, so the chosen
        // index is read on resume as it would be on a device.
        controller.pause();
        Activity defaults = TestHost.follow(add);
        ((LinearLayout) defaults.findViewById(R.id.default_images_list)).getChildAt(2).performClick();
        controller.resume();
        // idle lets work posted during resume finish before the preview is read.
        idle();
        return controller;
    }

    @Test
    public void theThirdDefaultImageShowsAndIsSavedWithTheContact() {
        Activity add = defaultImageChosen().get();
        // The expected colour for the third default image is checked with sameColour, not exact
        // equality.
        assertTrue(sameColour(0xFFFDD835, previewColour(add)));

        save(add, "Dora Default", "555 0103");
        // The saved row is read straight from the app's FakeContactsDBA database, where the image
        // column holds a file path that is then decoded.
        Cursor row = add.openOrCreateDatabase("FakeContactsDBA", 0, null)
                .rawQuery("SELECT image FROM fake_contacts WHERE name = ?", new String[]{"Dora Default"});
        assertTrue(row.moveToFirst());
        // The stored file has been re-encoded, so its colour is compared within tolerance.
        assertTrue(sameColour(0xFFFDD835, middleColour(BitmapFactory.decodeFile(row.getString(0)))));
    }
}
