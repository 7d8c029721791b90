/*
 * Declares callbacks for a CursorLoader finishing with a cursor and being reset.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.content.CursorLoader;
import android.database.Cursor;

public interface SupportCursorLoaderCallbacks {

    void onLoadFinished(CursorLoader cursorLoader, Cursor cursor);

    void onLoaderReset(CursorLoader cursorLoader);

}
