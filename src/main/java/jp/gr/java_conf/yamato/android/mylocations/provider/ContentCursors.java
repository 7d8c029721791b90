/*
 * Declares access to a cursor by loader id, and a restart of that loader with a new URI, selection
 * and sort order.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.database.Cursor;
import android.net.Uri;

public interface ContentCursors {
  Cursor loaderCursor(int loaderId);

  void changeCursor(int loaderId, final Uri uri, final String selection, final String[] selectionArgs,
      final String sortOrder);
}
