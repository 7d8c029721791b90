/*
 * Shows the stored locations that match the current search as a checkable list, and lets the user
 * search, edit the checked rows in a dialog, and back up or restore the location table to a single
 * backup file. onCreate rebuilds MapState and SearchState, then registers two loaders through
 * GeoCursors: the filtered list that feeds the adapter, and a distinct category query. As a
 * ContentAccessor it lets fragments swap the list query, read any loader's cursor and get the live
 * state objects by tag. Backup and restore run as background task fragments and report the result
 * with a toast.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.DialogFragment;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import jp.gr.java_conf.yamato.android.mylocations.dialog.GeoDataDialogFragment;
import jp.gr.java_conf.yamato.android.mylocations.dialog.GeoSearchDialogFragment;
import jp.gr.java_conf.yamato.android.mylocations.dialog.MessageDialog;
import jp.gr.java_conf.yamato.android.mylocations.map.MapState;
import jp.gr.java_conf.yamato.android.mylocations.provider.CheckableGeoItemCursorAdapter;
import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.DatabaseTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoCursors;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;
import jp.gr.java_conf.yamato.android.mylocations.provider.SupportCursorLoaderCallbacks;
import jp.gr.java_conf.yamato.android.mylocations.task.BackgroundTaskFragment;
import jp.gr.java_conf.yamato.android.mylocations.task.FileAccessTask;
import jp.gr.java_conf.yamato.android.mylocations.task.GeoTableExporter;
import jp.gr.java_conf.yamato.android.mylocations.task.GeoTableImporter;

public class GeoActivity extends ActivityForFragment implements ContentAccessor{

  /**
   * Loader ids registered in onCreate; changeCursor accepts only LOADER_SEARCH_LIST.
   */
  public static final int LOADER_SEARCH_LIST = 100;
  public static final int LOADER_CATEGORY = 200;

  /**
   * Both state objects are built in onCreate, written back in onSaveInstanceState and handed out
   * by reference through pickObject, so dialogs that change them change this activity's state.
   */
  private MapState mMapState;
  private SearchState mSearchState;
  /**
   * Assigned only after both loaders are set up, which is why the load callback checks it for
   * null.
   */
  private CheckBox chkWhole;
  private CheckableGeoItemCursorAdapter mAdapter;

  private GeoCursors mGeoCursors;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 初回起動時はIntentで渡された状態を使う
    if (savedInstanceState == null) {
      Intent intent = this.getIntent();
      // Only on a fresh start (no saved state) is the intent's bundle used in place of
      // savedInstanceState; if the extra is absent, both state objects are built from null.
      if (intent != null && intent.hasExtra("jp.gr.java_conf.yamato.android.mylocations.DATA_GEO_STATE")) {
        savedInstanceState = intent.getBundleExtra("jp.gr.java_conf.yamato.android.mylocations.DATA_GEO_STATE");
      }
    }
    mMapState = new MapState(savedInstanceState);
    mSearchState = new SearchState(savedInstanceState);

    // Keeps the soft keyboard hidden when the screen opens.
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    setContentView(R.layout.activity_geo);

    mGeoCursors = new GeoCursors(this);

    // リストビュー作成
    mAdapter = new CheckableGeoItemCursorAdapter(this, R.layout.row_location, null, 0);

    // The first query is filtered by the restored SearchState, so after recreation the list shows
    // the same search result.
    DatabaseTools.StatementBuilder b = GeoProviderTools.getSelectionFromSearchState(mSearchState);
    mGeoCursors.setupLoader(LOADER_SEARCH_LIST,
                            GeoProvider.URI_LOCATIONS,
                            GeoCursors.projection(GeoCursors.PROJECTION_FULL),
                            b.statement(),
                            b.arguments(),
                            GeoProvider.DEFAULT_SORT_ORDER_ASC,
                            mAdapter,
                            new SupportCursorLoaderCallbacks() {
                              public void onLoaderReset(CursorLoader loader) {}
                              public void onLoadFinished(CursorLoader loader, Cursor data) {
                                // When "select all" was checked, unchecking it fires the listener
                                // below with false, so a reload also clears every row's check.
                                if (chkWhole != null) {
                                  // リロードした際は"全選択"はクリア
                                  chkWhole.setChecked(false);
                                }
                              }
                            }, null);

    // Same locations table with the DISTINCT parameter and only the category projection; no
    // selection, sort order, adapter or callbacks.
    Uri distinctLocationsUri = GeoProvider.URI_LOCATIONS.buildUpon().appendQueryParameter(GeoProvider.Parameters.DISTINCT, GeoProvider.Parameters.TRUE).build();
    mGeoCursors.setupLoader(LOADER_CATEGORY,
                            distinctLocationsUri,
                            GeoCursors.projection(GeoCursors.PROJECTION_CATEGORY),
                            null, null, null, null, null, null);

    ListView list = (ListView)findViewById(R.id.listView1);
    list.setAdapter(mAdapter);

    chkWhole = (CheckBox)findViewById(R.id.chkWhole);
    // Checking or unchecking the box applies to every row through the adapter.
    chkWhole.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mAdapter.setCheckedAll(isChecked);
      }
    });

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapState.putState(outState);
    mSearchState.putState(outState);
  }

  /**
   * Exports every location row (no selection) with the full projection, writing through a temp
   * file named after the backup file. On success the file is media-scanned before the success
   * toast.
   */
  private void doBackup(final File backupFile) {
    GeoTableExporter gce = new GeoTableExporter();
    gce.setArguments(R.string.action_backup, R.string.msg_wait, BackgroundTaskFragment.State.STYLE_INDETERMINATE_SPINNER, R.string._cancel_);
    gce.setFile(backupFile);
    gce.setTmpFile(AppFileManager.getTmpFile(backupFile.getName()));
    gce.setQueryParameters(GeoProvider.URI_LOCATIONS,
                           GeoCursors.projection(GeoCursors.PROJECTION_FULL), null, null, null);
    gce.setOnAccessFinishedListener(new FileAccessTask.OnAccessFinishedListener() {

      @Override
      public void onAccessFinished(boolean isOK) {
        if (isOK) {
          AppFileManager.scanFile(GeoActivity.this, backupFile);
          Toast.makeText(GeoActivity.this, R.string._success_, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(GeoActivity.this, R.string._failure_, Toast.LENGTH_SHORT).show();
        }
      }
    });
    // The tag identifies the task fragment in the fragment manager.
    gce.start(getFragmentManager(), "backup-task");
  }

  /**
   * Reads the same file that doBackup writes, in replace mode.
   */
  private void doRestore() {
    GeoTableImporter gci = new GeoTableImporter();
    gci.setArguments(R.string.action_restore, R.string.msg_wait, BackgroundTaskFragment.State.STYLE_INDETERMINATE_SPINNER, R.string._cancel_);
    gci.setFile(AppFileManager.getBackupFile());
    // Replace mode, as opposed to merging into the existing rows.
    gci.setMode(GeoTableImporter.MODE_REPLACE);
    gci.setOnAccessFinishedListener(new FileAccessTask.OnAccessFinishedListener() {

      @Override
      public void onAccessFinished(boolean isOK) {
        if (isOK) {
          Toast.makeText(GeoActivity.this, R.string._success_, Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(GeoActivity.this, R.string._failure_, Toast.LENGTH_SHORT).show();
        }
      }
    });
    gci.start(getFragmentManager(), "restore-task");
  }

  /**
   * Only the search list can be requeried from outside; any other loader id throws
   * IllegalArgumentException.
   */
  @Override
  public void changeCursor(int loaderId, Uri uri, String selection,
      String[] selectionArgs, String sortOrder) {
    switch (loaderId) {
    case LOADER_SEARCH_LIST:
      mGeoCursors.changeCursor(loaderId, uri, selection, selectionArgs, sortOrder);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  @Override
  public Cursor loaderCursor(int loaderId) {
    return mGeoCursors.loaderCursor(loaderId);
  }

  @Override
  public Object pickObject(String tag) {
    // Returns the activity's own instances, not copies; unknown tags give null.
    if (MapState.NAME.equals(tag)) {
      return mMapState;
    } else if (SearchState.NAME.equals(tag)) {
      return mSearchState;
    }
    return null;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.geo_act, menu);
    // Backup and restore are enabled only while external media is mounted, checked when the menu
    // is created.
    for (int i = 0; i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      switch (item.getItemId()) {
      case R.id.action_backup:
      case R.id.action_restore:
        item.setEnabled(AppFileManager.isMediaMounted());
        break;
      default:
      }
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
    case R.id.action_search:
      // The search dialog starts from the map state's current latitude and longitude.
      DialogFragment newFragment = GeoSearchDialogFragment.newInstance(mMapState.latitude, mMapState.longitude, GeoSearchDialogFragment.TYPE_GEO_ACTIVITY);
      newFragment.setCancelable(true);
      newFragment.show(getFragmentManager(), "GeoSearchDialogFragment");

      result = true;
      break;
    case R.id.action_edit:
      // With no checked rows the item is consumed and nothing opens.
      if (mAdapter.getAllSelectedIds().length == 0) {
        result = true;
        break;
      }
      // This box sits inside the warning dialog; toggling it stores the preference at once, even
      // if the user then cancels.
      CheckBox chk = new CheckBox(GeoActivity.this);
      chk.setText(R.string.msg_dont_ask_me_again);
      chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          AppPreferences.setDontaskAllCheckedItemApplied(AppPreferences.getSharedPreferences(GeoActivity.this), isChecked);
        }
      });

      // Unless the user chose not to be asked, a warning that the edit applies to all checked
      // items comes first, and the edit dialog opens only on the positive button.
      if (!AppPreferences.getDontaskAllCheckedItemApplied(AppPreferences.getSharedPreferences(this))) {
        new MessageDialog(GeoActivity.this, MessageDialog.YES_NO, R.string._ok_, R.string._cancel_, R.string._cancel_)
        .setTitle(R.string.title_warning)
        .setMessage(R.string.msg_all_checked_item_applied)
        .setView(chk)
        .setOnClickListener(new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              // The selected ids are read at click time, so checks changed while the warning was
              // open are used.
              DialogFragment fragment = GeoDataDialogFragment.newInstance(mAdapter.getAllSelectedIds());
              fragment.setCancelable(true);
              fragment.show(getFragmentManager(), "GeoDataDialogFragment");
              break;
            default:
            }
          }
        })
        .show();
      } else {
        DialogFragment fragment = GeoDataDialogFragment.newInstance(mAdapter.getAllSelectedIds());
        fragment.setCancelable(true);
        fragment.show(getFragmentManager(), "GeoDataDialogFragment");
      }
      result = true;
      break;
    case R.id.action_backup:
      // The confirmation shows the backup file's absolute path; doBackup runs only on the positive
      // button.
      new MessageDialog(GeoActivity.this, MessageDialog.YES_NO, R.string._execute_, R.string._cancel_, R.string._cancel_)
      .setTitle(R.string.title_backup)
      .setMessage(AppFileManager.getBackupFile().getAbsolutePath())
      .setOnClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            doBackup(AppFileManager.getBackupFile());
            break;
          default:
          }
        }
      })
      .show();
      result = true;
      break;
    case R.id.action_restore:
      // Restore targets the same backup file path shown in the message.
      new MessageDialog(GeoActivity.this, MessageDialog.YES_NO, R.string._execute_, R.string._cancel_, R.string._cancel_)
      .setTitle(R.string.title_restore)
      .setMessage(AppFileManager.getBackupFile().getAbsolutePath())
      .setOnClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            doRestore();
            break;
          default:
          }
        }
      })
      .show();
      result = true;
      break;
    default:
      // Items not handled here go to the superclass, whose result is returned.
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }
}
