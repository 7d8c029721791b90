/*
 * Manages the activity's cursor loaders, keyed by loader id. setupLoader starts a loader and
 * records its adapter, extra callbacks and UnitedItemsOperation, and changeCursor restarts it with
 * a new query. Each load result goes to the adapter, is stored for loaderCursor, and is then
 * handed to the callbacks and the UnitedItemsOperation; a reset clears the adapter and the stored
 * cursor. All the maps use loader ids as keys, so setupLoader must run for an id before
 * changeCursor or loaderCursor.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CursorAdapter;

import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.yamato.android.mylocations.UnitedItemsOperation;

public class GeoCursors implements ContentCursors {

  /**
   * Selectors accepted by projection(); any other value throws.
   */
  public static final int PROJECTION_FULL = 100;
  public static final int PROJECTION_ID = 200;
  public static final int PROJECTION_CATEGORY = 300;

  private Activity mActivity;
  private Map<Integer, CursorLoader> mCursorLoaders;
  private Map<Integer, CursorAdapter> mCursorAdapters;
  private Map<Integer, SupportCursorLoaderCallbacks> mSupportCallbacksPool;
  private Map<Integer, UnitedItemsOperation<Integer, Cursor>> mUnitedOperations;
  /**
   * Latest cursor for each loader id: null until the first load finishes, and null again after a
   * reset.
   */
  private Map<Integer, Cursor> mCursors;
  private LoaderManager mLoaderManager;

  @SuppressLint("UseSparseArrays")
  public GeoCursors(Activity activity) {
    mActivity = activity;
    mCursorLoaders = new HashMap<Integer, CursorLoader>();
    mCursorAdapters = new HashMap<Integer, CursorAdapter>();
    mSupportCallbacksPool = new HashMap<Integer, SupportCursorLoaderCallbacks>();
    mUnitedOperations = new HashMap<Integer, UnitedItemsOperation<Integer, Cursor>>();
    mCursors = new HashMap<Integer, Cursor>();
    mLoaderManager = mActivity.getLoaderManager();
  }

  @Override
  public Cursor loaderCursor(int loaderId) {
    // An id that was never set up throws, while a set-up id whose load has not finished returns
    // null.
    if (!mCursors.containsKey(loaderId))
      throw new IllegalStateException("Cursor not prepared");
    return mCursors.get(loaderId);
  }

  /**
   * Loads rows of GeoProvider.URI_LOCATIONS with the full projection and no selection or sort
   * order.
   */
  public void setupLoader(int loaderId, CursorAdapter adapter) {
    setupLoader(loaderId, GeoProvider.URI_LOCATIONS, projection(PROJECTION_FULL), null, null, null, adapter, null,
        null);
  }

  public void setupLoader(int loaderId, CursorAdapter adapter, SupportCursorLoaderCallbacks callbacks) {
    setupLoader(loaderId, GeoProvider.URI_LOCATIONS, projection(PROJECTION_FULL), null, null, null, adapter,
        callbacks, null);
  }

  public void setupLoader(int loaderId, final Uri uri, final String[] projection, final String selection,
      final String[] selectionArgs, final String sortOrder, final CursorAdapter adapter,
      final SupportCursorLoaderCallbacks supportCallbacks, final UnitedItemsOperation<Integer, Cursor> unitedOperation) {
    // Each id may be set up only once; changeCursor is the way to change its query.
    if (mCursorLoaders.containsKey(loaderId))
      throw new IllegalStateException("Loader already set up");
    mCursorLoaders.put(
        loaderId,
        (CursorLoader) mLoaderManager.initLoader(
            loaderId,
            null,
            createLoaderCallbacks(loaderId, uri, projection, selection, selectionArgs, sortOrder, adapter,
                supportCallbacks, unitedOperation)));
    mCursorAdapters.put(loaderId, adapter);
    mSupportCallbacksPool.put(loaderId, supportCallbacks);
    // The map stores the value returned by register(loaderId), while the loader callbacks keep the
    // operation as it was passed in.
    mUnitedOperations.put(loaderId, unitedOperation != null ? unitedOperation.register(loaderId) : null);
    mCursors.put(loaderId, null);
  }

  @Override
  public void changeCursor(int loaderId, final Uri uri, final String selection, final String[] selectionArgs,
      final String sortOrder) {
    if (!mCursorLoaders.containsKey(loaderId))
      throw new IllegalStateException("Unable to change Loader");
    // The projection always comes from the loader stored by setupLoader, since the loader built by
    // restartLoader is never put in mCursorLoaders. A changed query therefore keeps its columns.
    String[] projection = mCursorLoaders.get(loaderId).getProjection();
    CursorAdapter adapter = mCursorAdapters.get(loaderId);
    SupportCursorLoaderCallbacks supportCallbacks = mSupportCallbacksPool.get(loaderId);
    UnitedItemsOperation<Integer, Cursor> unitedOperation = mUnitedOperations.get(loaderId);
    // restartLoader replaces the old loader with a new one built through these fresh callbacks,
    // which capture the new URI, selection and sort order.
    mLoaderManager.restartLoader(
        loaderId,
        null,
        createLoaderCallbacks(loaderId, uri, projection, selection, selectionArgs, sortOrder, adapter, supportCallbacks,
            unitedOperation));
  }

  private LoaderManager.LoaderCallbacks<Cursor> createLoaderCallbacks(final int loaderId, final Uri uri,
      final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder,
      final CursorAdapter adapter, final SupportCursorLoaderCallbacks callbacks,
      final UnitedItemsOperation<Integer, Cursor> unitedOperation) {
    return new LoaderManager.LoaderCallbacks<Cursor>() {
      @Override
      public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(mActivity, uri, projection, selection, selectionArgs, sortOrder);
      }

      @Override
      public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter gets the cursor and mCursors is updated before the callbacks run, so a
        // callback that calls loaderCursor sees the new cursor.
        if (adapter != null)
          adapter.swapCursor(data);
        mCursors.put(loaderId, data);
        if (callbacks != null)
          callbacks.onLoadFinished((CursorLoader) loader, data);
        if (unitedOperation != null)
          unitedOperation.operateItem(loaderId, data);
      }

      @Override
      public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter drops its cursor and the stored cursor becomes null. The
        // UnitedItemsOperation is not notified.
        if (adapter != null)
          adapter.swapCursor(null);
        mCursors.put(loaderId, null);
        if (callbacks != null)
          callbacks.onLoaderReset((CursorLoader) loader);
      }
    };
  }

  /**
   * Returns a new array for the given selector; PROJECTION_ID, for example, gives {"_id"}, and an
   * unknown value throws IllegalArgumentException.
   */
  public static String[] projection(int type) {
    String[] columns = null;
    switch (type) {
    case PROJECTION_FULL:
      columns =
          new String[] { "_id",
              "name",
              "category",
              "address",
              "description",
              "date_int",
              "rating_int",
              "lat_rad",
              "lng_rad",
              "options" };
      break;
    case PROJECTION_ID:
      columns = new String[] { "_id" };
      break;
    case PROJECTION_CATEGORY:
      columns = new String[] { "category" };
      break;
    default:
      throw new IllegalArgumentException();
    }
    return columns;
  }
}
