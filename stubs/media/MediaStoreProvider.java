/*
 * Stand-in for the device's media store (Robolectric has none): a ContentProvider for the
 * authority "media" that answers queries on MediaStore.Images.Media.EXTERNAL_CONTENT_URI with the
 * _ID and DATA columns of the image files found under external storage at query time, applying
 * the caller's selection, arguments and order, and opens an image's file for reading (which is
 * how MediaStore.Images.Thumbnails.getThumbnail reaches it). A file keeps its _ID while it exists.
 * The start command and the tests register it, as the host: Robolectric.setupContentProvider.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

  public static final String AUTHORITY = "media";
  private static final String TABLE = "images";

  private SQLiteDatabase mDatabase;

  @Override
  public boolean onCreate() {
    mDatabase = SQLiteDatabase.create(null);
    mDatabase.execSQL("CREATE TABLE " + TABLE + " (" + MediaStore.Images.Media._ID
        + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MediaStore.Images.Media.DATA + " TEXT UNIQUE)");
    return true;
  }

  @Override
  public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    index();
    if (isItem(uri)) {
      return mDatabase.query(TABLE, projection, MediaStore.Images.Media._ID + " = ?",
          new String[] {uri.getLastPathSegment()}, null, null, sortOrder);
    }
    return mDatabase.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
  }

  /** Brings the table in line with the image files under external storage now. */
  private void index() {
    List<String> paths = new ArrayList<String>();
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      collect(Environment.getExternalStorageDirectory(), paths);
    }
    mDatabase.beginTransaction();
    try {
      Cursor known = mDatabase.query(TABLE, new String[] {MediaStore.Images.Media.DATA}, null, null, null, null, null);
      while (known.moveToNext()) {
        if (!paths.contains(known.getString(0))) {
          mDatabase.delete(TABLE, MediaStore.Images.Media.DATA + " = ?", new String[] {known.getString(0)});
        }
      }
      known.close();
      for (String path : paths) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        mDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
      }
      mDatabase.setTransactionSuccessful();
    } finally {
      mDatabase.endTransaction();
    }
  }

  private static void collect(File dir, List<String> paths) {
    File[] files = dir.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      if (files[i].isDirectory()) {
        collect(files[i], paths);
      } else if (files[i].getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
        try {
          paths.add(files[i].getCanonicalPath());
        } catch (IOException e) {
          paths.add(files[i].getAbsolutePath());
        }
      }
    }
  }

  private static boolean isItem(Uri uri) {
    return uri.getPathSegments().size() > 0 && uri.getLastPathSegment().matches("\\d+");
  }

  @Override
  public String getType(Uri uri) {
    return isItem(uri) ? "image/*" : null;
  }

  @Override
  public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    Cursor c = mDatabase.query(TABLE, new String[] {MediaStore.Images.Media.DATA},
        MediaStore.Images.Media._ID + " = ?", new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null);
    try {
      if (!c.moveToFirst()) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
    } finally {
      c.close();
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("the stand-in indexes the files it finds");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("the stand-in indexes the files it finds");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("the stand-in indexes the files it finds");
  }
}
