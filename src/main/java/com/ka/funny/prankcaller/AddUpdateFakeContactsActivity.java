/*
 * Lets the user add a fake contact, or edit one, as a row of name, number and image string in the
 * private SQLite table fake_contacts, then returns to FakeContactsActivity. onCreate opens the
 * database and wires the listeners, then the static updateFakeContact flag picks the mode: update
 * mode fills the form from the row matching the static nameFakeAct and numberFakeAct, which the
 * caller must set first. The image comes from a gallery pick, a drawable chosen on the
 * DefaultImages screen, or a phone contact's photo. Gallery and default images are decoded by
 * MyConatactsAsync off the main thread, and contact photos are decoded directly in
 * setDisplayImageWithStr. All of these paths set the static bitmap and image_uri_FakeAct that the
 * save button then writes. Much of the state is static, so it outlives one instance and is shared
 * with the other screens.
 */
package com.ka.funny.prankcaller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ka.funny.prankcaller.ui.DefaultImages;
import com.ka.funny.prankcaller.ui.FakeContactsActivity;
import com.ka.funny.prankcaller.ui.InstantCallActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class AddUpdateFakeContactsActivity extends AppCompatActivity {
    private static ImageView iVLayer;
    /**
     * Drawables offered as default images, picked in onResume by InstantCallActivity.position,
     * which must stay within 0 to 5.
     */
    int[] images = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4, R.drawable.girl5, R.drawable.girl6};

    /**
     * Set only in setDisplayImageWithStr and read only to decide whether to warn that no image was
     * chosen; clearText does not reset it.
     */
    static String uri_image;
    static ProgressBar progressBar;
    static TextView progressBarTV;
    LinearLayout ll;
    private static ImageView displayImageFakeAct, selectContactsImageFakeAct;
    Uri selectedImageUri_gallery;
    public static String imageFakeAct;
    static EditText fakeNameFakeAct, fakeNumberFakeAct;
    /**
     * nameFakeAct and numberFakeAct hold the contact being edited and serve as the baseline for
     * the no-change check; image_uri_FakeAct is the string written to the image column.
     */
    public static String nameFakeAct, numberFakeAct, image_uri_FakeAct;
    /**
     * True only between choosing the Default option and the next onResume, which consumes it.
     */
    public boolean whichButtonClicked;
    static Button saveBtnFakeActivity;
    AdView adViewFB;
    public static final String bannerIDFB = "YOUR_PLACEMENT_ID";

    static TextView choosImageTV;
    static TextView tvLayer, tv_title;

    /**
     * Copied once when this class is initialized, so later changes to InstantCallActivity's values
     * are not seen here; used as the target size when resizing images.
     */
    static int width = InstantCallActivity.width;
    static int height = InstantCallActivity.height;
    static MyConatactsAsync myConatactsAsync1;
    MyConatactsAsync myConatactsAsync = new MyConatactsAsync();
    /**
     * Shared between the background decode and the UI thread: written in
     * getBitmapRespectToTheCurrentIV and shown in displayImageinIVINFakeAct.
     */
    static Bitmap bitmap;

    //making a sql to storethat selected contacts data
    public static SQLiteDatabase db;
    //lists for table values
    static ArrayList<String> numberAL, namesAL;
    public static ArrayList<String> imagesAL;
    //for reading database
    static ArrayList<String> namesAL_Dummy, numberAL_Dummy;
    static ArrayList<Bitmap> imagesAL_Dummy;

    /**
     * Column order name, number, image is relied on by the positional INSERT and by the
     * index-based reads in getSQLiteDataToUdapte.
     */
    public static String DB_NAME = "FakeContactsDBA", TABLE_NAME = "fake_contacts",
            NAME_COLOUMN = "name", NUMBER_COLOUMN = "number";
    public static String IMAGE_COLOUMN = "image";
    String oldNumberFakeAct;
    /**
     * Set to load_image_from_gallery before each image task starts and set back to view_contacts
     * when the task finishes.
     */
    static String chooseAsyncStr = "view_contacts";
    static Boolean addContactsImaage = true;
    /**
     * Set by the calling screen before launching this one. It is cleared after a validated update
     * and when back is pressed under an unknown title.
     */
    public static Boolean updateFakeContact = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_update_fake_contacts_activity);
        adViewFB = new AdView(this, bannerIDFB, AdSize.BANNER_HEIGHT_50);
        RelativeLayout layout = findViewById(R.id.fb_banner_add3);
        layout.addView(adViewFB);
        adViewFB.loadAd();

        // Creating SQL Database
        db = AddUpdateFakeContactsActivity.this.openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // The table has no key and every column is VARCHAR, so duplicate rows are accepted;
        // updates find rows by number only.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                "(" + NAME_COLOUMN + " VARCHAR" + "," + NUMBER_COLOUMN + " VARCHAR" + "," + IMAGE_COLOUMN + " VARCHAR" + ");");

        namesAL = new ArrayList<>();
        numberAL = new ArrayList<>();
        imagesAL = new ArrayList<>();
        namesAL_Dummy = new ArrayList<>();
        numberAL_Dummy = new ArrayList<>();
        imagesAL_Dummy = new ArrayList<>();

        fakeNameFakeAct = findViewById(R.id.fakename_fake_contacts_activity);
        fakeNumberFakeAct = findViewById(R.id.fakenumber_fake_contacts_activity);
        displayImageFakeAct = findViewById(R.id.iv_display_pic_fake_contacts_activity);
        saveBtnFakeActivity = findViewById(R.id.save_btn_add_update_fake_contacts_activity);
        selectContactsImageFakeAct = findViewById(R.id.iv_select_contacts_fake_activity);
        ll = findViewById(R.id.linear_back_layer_fake_act);

        progressBar = findViewById(R.id.progressBar_add_update_activity);
        progressBar.setVisibility(View.GONE);
        progressBarTV = findViewById(R.id.textView2_progress_bar_add_update_activity);
        progressBarTV.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title_fake_act);

        tvLayer = findViewById(R.id.tv_layer_face_act);
        iVLayer = findViewById(R.id.iv_layer_fake_act);
        choosImageTV = findViewById(R.id.choose_image_tv_fake_contacts_activity);

        //add button click/ Update button listener
        saveBtnFakeActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label, set by addContacts or updateContact, decides whether this
                // press inserts or updates.
                if (saveBtnFakeActivity.getText().toString().equals(getResources().getString(R.string.add))) { //ADD button
                    nameFakeAct = fakeNameFakeAct.getText().toString();
                    numberFakeAct = fakeNumberFakeAct.getText().toString();
                    if (nameFakeAct.length() == 0 || numberFakeAct.length() == 0) { //if any or both field is empty
                        showToastMessage(getResources().getString(R.string.please_enter_all_values));
                    } else { // else add to database
                        // The warning does not stop the insert. A null image_uri_FakeAct goes
                        // through String.valueOf and is stored as the text "null".
                        if (uri_image == null) {//warn that no image was selected
                            showToastMessage(getResources().getString(R.string.no_fake_contact_image_selected));
                        }
                        db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES(?,?,?);",
                                new Object[]{nameFakeAct, numberFakeAct, String.valueOf(image_uri_FakeAct)});
                        showToastMessage(getResources().getString(R.string.fake_contact_added)); // display toast
                        clearText(); // clear all text fields

                        // finish only marks the activity to close, so the list screen is started
                        // next and the rest of this listener still runs; the label is still Add,
                        // so the update branch below is skipped.
                        finish();
                        Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
                        AddUpdateFakeContactsActivity.this.startActivity(i);
                    }
                }
                //when update button clicked
                if (saveBtnFakeActivity.getText().toString().equals(getResources().getString(R.string.update))) {
                    // Reports no change when all three values match the baseline. For example,
                    // loading "Sam"/"555" and pressing Update without edits takes this branch, but
                    // picking a new image changes image_uri_FakeAct and the update proceeds.
                    if (nameFakeAct.equals(fakeNameFakeAct.getText().toString()) && numberFakeAct.equals(fakeNumberFakeAct.getText().toString()) && Objects.equals(imageFakeAct, image_uri_FakeAct)) {
                        //if no editing happened in update contact details
                        showToastMessage(getResources().getString(R.string.no_update_found));
                    } else {
                        nameFakeAct = fakeNameFakeAct.getText().toString();
                        numberFakeAct = fakeNumberFakeAct.getText().toString();

                        if (nameFakeAct.length() == 0 || numberFakeAct.length() == 0) { //if empty fields occurs
                            showToastMessage(getResources().getString(R.string.please_enter_all_values));
                        } else {
                            if (uri_image == null) {
                                showToastMessage(getResources().getString(R.string.no_fake_contact_image_selected));
                            }
                            // Looks up by oldNumberFakeAct, the number captured before editing,
                            // because numberFakeAct now holds the edited value.
                            Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE number=?",
                                    new String[]{String.valueOf(oldNumberFakeAct)});
                            if (c.moveToFirst()) {
                                // Both statements rewrite every row whose number equals the old
                                // number: this one its name and number, db.update below its image too.
                                db.execSQL("UPDATE " + TABLE_NAME + " SET name=?,number=? WHERE " + NUMBER_COLOUMN + "=?",
                                        new Object[]{nameFakeAct, numberFakeAct, String.valueOf(oldNumberFakeAct)});

                                ContentValues cv = new ContentValues();

                                cv.put(NAME_COLOUMN, nameFakeAct);
                                cv.put(NUMBER_COLOUMN, numberFakeAct);
                                cv.put(IMAGE_COLOUMN, image_uri_FakeAct);
                                // The WHERE argument is still the old number, because the execSQL
                                // above wrote only name and number and left the image column
                                // unchanged. For example, editing 555 to 777 makes the execSQL
                                // change the row's number to 777.
                                db.update(TABLE_NAME, cv, "number = ?", new String[]{String.valueOf(oldNumberFakeAct)});
                                showToastMessage(getResources().getString(R.string.updated));
                            } else {
                                showToastMessage(getResources().getString(R.string.not_updated));
                            }
                            c.close();

                            clearText();
                            finish();
                            Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
                            AddUpdateFakeContactsActivity.this.startActivity(i);
                            // Clearing the flag makes the next launch open in add mode unless the
                            // caller sets it again.
                            updateFakeContact = false;
                        }
                    }
                }

            }
        });

        displayImageFakeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddUpdateFakeContactsActivity.this);
                // The dialog cannot be cancelled, so the user must pick Gallery or Default.
                builder.setMessage("Choose Image From : ")
                        .setCancelable(false)
                        .setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Request code 2 is handled in onActivityResult as a gallery
                                // result.
                                startActivityForResult(pickPhoto, 2);
                                whichButtonClicked = false;
                            }
                        })
                        .setNegativeButton(" Default", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(AddUpdateFakeContactsActivity.this, DefaultImages.class));
                                Log.d("TAG", "onItemClick: position 1");
                                // Default returns through onResume instead of onActivityResult, so
                                // this flag tells onResume to load the chosen drawable.
                                whichButtonClicked = true;

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        //for contacts
        selectContactsImageFakeAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // With the phone data type, the returned URI names one phone row, which carries
                // the NUMBER, DISPLAY_NAME and PHOTO_URI columns read in onActivityResult under
                // request code 1.
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
            }
        });

        // updateContact runs before the lookup so that oldNumberFakeAct captures the incoming
        // number before setDisplayImageWithStr rewrites the statics.
        if (updateFakeContact) {
            updateContact();
            getSQLiteDataToUdapte();
        } else {
            addContacts();

        }
    }

    @Override
    protected void onResume() {
        // whichButtonClicked is set to true only by the Default option, and this first resume after
        // it reloads the drawable at InstantCallActivity.position once.
        if (whichButtonClicked) {
            whichButtonClicked = false;
            bitmap = BitmapFactory.decodeResource(getResources(), images[InstantCallActivity.position]);
            // The default drawable is inserted into MediaStore so it can go through the same
            // path-based loader as a gallery pick. Each choice inserts another copy.
            selectedImageUri_gallery = getImageUri(bitmap);
            chooseAsyncStr = "load_image_from_gallery";
            new AddUpdateFakeContactsActivity.MyConatactsAsync().execute();
        }
        super.onResume();
    }

    /**
     * insertImage adds the bitmap to MediaStore as a new image and returns its URI as a string,
     * which is parsed back into a Uri.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    //update function
    public void updateContact() {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.update_contact_details));
        fakeNameFakeAct.setVisibility(View.VISIBLE);
        fakeNumberFakeAct.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setText(getResources().getString(R.string.update));
        displayImageFakeAct.setVisibility(View.VISIBLE);
        selectContactsImageFakeAct.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);
        choosImageTV.setVisibility(View.VISIBLE);

        tvLayer.setVisibility(View.VISIBLE);
        iVLayer.setVisibility(View.VISIBLE);
        // Snapshot of the key used later in the UPDATE WHERE clauses.
        oldNumberFakeAct = numberFakeAct;
    }

    //add function
    private void addContacts() {
        // Clearing first also drops any image string left in the static image_uri_FakeAct by an
        // earlier visit.
        clearText();

        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getResources().getString(R.string.add_contacts));
        fakeNameFakeAct.setVisibility(View.VISIBLE);
        fakeNumberFakeAct.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setVisibility(View.VISIBLE);
        saveBtnFakeActivity.setText(getResources().getString(R.string.add));
        displayImageFakeAct.setVisibility(View.VISIBLE);
        selectContactsImageFakeAct.setVisibility(View.VISIBLE);
        ll.setVisibility(View.VISIBLE);

        choosImageTV.setVisibility(View.VISIBLE);
        tvLayer.setVisibility(View.VISIBLE);
        iVLayer.setVisibility(View.VISIBLE);
    }

    //get Data from SQLite to Update
    private void getSQLiteDataToUdapte() {
        //set values to name and number EditText
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE number=?",
                new String[]{String.valueOf(numberFakeAct)});
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                if (nameFakeAct.equals(c.getString(0))) {
                    setDisplayImageWithStr(c.getString(2), c.getString(0), c.getString(1));
                    break;
                }
            }
        } else {
            showToastMessage(getResources().getString(R.string.no_record_found_to_update));
        }
        c.close();
    }

    //method to show Toast Message
    public void showToastMessage(String message) {
        Toast.makeText(AddUpdateFakeContactsActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    //method to clear text in EditText
    public void clearText() {
        fakeNameFakeAct.setText("");
        fakeNumberFakeAct.setText("");
        // The preview and image_uri_FakeAct are reset, so the next contact added starts with no
        // image; uri_image keeps its value.
        displayImageFakeAct.setImageResource(R.drawable.user);
        image_uri_FakeAct = null;
    }

    //this is used to get bitmap respect to current imageview size
    public Bitmap getBitmapRespectToTheCurrentIV(Uri selectedImageUri) {

        //get selected image's Actual url
        String selectedImagePath = getPath(selectedImageUri);
        //saving the imageuri that is used to call image
        image_uri_FakeAct = selectedImagePath;

        //get actual image
        try {
            // First tries the string as a file path, then as a URI string. Failures are only
            // logged, and bitmap is replaced by the resized copy below unless it is a content URI.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(selectedImagePath)));
        } catch (IOException e) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(selectedImagePath));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException exe) {
                exe.printStackTrace();
            }
            e.printStackTrace();
        }

        Log.d("fakee", width + "\t" + height);
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
        // -1 means no orientation was found, so no rotation is applied.
        int orientation = -1;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            Log.d("fakee", orientation + "\t" + selectedImageUri);
        }
        // Decodes the file again at screen size so the preview is not held at full resolution. An
        // image with no file, only a content URI, keeps the decode above.
        Bitmap bitmapResized = selectedImagePath.startsWith(ContentResolver.SCHEME_CONTENT) ? bitmap
                : ExifUtils.resizeBitMapImage1(selectedImagePath, width, height);
        if (orientation != -1) {
            bitmapResized = InstantCallActivity.rotateBitmap(bitmapResized, orientation);
        }
        bitmap = bitmapResized;
        return bitmapResized;
    }

    /**
     * Called from onPostExecute on the UI thread, after the background decode has set bitmap.
     */
    void displayImageinIVINFakeAct() {
        displayImageFakeAct.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*getting data form gallery*/
        if (resultCode == RESULT_OK) {
            // Request code 2 is the gallery pick. The image URI is handed to the background task
            // through selectedImageUri_gallery, which must be set before execute.
            if (requestCode == 2) {
                selectedImageUri_gallery = data.getData();
                data.getExtras();
                chooseAsyncStr = "load_image_from_gallery";
                new AddUpdateFakeContactsActivity.MyConatactsAsync().execute();
            }
        }

        /*getting data from contacts*/
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            final Uri uri = data.getData(); //the content URI for the selected Contact
            if (uri != null) {
                Cursor c = null;
                try {
                    c = getContentResolver()
                            .query(uri, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                                            ContactsContract.Contacts.DISPLAY_NAME,
                                            ContactsContract.CommonDataKinds.Phone.PHOTO_URI
                                    },
                                    null, null, null);

                    if (c != null && c.moveToFirst()) {
                        // Indexes follow the projection order: number, then display name, then
                        // photo URI.
                        final String number = c.getString(0);
                        final String name = c.getString(1);
                        final String image_uri_contact = c.getString(2);
                        // Set here as well, because setDisplayImageWithStr runs in both branches
                        // and overwrites it with the string it is given.
                        image_uri_FakeAct = image_uri_contact;
                        if (image_uri_contact != null) {
                            setDisplayImageWithStr(image_uri_contact, name, number);
                        } else {
                            // A contact with no photo gets a resource URI for the default user
                            // drawable, so the same URI-based loader can show it.
                            setDisplayImageWithStr(Uri.parse("android.resource://"
                                    + getPackageName()
                                    + "/drawable/user").toString(), name, number);
                        }
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

    //this is used to get path from uri
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            // The DATA column gives a filesystem path. If the query returns no cursor, the URI's
            // own path part is used instead; if the row names no file, the URI itself.
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();

                path = cursor.getString(column_index);
                if (path == null) {
                    path = uri.toString();
                }
            } else {
                path = uri.getPath();
            }
        }
        return path;
    }

    @Override
    public void onBackPressed() {
        // Both known titles lead back to the contact list.
        if (tv_title.getText().toString().equals(getResources().getString(R.string.add_contacts))) {
            Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
            AddUpdateFakeContactsActivity.this.startActivity(i);
            finish();
        } else if (tv_title.getText().toString().equals(getResources().getString(R.string.update_contact_details))) {
            Intent i = new Intent(AddUpdateFakeContactsActivity.this, FakeContactsActivity.class);
            AddUpdateFakeContactsActivity.this.startActivity(i);
            finish();
        } else {
            // super.onBackPressed is not called, so here back only clears the flag and the screen
            // stays open.
            updateFakeContact = false;
        }
    }

    /**
     * Encodes a bitmap as PNG; PNG is lossless, so the quality argument of 0 has no effect. A null
     * bitmap is replaced by the user drawable, which is encoded instead.
     */
    public static byte[] getBytes(Bitmap bitmap,
                                  Activity activity_fake_contacts) {
        byte[] retVal;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);

            retVal = stream.toByteArray();
        } else {
            retVal = getBytes(
                    BitmapFactory.decodeResource(
                            activity_fake_contacts.getResources(),
                            R.drawable.user), activity_fake_contacts);
        }

        return retVal;
    }

    /**
     * Reverse of getBytes: decodes stored bytes, or falls back to the user drawable when the bytes
     * are null.
     */
    public static Bitmap getImage(byte[] image,
                                  Activity activity_fake_contacts) {

        if (image != null) {
            return BitmapFactory.decodeByteArray(image, 0, image.length);
        } else {
            return BitmapFactory.decodeResource(
                    activity_fake_contacts.getResources(),
                    R.drawable.user);
        }
    }

    //this is used to set image in imageview respect to its uri
    private void setDisplayImageWithStr(String display_image_uri, String displayName,
                                        String displayNumber) {
        nameFakeAct = displayName;
        numberFakeAct = displayNumber;
        imageFakeAct = display_image_uri;
        uri_image = imageFakeAct;
        fakeNameFakeAct.setText(displayName);
        fakeNumberFakeAct.setText(displayNumber);

        // Builds the MediaStore URI for the string read as a file, used only for the orientation
        // query below.
        Uri selectedImageUri = InstantCallActivity.getImageContentUri(this, new File(display_image_uri));
        image_uri_FakeAct = display_image_uri;
        try {
            // First treats the string as a URI. When it cannot be opened that way, the
            // FileNotFoundException branch decodes it as a file path at screen size and rotates
            // it.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(display_image_uri));
        } catch (FileNotFoundException ex) {
            try {
                Log.d("fakee", width + "\t" + height);
                String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                int orientation = -1;
                if (cur != null && cur.moveToFirst()) {
                    orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    Log.d("fakee", orientation + "\t" + selectedImageUri);
                }
                bitmap = ExifUtils.resizeBitMapImage1(display_image_uri, width, height);
                if (orientation != -1) {
                    bitmap = InstantCallActivity.rotateBitmap(bitmap, orientation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        } catch (IOException exe) {
            exe.printStackTrace();
        }
        // If every decode failed, bitmap still holds whatever image was loaded before.
        displayImageFakeAct.setImageBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        // Cancels only the task in the myConatactsAsync field. The image loads started elsewhere
        // create new instances.
        if (!myConatactsAsync.isCancelled()) {
            myConatactsAsync.cancel(true);
        }
        super.onDestroy();
    }

    //Async Class
    class MyConatactsAsync extends AsyncTask {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            progressBarTV.setVisibility(View.VISIBLE);
            Log.d("fakee", "\t on preExe");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Log.d("fakee", "\t on doIn");
            //loadImage
            getBitmapRespectToTheCurrentIV(selectedImageUri_gallery);
            Log.d("fakee", "\t on loadImage");

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            Log.d("fakee", "\t on postExe");
            displayImageinIVINFakeAct();
            // Restores the default mode string once the image is shown.
            chooseAsyncStr = "view_contacts";
            progressBar.setVisibility(View.GONE);
            progressBarTV.setVisibility(View.GONE);
        }
    }
}
