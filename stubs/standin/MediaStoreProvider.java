package standin;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stand-in for the host's media provider, which Robolectric does not have. Registered for the
 * "media" authority with Robolectric.setupContentProvider (never by the manifest), it answers every
 * query as a MediaStore.Images.Media one, with a row for each image file under the external
 * storage directory. As the real one does, it refuses an app without READ_EXTERNAL_STORAGE.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Reading media needs " + Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The only selection the app gives is "DATA like ?", so any selection is read as that.
        Pattern like = selection == null ? null : likePattern(selectionArgs[0]);
        MatrixCursor cursor = new MatrixCursor(projection);
        addImages(Environment.getExternalStorageDirectory(), projection, like, cursor);
        return cursor;
    }

    /**
     * Adds a row per image file in dir and its subfolders, in name order so the rows are stable.
     */
    private void addImages(File dir, String[] projection, Pattern like, MatrixCursor cursor) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(file, projection, like, cursor);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpg|jpeg|png|webp|gif)")
                    && (like == null || like.matcher(file.getAbsolutePath()).matches())) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = column(file, projection[i]);
                }
                cursor.addRow(row);
            }
        }
    }

    private Object column(File file, String column) {
        File parent = file.getParentFile();
        switch (column) {
            case MediaStore.Images.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Images.Media.DISPLAY_NAME:
                return file.getName();
            case MediaStore.Images.Media.SIZE:
                return file.length();
            case MediaStore.Images.Media.BUCKET_DISPLAY_NAME:
                return parent.getName();
            case MediaStore.Images.Media.BUCKET_ID:
                // As MediaStore does: the hash of the lower-cased parent path.
                return parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode();
            default:
                return null;
        }
    }

    /**
     * Turns a SQL LIKE pattern into a regex: % is any run of characters, _ any one character, and
     * ASCII letters match either case, as in SQLite.
     */
    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
