/*
 * Opens or creates a private SQLite database, makes sure its three-column contacts table exists,
 * and reads every row into the static name, number and image-path lists. An AsyncTask then walks
 * those lists, turns each stored image path into a Bitmap off the UI thread, and publishes one row
 * at a time. An empty table yields a single placeholder row with no image. The database handle is
 * a public static field opened in onCreate and closed in onDestroy, along with cancelling the
 * task.
 */
package com.ka.funny.prankcaller.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ka.funny.prankcaller.AddUpdateFakeContactsActivity;
import com.ka.funny.prankcaller.ExifUtils;
import com.ka.funny.prankcaller.MyDataAdapter;
import com.ka.funny.prankcaller.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists fake contacts from a local SQLite table. Bitmaps are decoded on a background task and added
 * to the _Dummy lists on the UI thread, and the adapter shows those lists.
 */
public class FakeContactsActivity extends AppCompatActivity {

    /**
     * namesAL, numberAL and imagesAL are parallel: index i in each describes the same table row,
     * and getSQLiteDta fills them in that order.
     */
    static ArrayList<String> namesAL;
    static ArrayList<String> numberAL;
    public static ArrayList<String> imagesAL;
    static ArrayList<String> namesAL_Dummy;
    static ArrayList<String> numberAL_Dummy;
    /**
     * The adapter shows these three lists; they grow one entry per published row.
     */
    static ArrayList<Bitmap> imagesAL_Dummy;
    private RecyclerView.LayoutManager mLayoutManager;
    ProgressBar progressBar;
    TextView progressBarTV;
    static Bitmap bitmap;
    static String chooseAsyncStr = "view_contacts";
    private ImageView addViewImageFaceAct;
    static String uri_image;
    MyDataAdapter myDataAdapter;
    RecyclerView recyclerView;
    public static String nameFakeAct, numberFakeAct, imageFakeAct, image_uri_FakeAct;
    String oldNumberFakeAct;
    Uri selectedImageUri_gallery;
    /**
     * getSQLiteDta reads columns by position 0, 1, 2, which works because SELECT * returns them in
     * the order the CREATE statement declares: name, number, image.
     */
    public static String DB_NAME = "FakeContactsDBA";
    public static String TABLE_NAME = "fake_contacts";
    public static String NAME_COLOUMN = "name";
    public static String NUMBER_COLOUMN = "number";
    public static String IMAGE_COLOUMN = "image";
    /**
     * Copied once when this class is initialized, so later changes to InstantCallActivity's fields
     * are not seen here.
     */
    static int width = InstantCallActivity.width;
    static int height = InstantCallActivity.height;


