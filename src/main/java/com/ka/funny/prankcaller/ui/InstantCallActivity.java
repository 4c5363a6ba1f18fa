/*
 * Lets the user set up a delayed fake incoming call: a name, number and picture are entered or
 * picked, a delay is chosen from a spinner, and an AlarmManager alarm later broadcasts to
 * FakeCallReceiver. Static fields carry state across instances and screens: fromRecyclerAdapter
 * fills the name, number and image before launch and switches onCreate into a read-only mode, and
 * from_String decides whether the call button first offers to save the contact to a SQLite table.
 * Pictures come from contacts, the gallery or DefaultImages; gallery and default pictures are
 * decoded off the UI thread by MyMainActAsync into the shared static bitmap. setUpAlarm writes
 * that bitmap to a file and the call details to SharedPreferences, then schedules the alarm and
 * closes the activity. An interstitial ad is loaded on create and shown once loaded, with a second
 * ad network tried on error.
 */
package com.ka.funny.prankcaller.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ka.funny.prankcaller.ExifUtils;
import com.ka.funny.prankcaller.FakeCallReceiver;
import com.ka.funny.prankcaller.FakeRingingActivity;
import com.ka.funny.prankcaller.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class InstantCallActivity extends AppCompatActivity implements InterstitialAdListener {
    TextView tv_choose_image;
    TextView tv_choose_image_layer;
    Spinner timeSpinner;
    static ImageView selectContactsImage;
    static ImageView chooseImage;
    static ImageView searchImage;
    /**
     * Read by onResume as an index into images after the Default choice; nothing in this class
     * assigns it, so it must hold 0 to 5 by then.
     */
    public static int position;
    private static EditText fakeName;
    private static EditText fakeNumber;

    String userDrawbleImage;
    static Button fakeCallButton;
    static ImageView displayImage;
    static String uri_image = "";

    static String fakeName_Main_Act = "";
    static String fakeNumber_Main_Act = "";
    /**
     * Set to true only by the Default button, so that the next onResume decodes the chosen default
     * picture; the Gallery button clears it.
     */
    public boolean whichButtonClicked;
    /**
     * Mode switch with two values checked in this class, "StartingActivity" and
     * "FromRecyclerAdapter". Being static, it outlives the activity, so it is reset to
     * "StartingActivity" after a recycler-driven call is scheduled or on back press.
     */
    static String from_String = "StartingActivity";
    /**
     * Shared current picture; setUpAlarm saves whichever bitmap was assigned last, by any of the
     * contact, gallery, default or recycler paths.
     */
    static Bitmap bitmap = null;
    /**
     * Target decode size, chosen from screen density in onCreate and also copied into
     * FakeContactsActivity.
     */
    public static int width;
    public static int height;
    public static int ivWidth;
    public static int ivHeight;
    /**
     * Labels shown by the spinner; they run parallel to the seconds array in onItemSelected, same
     * order and fifteen entries each.
     */
    static String[] time = {"  1 sec", "  2 secs", "  5 secs", "10 secs", "20 secs", "30 secs", "  1 min", "  2 mins", "  3 mins", "  5 mins", "10 mins", "15 mins", "20 mins", "30 mins", "  1 hour"};
    /**
     * Delay in seconds added to the current time when the call button is pressed; it stays 0 until
     * the spinner listener sets it.
     */
    static int selectedTime;
    /**
     * Names shared with other classes that read the same fake-contacts table; the CREATE statement
     * spells name and number literally, so renaming these constants alone would break inserts.
     */
    public static String DB_NAME = "FakeContactsDBA";
    public static String TABLE_NAME = "fake_contacts";
    public static String NAME_COLOUMN = "name";
    public static String NUMBER_COLOUMN = "number";
    public static String IMAGE_COLOUMN = "image";
    /**
     * Image string stored with a saved contact; set by every image path, for gallery and default
     * pictures to the resolved file path.
     */
    static String saved_image_uri;
    static SQLiteDatabase db;
    RelativeLayout rl2;
    private InterstitialAd interstitialAd_fb;
    public static final String innerstialIDFB="YOUR_FB_PLACEMENT_ID";// replace with your Placement Id

    static TextView progressBarTV_main;
    static ProgressBar progressBar_main;
    StartAppAd startAppAd;
    Uri selectedImageUri;

    /**
     * Registers this activity as listener before loading, so onAdLoaded shows the ad as soon as it
     * arrives and onError falls back to the other network.
     */
    private void loadInterstitialAdFB(){
        interstitialAd_fb = new InterstitialAd(getApplicationContext(),innerstialIDFB);
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }
    TextView tv_set_message_main_act;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        setContentView(R.layout.activity_instantcall);
        startAppAd = new StartAppAd(this);
        loadInterstitialAdFB();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Resource URI of the drawable named user; shown for a new entry and used when a picked
        // contact has no photo.
        userDrawbleImage = "android.resource://" + this.getPackageName() + "/drawable/" + "user";

        fakeName = this.findViewById(R.id.fakename);
        fakeNumber = this.findViewById(R.id.fakenumber);
        timeSpinner = findViewById(R.id.spinner22);
        rl2 = findViewById(R.id.relative_layout_2);
        tv_choose_image = findViewById(R.id.choose_image_tv_main_activity);
        tv_choose_image_layer = findViewById(R.id.tv_layer_face_act);
        tv_set_message_main_act = findViewById(R.id.tv_set_message_main_act);
        tv_set_message_main_act.setVisibility(View.GONE);
        progressBar_main = findViewById(R.id.progressBar2_main_act);
        progressBarTV_main = findViewById(R.id.textView2_progress_bar_main_act);
        progressBar_main.setVisibility(View.GONE);
        progressBarTV_main.setVisibility(View.GONE);
        // Exact match on densityDpi: only the listed buckets get their own size, and any other
        // value, such as 420, takes the default branch.
        int density = getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                width = 340;
                height = 300;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                width = 402;
                height = 350;
                break;
            case DisplayMetrics.DENSITY_HIGH:
                width = 492;
                height = 410;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                width = 482;
                height = 410;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                width = 656;
                height = 550;
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                width = 992;
                height = 1046;
                break;
            case DisplayMetrics.DENSITY_TV:
                width = 1352;
                height = 1302;
                break;
            default:
                width = 1312;
                height = 1292;
        }

        FakeContactsActivity.width = width;
        FakeContactsActivity.height = height;
        final ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_sub_layout, time);
        timeAdapter.setDropDownViewResource(R.layout.spinner_sub_layout);
        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Maps the picked label to seconds by position, for example position 7, "  2 mins",
            // gives 120.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // delay in seconds for each entry of the time list
                selectedTime = new int[]{1, 2, 5, 10, 20, 30, 60, 120, 180, 300, 600, 900, 1200, 1800, 3600}[position];
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        displayImage = findViewById(R.id.iv_display_pic);
        selectContactsImage = findViewById(R.id.iv_select_contacts);

        selectContactsImage
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone content type makes the picker return a phone data row, which
                        // is why the request-code 1 branch of onActivityResult can read NUMBER
                        // from it.
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        startActivityForResult(intent, 1);
                    }
                });

        chooseImage = findViewById(R.id.chooseimage);
        chooseImage
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Gallery starts a picker with request code 2, handled in
                        // onActivityResult; Default opens DefaultImages and relies on onResume to
                        // pick up the result when this activity returns.
                        AlertDialog.Builder builder = new AlertDialog.Builder(InstantCallActivity.this);
                        builder.setMessage("Choose Image From : ")
                                .setCancelable(true)
                                .setPositiveButton("Gallery",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int id) {
                                                whichButtonClicked = false;
                                                Intent pickPhoto = new Intent(
                                                        Intent.ACTION_PICK,
                                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                                startActivityForResult(pickPhoto, 2);
                                            }
                                        })
                                .setNegativeButton(" Default",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    final DialogInterface dialog,
                                                    final int id) {
                                                whichButtonClicked = true;
                                                startActivity(new Intent(InstantCallActivity.this, DefaultImages.class));
                                                Log.d("TAG", "onItemClick: position 1");
                                            }
                                        });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                });

        fakeCallButton = findViewById(R.id.fakecalls);
        fakeCallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The alarm time is fixed at click time, so time spent in the save dialog does not
                // push the call later; for example a 30-second delay gives now plus 30000 ms.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.SECOND, selectedTime);
                final long currentFakeTime = calendar.getTimeInMillis();
                final String fakeNameEntered = fakeName.getText().toString();
                final String fakeNumberEntered = fakeNumber.getText().toString();
                // Both fields must be non-empty; a value of only spaces still passes.
                if (!(fakeNameEntered.equals(""))
                        && !(fakeNumberEntered.equals(""))) {
                    System.out.println("Fake name" + fakeNameEntered);
                    System.out.println("Fake number" + fakeNumberEntered);

                    // Both dialog buttons schedule the alarm; Save also inserts a row first.
                    if (from_String.equals("StartingActivity")) {
                        new AlertDialog.Builder(InstantCallActivity.this)
                                .setTitle(getResources().getString(R.string.save))
                                .setMessage(getResources().getString(R.string.do_you_want_to_save))
                                .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The table is created on demand on each save and the
                                        // database is closed right after; there is no key, so
                                        // saving the same name and number twice adds two rows.
                                        db = openOrCreateDatabase(DB_NAME,
                                                Context.MODE_PRIVATE, null);
                                        db.execSQL("CREATE TABLE IF NOT EXISTS "
                                                + TABLE_NAME
                                                + "(name VARCHAR,number VARCHAR,"
                                                + IMAGE_COLOUMN
                                                + " VARCHAR);");
                                        ContentValues cv = new ContentValues();
                                        cv.put(NAME_COLOUMN, fakeNameEntered);
                                        cv.put(NUMBER_COLOUMN, fakeNumberEntered);
                                        cv.put(IMAGE_COLOUMN, saved_image_uri);
                                        db.insert(TABLE_NAME, null, cv);
                                        db.close();

                                        Toast.makeText(InstantCallActivity.this, R.string.fake_contact_added, Toast.LENGTH_SHORT).show();
                                        // setUpAlarm finishes the activity, so it runs last, after
                                        // the toast is queued.
                                        setUpAlarm(currentFakeTime, fakeNameEntered, fakeNumberEntered, saved_image_uri);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        setUpAlarm(currentFakeTime, fakeNameEntered, fakeNumberEntered, saved_image_uri);
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }
                    // This check comes after the StartingActivity one on purpose: the reset inside
                    // it would otherwise make the save dialog fire as well in the same click.
                    if (from_String.equals("FromRecyclerAdapter")) {
                        from_String="StartingActivity";
                        setUpAlarm(currentFakeTime, fakeNameEntered, fakeNumberEntered, saved_image_uri);
                    }
                } else
                    Toast.makeText(InstantCallActivity.this, R.string.please_enter_all_values, Toast.LENGTH_SHORT).show();
            }
        });

        // Normal mode: every input is editable and the picture starts as the user drawable.
        if (from_String.equals("StartingActivity")) {
            selectContactsImage.setVisibility(View.VISIBLE);
            fakeName.setVisibility(View.VISIBLE);
            fakeName.setEnabled(true);
            fakeNumber.setVisibility(View.VISIBLE);
            fakeNumber.setEnabled(true);
            chooseImage.setVisibility(View.VISIBLE);
            chooseImage.setEnabled(true);
            fakeCallButton.setVisibility(View.VISIBLE);
            fakeCallButton.setEnabled(true);
            tv_choose_image.setVisibility(View.VISIBLE);
            tv_choose_image_layer.setVisibility(View.VISIBLE);
            setDisplayImageWithStr(userDrawbleImage, "", "");
        }
        // Recycler mode: name, number and picture come from fromRecyclerAdapter and are shown
        // read-only; only the delay and the call button stay usable.
        if (from_String.equals("FromRecyclerAdapter")) {
            selectContactsImage.setVisibility(View.GONE);
            fakeName.setVisibility(View.VISIBLE);
            fakeName.setEnabled(false);
            fakeNumber.setVisibility(View.VISIBLE);
            fakeNumber.setEnabled(false);
            chooseImage.setVisibility(View.VISIBLE);
            chooseImage.setEnabled(false);
            fakeCallButton.setVisibility(View.VISIBLE);
            fakeCallButton.setEnabled(true);
            tv_choose_image.setVisibility(View.GONE);
            tv_set_message_main_act.setVisibility(View.VISIBLE);
            tv_choose_image_layer.setVisibility(View.GONE);
            Log.d("fakee ", saved_image_uri + "\tfromRecyclerAdapter\t" + fakeName_Main_Act + "\t" + fakeNumber_Main_Act);
            setDisplayImageWithStr(saved_image_uri, fakeName_Main_Act, fakeNumber_Main_Act);
        }
    }

    @Override
    protected void onResume() {
        // True after the user chose "Default" and DefaultImages was opened. position must be a
        // valid index into images (0 to 5). The flag is cleared here, so only this first resume
        // decodes and saves the image.
        if (whichButtonClicked) {
            whichButtonClicked = false;
            // The default drawable is decoded here, then inserted into MediaStore by getImageUri,
            // so that MyMainActAsync can resolve it to a path like a gallery pick.
            bitmap = BitmapFactory.decodeResource(getResources(), images[position]);
                Log.d("TAG", "onItemClick: position 3   " + position);
            selectedImageUri = getImageUri(bitmap);
            new MyMainActAsync().execute();
        }
        super.onResume();
    }
     /**
      * Stores the bitmap as a new MediaStore image and returns the content URI that insertImage
      * reports for it.
      */
     public Uri getImageUri(Bitmap inImage) {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
         String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
         return Uri.parse(path);
     }
    /**
     * Must be called before this activity starts, so that onCreate takes the FromRecyclerAdapter
     * branch. uri_image and saved_image_uri both receive the same string.
     */
    public static void fromRecyclerAdapter(String fromString, String display_image_uri, String displayName, String displayNumber) {
        fakeName_Main_Act = displayName;
        fakeNumber_Main_Act = displayNumber;
        uri_image = display_image_uri;
        saved_image_uri = display_image_uri;
        Log.d("fakee ", display_image_uri + "\tfromRecyclerAdapter\t" + fromString);
        from_String = fromString;
    }

    /**
     * The broadcast intent carries no extras; the name, number and saved picture reach the call
     * screen through the fake_call_app preferences written here.
     */
    public void setUpAlarm(long selectedTimeInMilliseconds, String fakeName, String fakeNumber, String fakeImage) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, FakeCallReceiver.class);
        SharedPreferences.Editor editor = getSharedPreferences("fake_call_app", MODE_PRIVATE).edit();
        editor.putString("call_name", fakeName);
        editor.putString("call_number", fakeNumber);
        // The image entry is the file name that savebitmap returns after writing the current
        // static bitmap.
        editor.putString("call_image", savebitmap(bitmap));
        Log.d("fakee now", savebitmap(bitmap) + "\t" + fakeName + "\t" + fakeNumber);
        editor.commit();
        Log.d("fakee now2", bitmap + "\t" + fakeName + "\t" + fakeNumber);

        PendingIntent fakePendingIntent;
        // FLAG_IMMUTABLE is only passed from API 23 on; older versions get no flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Request code 0 and the same intent every time give an equal PendingIntent, so
            // AlarmManager.set replaces any earlier pending fake call and only one is ever
            // scheduled.
            fakePendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            fakePendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        }
        // Paired with onBackPressed, which sets "cancel"; scheduling a call sets it back to
        // "not_cancel".
        FakeRingingActivity.flag = "not_cancel";
        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, selectedTimeInMilliseconds, fakePendingIntent);
        Toast.makeText(getApplicationContext(), R.string.your_fake_call_time_has_been_set, Toast.LENGTH_SHORT).show();
        finish();
    }
    /**
     * Turns an image Uri into a file path through the DATA column. If the query returns no cursor,
     * the Uri's own path is used, and if the row names no file, the Uri itself; a null uri gives
     * null. managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the returned URI is decoded in the background by MyMainActAsync. A
        // cancelled pick skips this branch.
        if (resultCode == RESULT_OK && requestCode == 2) {

            Log.d("TAG", "onActivityResult: 2");
            selectedImageUri = data.getData();
            new MyMainActAsync().execute();
        }
        // Contact result: number, name and photo are read from the first row and shown; the cursor
        // is closed in finally even if reading fails.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Method that will handle the returned data when the user has picked a contact.
                if (data != null) {
                    Uri uri = data.getData();
                    Log.d("fakee", "2");
                    if (uri != null) {
                        Cursor c = null;
                        try {
                            Log.d("fakee", "2");
                            c = getContentResolver().query(uri, new String[]{
                                            ContactsContract.CommonDataKinds.Phone.NUMBER, // 0
                                            ContactsContract.Data.DISPLAY_NAME, // 1
                                            ContactsContract.Data.PHOTO_URI // 2 for full sized photo
                                    }, null, null, null);
                            Log.d("fakee", "4");
                            if (c != null && c.moveToFirst()) {
                                String number = c.getString(0);
                                String name = c.getString(1);
                                String image_uri_contact = c.getString(2);
                                String display_image_uri;
                                // Contacts without a photo fall back to the user drawable, so
                                // saved_image_uri is never null on this path.
                                if (image_uri_contact != null) {
                                    display_image_uri = image_uri_contact;
                                } else {
                                    display_image_uri = userDrawbleImage;
                                }
                                saved_image_uri = display_image_uri;
                                setDisplayImageWithStr(display_image_uri, name, number);
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees with filtering; a 90 rotation of a 400x300
     * bitmap gives 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

    }

    @Override
    public void onBackPressed() {
        FakeRingingActivity.flag = "cancel";
        if (from_String.equals("StartingActivity")) {
            Intent i = new Intent(InstantCallActivity.this, CallContactsActivity.class);
            startActivity(i);
            finish();
        }
        if(from_String.equals("FromRecyclerAdapter"))
        {
            from_String="StartingActivity";
            Intent in = new Intent(InstantCallActivity.this, FakeContactsActivity.class);
            startActivity(in);
            finish();
        }

    }
    /**
     * Finds the MediaStore row whose DATA equals the file's absolute path and returns its content
     * URI, for example id 42 gives EXTERNAL_CONTENT_URI/42. With no row, an existing file is
     * inserted as a new row; a missing file gives null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Tries the string first as a URI the content resolver can open. On FileNotFoundException it
     * treats the string as a file path, resizes it to width by height and rotates it by the
     * MediaStore orientation; any other IOException leaves bitmap as it was.
     */
    private void setDisplayImageWithStr(String display_image_uri, String displayName, String displayNumber) {
        fakeName_Main_Act = displayName;
        fakeNumber_Main_Act = displayNumber;
        uri_image = display_image_uri;
        // The image shown is the one a saved contact keeps.
        saved_image_uri = display_image_uri;
        fakeName.setText(displayName);
        fakeNumber.setText(displayNumber);
         Log.d("fakee", display_image_uri + "\t" + ivHeight);
        // The file and its content URI matter only to the fallback, which uses the URI to query
        // orientation.
        File file = new File(display_image_uri);
        Uri selectedImageUri = getImageContentUri(this, file);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(display_image_uri));
        } catch (FileNotFoundException e) {
            try {
                Log.d("fakee MainAct orien", width + "\t" + height);
                String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                Log.d("fakee MainAct orien2", width + "\t" + height);
                Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                Log.d("fakee MainAct orien3", width + "\t" + cur);
                int orientation = -1;
                if (cur != null && cur.moveToFirst()) {
                    orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                    Log.d("fakee MainAct orien4", orientation + "\t" + orientation);
                }
                Log.d("fakee MainAct orien5", width + "\t" + height);
                // Decoded from the path with the density-based size, then rotated only when an
                // orientation was found.
                bitmap = ExifUtils.resizeBitMapImage1(display_image_uri, width, height);
                if (orientation != -1) {
                    bitmap = rotateBitmap(bitmap, orientation);
                }
            }
            catch (Exception ee){ee.printStackTrace();}

        } catch (IOException e) {
        }

        // Shows whatever bitmap holds; if every decode failed it is the previous picture.
        displayImage.setImageBitmap(bitmap);
    }

    /**
     * The six default pictures, indexed by position in onResume.
     */
    int[] images = {R.drawable.girl1, R.drawable.girl2, R.drawable.girl3, R.drawable.girl4,
            R.drawable.girl5, R.drawable.girl6};

    /**
     * Runs on the AsyncTask background thread. It sets the static bitmap and saved_image_uri; the
     * image view is updated later, on the UI thread, in onPostExecute.
     */
    public void getImagefromGalerryMainAct(){
        // getPath resolves the content URI to a file path, or falls back to the URI string when
        // the row has no file.
        String selectedImagePath = getPath(selectedImageUri);
        Log.d("fakee", selectedImageUri + "\t" + selectedImagePath);
        try {
            // The path is tried as a file first; if that fails, it is parsed as a URI, which
            // covers a path that is really a content URI string.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.fromFile(new File(selectedImagePath)));
        } catch (IOException e) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(selectedImagePath));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException exe) {
                exe.printStackTrace();
            }
            e.printStackTrace();
        }
        // The resize target is the density-based size set in onCreate.
        ivWidth = width;
        ivHeight = height;
        Log.d("fakee", ivWidth + "\t" + ivHeight);
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        // Orientation in degrees comes from MediaStore for the picked URI; -1 means no row was
        // found and no rotation is done.
        Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
        int orientation = -1;
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            Log.d("fakee", orientation + "\t" + selectedImageUri);
        }


        // This downsized decode replaces the bitmap loaded above, unless the image has no file,
        // only a content URI.
        if (!selectedImagePath.startsWith(ContentResolver.SCHEME_CONTENT)) {
            bitmap = ExifUtils.resizeBitMapImage1(selectedImagePath, ivWidth, ivHeight);
        }

        if (orientation != -1) {
            bitmap = rotateBitmap(bitmap, orientation);
        }
        // The resolved path, not the picked URI, is what a saved contact keeps.
        saved_image_uri = selectedImagePath;
    }

    /**
     * Shows a modal progress dialog, decodes the picked picture on the background thread, then
     * shows it and dismisses the dialog on the UI thread. selectedImageUri must be set before
     * execute.
     */
    class MyMainActAsync extends AsyncTask {
        Dialog d;
        @Override
        protected void onPreExecute() {
            d = new Dialog(InstantCallActivity.this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.progress_dialog);
            d.setCanceledOnTouchOutside(false);
            d.show();

            Log.d("fakee", "visible");
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Log.d("fakee", "started back ground");
            getImagefromGalerryMainAct();
            Log.d("fakee", "completed back ground");
            return null;
        }
        @Override
        protected void onPostExecute(Object o) {
            displayBitmapInIV();
            d.dismiss();
            Log.d("fakee", "gone");
        }
    }

    void displayBitmapInIV(){
        displayImage.setImageBitmap(bitmap);
    }
    /**
     * Writes the bitmap as PNG to one fixed file in the external storage root, deleting the old
     * file first so only the latest picture is kept. It returns the base name without directory or
     * extension, and stream errors are only printed.
     */
    private String savebitmap(Bitmap btmp) {
        OutputStream outStream = null;
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        String filename = "fake_call_tmp_bitmap";
        File file = new File(extStorageDirectory, filename + ".png");
        if (file.exists()) {
            file.delete();
            Log.d("file exist", file + "," + "Bitmap= " + filename);
        }
        try {
            outStream = new FileOutputStream(file);
            btmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("file", "" + file);
        return filename;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * If the first ad network fails, after one second an ad from the second network is shown and
     * another is loaded for later.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                startAppAd.showAd();
                startAppAd.loadAd();
            }
        }, 1000);
    }

    /**
     * The ad is shown as soon as it loads, whatever the user is doing on the screen.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        interstitialAd_fb.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
    @Override
    protected void onDestroy(){
        if(interstitialAd_fb!=null) {
            interstitialAd_fb.destroy();
        }
        super.onDestroy();
    }
}
