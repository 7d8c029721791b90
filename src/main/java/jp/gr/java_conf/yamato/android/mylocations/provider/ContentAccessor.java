package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Declares insert, bulk insert, update, delete, query and batch apply over content URIs, with the
 * same parameter shapes as Android's ContentResolver. It also inherits the loader cursor access of
 * ContentCursors.
 */
public interface ContentAccessor extends ContentCursors {
  Uri insert(Uri uri, ContentValues values);

  int bulkInsert(Uri uri, ContentValues[] values);

  int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

  int delete(Uri uri, String selection, String[] selectionArgs);

  Cursor query(Uri uri, String[] projection, String selection, String[] selectArgs, String sortOrder);

  /**
   * Declares the checked exceptions a failed batch or remote call raises, so callers must handle
   * them.
   */
  ContentProviderResult[] applyBatch(String authority, ArrayList<ContentProviderOperation> operations)
      throws OperationApplicationException, RemoteException;
}