    public static SQLiteDatabase db;
    // Facebook Banner Ads
    AdView adViewFB ;
    public static final String bannerIDFB = "YOUR_BANNER_PLACEMENT_ID";
    /**
     * An AsyncTask instance can execute only once; each activity instance creates its own, and a
     * second execute throws IllegalStateException.
     */
    MyConatactsAsync myConatactsAsync = new MyConatactsAsync();
    static MyConatactsAsync myConatactsAsync1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fakecontacts);
        adViewFB = new AdView(this, bannerIDFB, AdSize.BANNER_HEIGHT_50);
        RelativeLayout relativeLayout = findViewById(R.id.fb_banner_add1);
        relativeLayout.addView(adViewFB);
        adViewFB.loadAd();
        db = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        // IF NOT EXISTS makes this harmless on every launch after the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" + NAME_COLOUMN + " VARCHAR," + NUMBER_COLOUMN + " VARCHAR," + IMAGE_COLOUMN + " VARCHAR);");
        namesAL = new ArrayList<>();
        numberAL = new ArrayList<>();
        imagesAL = new ArrayList<>();
        namesAL_Dummy = new ArrayList<>();
        numberAL_Dummy = new ArrayList<>();
        imagesAL_Dummy = new ArrayList<>();
        recyclerView = findViewById(R.id.my_recycler_view);
        addViewImageFaceAct = findViewById(R.id.add_imageview);
        progressBar = findViewById(R.id.progressBar);
        // Progress views stay hidden until the task's onPreExecute shows them.
        progressBar.setVisibility(View.GONE);
        progressBarTV = findViewById(R.id.textView2_progress_bar);
        progressBarTV.setVisibility(View.GONE);
        addViewImageFaceAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FakeContactsActivity.this, AddUpdateFakeContactsActivity.class);
                startActivity(i);
                // The list is rebuilt from the database when this screen is opened again.
                finish();
            }
        });
        viewContacts();
    }

    private void viewContacts() {
        //empty db
        if (getSQLiteDta().equals("empty")) {
            namesAL.add(getResources().getString(R.string.no_contacts_to_show));
            numberAL.add(getResources().getString(R.string.please_click_beow_button_to_contnuie));
            imagesAL.add(null);
        }
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        Log.d("fakee", "\t before exec" + "\t");
        // A RUNNING task shows a toast. A FINISHED one passes this check but makes
        // executeOnExecutor throw, which the catch also turns into the same toast.
        if (myConatactsAsync.getStatus() == (AsyncTask.Status.RUNNING)) {
            Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of waiting on the default serial executor.
                myConatactsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (IllegalStateException ise) {
                Toast.makeText(this, R.string.please_wait, Toast.LENGTH_SHORT).show();
                ise.printStackTrace();
            }
            Log.d("fakee", "\t after exec" + "\t" + myConatactsAsync.hashCode());
        }

    }

    /**
     * Returns the sentinel "empty" when the table has no rows, otherwise "". All six lists are
     * cleared first, so repeated calls do not duplicate entries.
     */
    private String getSQLiteDta() {
        namesAL.clear();
        numberAL.clear();
        imagesAL.clear();
        namesAL_Dummy.clear();
        numberAL_Dummy.clear();
        imagesAL_Dummy.clear();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        String s;
        if (c.getCount() == 0) {
            s = "empty";
        } else {
            while (c.moveToNext()) {
                namesAL.add(c.getString(0));
                numberAL.add(c.getString(1));
                // A null image column stays a null entry, keeping imagesAL the same length as
                // namesAL.
                if (c.getString(2) == null) {
                    imagesAL.add(null);
                } else {
                    imagesAL.add(c.getString(2));
                }
            }
            s = "";//non empty
        }
        c.close();
        return s;
    }

    public void showToastMessage(String mesage) {
        Toast.makeText(this, mesage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Maps a media Uri to a file path through the DATA column. When no cursor comes back it falls
     * back to the Uri's own path, and a null Uri gives null. managedQuery ties the cursor to this
     * activity's lifecycle.
     */
    public String getPath(Uri uri) {
        String res = null;
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                res = cursor.getString(column_index);
            } else {
                res = uri.getPath();
            }
        }

        return res;


    }


    @Override
    public void onBackPressed() {
        // Back leads explicitly to CallContactsActivity, and the default back handling is not
        // called.
        Intent i = new Intent(FakeContactsActivity.this, CallContactsActivity.class);
        startActivity(i);
        finish();
    }


    class MyConatactsAsync extends AsyncTask {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so these list changes cannot race the
            // publishing below.
            progressBar.setVisibility(View.VISIBLE);
            progressBarTV.setVisibility(View.VISIBLE);
            Log.d("fakee", "\t on preExe");
            // The adapter's lists change only on the UI thread: here and in onProgressUpdate.
            namesAL_Dummy.clear();
            numberAL_Dummy.clear();
            imagesAL_Dummy.clear();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Log.d("fakee", "\t on doIn");
            String display_image_uri;
            for (int i = 0; i < namesAL.size(); i++) {
                display_image_uri = imagesAL.get(i);
                if (display_image_uri != null) {
                    // Only the orientation lookup in the fallback branch uses this content Uri.
                    Uri selectedImageUri = InstantCallActivity.getImageContentUri(FakeContactsActivity.this, new File(display_image_uri));
                    Bitmap bitmap = null;
                    final int IMAGE_WIDTH = 300;
                    final int IMAGE_HEIGHT = 250;
                    try {
                        // First attempt: the stored string is parsed as a Uri and read through the
                        // content resolver. Only a FileNotFoundException leads to the fallback
                        // below; other IO errors leave bitmap null.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(display_image_uri));
                    } catch (FileNotFoundException e) {
                        try {
                            Log.d("fakee do In", IMAGE_WIDTH + "\t" + IMAGE_HEIGHT);
                            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
                            Cursor cur = managedQuery(selectedImageUri, orientationColumn, null, null, null);
                            // -1 marks that no orientation row was found, which skips rotation.
                            int orientation = -1;
                            if (cur != null && cur.moveToFirst()) {
                                orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
                                Log.d("fakee", orientation + "\t" + selectedImageUri);
                            }
                            // The file path is decoded with a 300 by 250 target size.
                            bitmap = ExifUtils.resizeBitMapImage1(display_image_uri, IMAGE_WIDTH, IMAGE_HEIGHT);
                            if (orientation != -1) {
                                // The MediaStore orientation is in degrees, so a stored 90 makes
                                // rotateBitmap turn the image by 90.
                                bitmap = InstantCallActivity.rotateBitmap(bitmap, orientation);
                            }

                        } catch (Exception e1) {
                            // Any failure here leaves bitmap at whatever was last assigned: null,
                            // or the unrotated decode if rotation threw.
                            e1.printStackTrace();
                        }
                    } catch (IOException exe) {
                        exe.printStackTrace();
                    }

                    // The entry is handed on even when every decode failed (bitmap null), so the
                    // indexes stay aligned. onProgressUpdate adds it and rebuilds the adapter on the
                    // UI thread after each contact, so rows appear as their images load.
                    publishProgress(namesAL.get(i), numberAL.get(i), bitmap);
                } else {
                    // A row with no image path is published with a null bitmap.
                    publishProgress(namesAL.get(i), numberAL.get(i), null);
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            Log.d("fakee", "\t on progressUpdate");
            namesAL_Dummy.add((String) values[0]);
            numberAL_Dummy.add((String) values[1]);
            imagesAL_Dummy.add((Bitmap) values[2]);
            // A new adapter is attached after every row, so the list redraws as each image
            // finishes.
            myDataAdapter = new MyDataAdapter(FakeContactsActivity.this, namesAL_Dummy, numberAL_Dummy, imagesAL_Dummy);
            recyclerView.setAdapter(myDataAdapter);
        }

        @Override
        protected void onPostExecute(Object o) {
            Log.d("fakee", "\t on postExe");
            // Runs only on normal completion; a cancelled task skips it.
            progressBar.setVisibility(View.GONE);
            progressBarTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        if (!myConatactsAsync.isCancelled()) {
            // cancel(true) may interrupt the background decode. The database is closed only after
            // that, and the task itself never touches it.
            myConatactsAsync.cancel(true);
        }
        db.close();
        super.onDestroy();
    }

}
