package com.ka.funny.prankcaller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the host that the tests supply: the media store and the contacts provider as on a
 * device, and ways to follow the app from screen to screen.
 */
public class TestHost {

    /** Puts the media store in place and runs the app's AsyncTasks where they are started. */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets a moment pass, long enough for the screen to lay itself out. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the activity that the next started intent names, as the system would. */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text that the screen shows, one a line. */
    public static String screenText(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return view.getClass().getSimpleName().replace("AppCompat", "") + ": " + ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** The colour at the middle of a bitmap. */
    public static int middleColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour at the middle of the bitmap that an image view shows. */
    public static int shownColour(ImageView image) {
        return middleColour(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    /** Whether two colours differ by at most a lossy encoding's error in each channel. */
    public static boolean sameColour(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 12) {
                return false;
            }
        }
        return true;
    }

    /** An image file as the gallery would hold it. */
    public static File imageFile(File dir, String name, int colour) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(dir, name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A gallery image whose media row names no file, as newer devices keep them. */
    public static Uri imageWithoutFile(File dir, int colour) throws IOException {
        ContentValues row = new ContentValues();
        row.putNull(MediaStore.Images.Media.DATA);
        row.put(MediaProvider.STORED_AT, imageFile(dir, "stored" + colour + ".png", colour).getPath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    /**
     * MediaStore.Images.Media as on a device: getBitmap decodes what the URI opens, and a string
     * that is no URI has no provider. Robolectric's own hands back a blank bitmap for any URI.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            if (uri.getScheme() == null) {
                throw new FileNotFoundException("No content provider: " + uri);
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The media store as an app with legacy storage sees it, which may name an image's file in
     * DATA; Robolectric's own refuses that.
     */
    public static class MediaProvider extends ContentProvider {
        /** Where the provider keeps the bytes of an image whose row names no file. */
        static final String STORED_AT = "stored_at";
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            if (!row.containsKey(MediaStore.Images.Media.DATA)) {
                File file = new File(getContext().getCacheDir(), "media" + rows.size() + ".jpg");
                row.put(MediaStore.Images.Media.DATA, file.getPath());
            }
            row.put(MediaStore.Images.Media.ORIENTATION, 0);
            rows.add(row);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size() - 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            ContentValues row = rows.get((int) ContentUris.parseId(uri));
            String data = row.getAsString(MediaStore.Images.Media.DATA);
            File file = new File(data != null ? data : row.getAsString(STORED_AT));
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            rows.get((int) ContentUris.parseId(uri)).putAll(values);
            return 1;
        }

        /** A row by its id, or the rows whose DATA is the one selection argument. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String last = uri.getLastPathSegment();
            for (int id = 0; id < rows.size(); id++) {
                ContentValues row = rows.get(id);
                if (last.matches("\\d+") ? Integer.parseInt(last) == id
                        : selectionArgs[0].equals(row.getAsString(MediaStore.Images.Media.DATA))) {
                    Object[] values = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        values[i] = projection[i].equals(MediaStore.Images.Media._ID) ? id : row.get(projection[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The contacts provider with one contact, which the picker hands back. */
    public static class ContactsProvider extends ContentProvider {
        public static Uri install() {
            Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
            return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 1);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                if (projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
                    row[i] = "555 0199";
                } else if (projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME)) {
                    row[i] = "Bob Picked";
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
