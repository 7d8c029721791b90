/*
 * Robolectric tests of GeoActivity's list screen, plus static helpers that GalleryActivityTest
 * also imports. Rows are inserted through the content resolver, with dates packed by
 * GeoProviderTools.toDateInt and positions converted to radians. The screen is built by
 * Robolectric and the list is laid out so that its row views exist. After each menu pick or button
 * press, idle() sleeps and drains the main looper several times so that background work can
 * deliver its results. Assertions then read either the row views or the provider, queried in _id
 * order.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.provider.DatabaseTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;
import jp.gr.java_conf.yamato.mytools.FileTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The list screen's jobs, run as a user would: rows inserted through GeoProvider, the screen
 * built as the app builds it, menu items and dialog buttons pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoActivityTest {

  private ContentResolver resolver;
  private ActivityController<GeoActivity> controller;
  private GeoActivity activity;

  @Before
  public void setUp() {
    // External storage is reported as mounted; the backup test writes under its directory.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    resolver = RuntimeEnvironment.getApplication().getContentResolver();
  }

  static void idle() {
    // Ten rounds of sleeping 30 ms and then idling, about 300 ms in all, let work posted from
    // other threads reach the main looper between rounds; an interrupt fails the test.
    for (int i = 0; i < 10; i++) {
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  /** Inserts a place (date as year, zero-based month, day; rating 0-10; position in degrees). */
  static void insert(ContentResolver resolver, String name, String category, String address, int y, int m, int d,
      int rating, double lat, double lng) {
    // The description is always "about " plus the name; for example 35.0 degrees is stored as
    // about 0.6109 rad.
    resolver.insert(GeoProvider.URI_LOCATIONS, GeoProviderTools.locationValues(name, category, address, "about " + name,
        GeoProviderTools.toDateInt(y, m, d), rating, Math.toRadians(lat), Math.toRadians(lng)));
  }

  private void start() {
    controller = Robolectric.buildActivity(GeoActivity.class).setup();
    activity = controller.get();
    idle();
  }

  /** Lays a list or grid out on a screen 480 wide, so that its rows are there to look at. */
  static <T extends View> T layOut(T view) {
    // The EXACTLY specs of 480 by 4000 leave room for every row of these small tests, so
    // getChildCount counts them all.
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 4000);
    return view;
  }

  /** The first view of that type in a view tree, such as one a dialog was given. */
  static <T extends View> T find(View view, Class<T> type) {
    // The search is depth-first and checks the root itself first; it gives null when nothing
    // matches.
    if (type.isInstance(view)) {
      return type.cast(view);
    }
    // The instanceof test runs on every round, so a plain view never enters the loop.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      T found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private ListView list() {
    return layOut((ListView) activity.findViewById(R.id.listView1));
  }

  /**
   * The names are read from the laid-out rows, in display order.
   */
  private List<String> names() {
    ListView list = list();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
    }
    return names;
  }

  private void check(int row) {
    ((CheckBox) list().getChildAt(row).findViewById(R.id.checkable)).performClick();
  }

  private void menu(int id) {
    menu(activity, id);
  }

  /** Picks a menu item of the screen, as a user's tap does. */
  static void menu(Activity activity, int id) {
    // A RoboMenuItem goes straight to the handler without inflating a menu, and idle() lets any
    // dialog or loader finish.
    activity.onOptionsItemSelected(new RoboMenuItem(id));
    idle();
  }

  static AlertDialog latestAlert() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static void press(Dialog dialog, int which) {
    ((AlertDialog) dialog).getButton(which).performClick();
    idle();
  }

  private Cursor query(String selection) {
    // A null projection returns every column, and "_id asc" returns rows in insert order.
    return resolver.query(GeoProvider.URI_LOCATIONS, null, selection, null, "_id asc");
  }

  @Test
  public void listShowsTheProvidersRows() {
    insert(resolver, "Tower", "sight", "1 Main St", 2013, 4, 20, 7, 35.0, 139.0);
    insert(resolver, "", "food", "2 Side St", 2014, 0, 1, 10, 35.1, 139.1);
    start();

    ListView list = list();
    assertEquals(2, list.getChildCount());
    View row = list.getChildAt(0);
    assertEquals("Tower", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
    assertEquals("sight", ((TextView) row.findViewById(R.id.txtCategory)).getText().toString());
    assertEquals("1 Main St", ((TextView) row.findViewById(R.id.txtAddress)).getText().toString());
    // The month is zero-based, so 4 shows as May; a rating of 7 on the 0 to 10 scale shows as 3.5
    // stars.
    assertEquals("May 20, 2013", ((TextView) row.findViewById(R.id.txtDate)).getText().toString());
    assertEquals(3.5f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
    // A row without a name shows its id.
    assertEquals("[2]", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
  }

  @Test
  public void checkAllChecksEveryRowAndEditWithNothingCheckedDoesNothing() {
    insert(resolver, "A", "x", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "B", "x", "", 2013, 0, 1, 0, 35.0, 139.0);
    start();

    // After the reset, getLatestDialog stays null unless Edit opens a dialog.
    ShadowDialog.reset();
    menu(R.id.action_edit);
    assertNull(ShadowDialog.getLatestDialog());

    ((CheckBox) activity.findViewById(R.id.chkWhole)).performClick();
    ListView list = list();
    for (int i = 0; i < list.getChildCount(); i++) {
      assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.checkable)).isChecked());
    }
    ((CheckBox) activity.findViewById(R.id.chkWhole)).performClick();
    // The whole checkbox was clicked twice, ticking every row and then clearing them all, so now
    // only row 1 is checked.
    check(1);
    assertFalse(((CheckBox) list().getChildAt(0).findViewById(R.id.checkable)).isChecked());
    assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.checkable)).isChecked());

    // With a row checked, Edit warns first; leaving the screen closes the warning.
    menu(R.id.action_edit);
    AlertDialog warning = latestAlert();
    assertTrue(warning.isShowing());
    controller.pause();
    assertFalse(warning.isShowing());
  }

  @Test
  public void searchFiltersTheListByNameAndOffersTheStoredCategories() {
    insert(resolver, "Blue Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "Red Tower", "sight", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "Green Cafe", "food", "", 2013, 0, 1, 0, 35.0, 139.0);
    start();

    menu(R.id.action_search);
    AlertDialog search = latestAlert();
    search.findViewById(R.id.btnCategory).performClick();
    idle();
    AlertDialog categories = latestAlert();
    // Three rows hold only two categories, and "food" is listed once.
    assertEquals(2, categories.getListView().getCount());
    assertEquals("food", categories.getListView().getItemAtPosition(0));
    assertEquals("sight", categories.getListView().getItemAtPosition(1));
    categories.dismiss();

    ((EditText) search.findViewById(R.id.edName)).setText("cafe");
    press(search, AlertDialog.BUTTON_POSITIVE);
    // "cafe" matches both Cafe names whatever their case.
    assertEquals(List.of("Blue Cafe", "Green Cafe"), names());
  }

  @Test
  public void searchStateSelectsByEachField() {
    insert(resolver, "A", "food", "Tokyo Shibuya", 2013, 4, 20, 7, 35.0, 139.0);
    insert(resolver, "B", "sight", "Osaka", 2014, 0, 1, 4, 35.01, 139.0);
    insert(resolver, "C", "food", "Tokyo Ueno", 2015, 5, 5, 10, 36.0, 140.0);

    // A null bundle gives an empty state; each flag turns one filter on.
    SearchState s = new SearchState(null);
    s.categoryChecked = true;
    s.categories = new String[] {"sight"};
    assertEquals("B", found(s));
    s.addressChecked = true;
    s.addresses = new String[] {"ueno", "shibuya"};
    s.categories = new String[] {"food"};
    // Address parts match regardless of case, and all ticked filters must hold at once: "food"
    // with either address keeps A and C, while B fails the category.
    assertEquals("AC", found(s));

    s = new SearchState(null);
    s.dateChecked = true;
    s.dateInt1 = GeoProviderTools.toDateInt(2013, 4, 20);
    // A single date must equal the row's date exactly.
    assertEquals("A", found(s));
    s.dateBetween = true;
    s.dateInt1 = GeoProviderTools.toDateInt(2015, 11, 31);
    s.dateInt2 = GeoProviderTools.toDateInt(2014, 0, 1);
    // dateInt1 here is later than dateInt2, yet B (2014-01-01) and C (2015-06-05) still match, so
    // the bounds work in either order.
    assertEquals("BC", found(s));

    s = new SearchState(null);
    s.ratingChecked = true;
    s.ratingInt1 = 4;
    assertEquals("B", found(s));
    s.ratingBetween = true;
    s.ratingInt2 = 7;
    // A single rating of 4 matches only B; between 4 and 7 includes both ends, so A (7) and B (4)
    // match and C (10) does not.
    assertEquals("AB", found(s));

    s = new SearchState(null);
    s.distanceChecked = true;
    s.baseLat = 35.0;
    s.baseLng = 139.0;
    // B is 0.01 degrees north, about 1.1 km away, so it is inside 2000 m and outside 1000 m; C is
    // far off.
    s.distance = 2000;
    assertEquals("AB", found(s));
    s.distance = 1000;
    assertEquals("A", found(s));
  }

  private String found(SearchState s) {
    DatabaseTools.StatementBuilder b = GeoProviderTools.getSelectionFromSearchState(s);
    // The names are joined in id order, for example "AC".
    Cursor c = resolver.query(GeoProvider.URI_LOCATIONS, null, b.statement(), b.arguments(), "_id asc");
    StringBuilder sb = new StringBuilder();
    while (c.moveToNext()) {
      sb.append(c.getString(c.getColumnIndex("name")));
    }
    c.close();
    return sb.toString();
  }

  @Test
  public void editOneRowFillsTheFormAndUpdateWritesOnlyTickedFields() {
    insert(resolver, "A", "x", "old", 2013, 0, 1, 2, 35.0, 139.0);
    // This preference skips the warning, so Edit opens the form at once.
    AppPreferences.setDontaskAllCheckedItemApplied(AppPreferences.getSharedPreferences(RuntimeEnvironment.getApplication()), true);
    start();

    check(0);
    menu(R.id.action_edit);
    AlertDialog editor = latestAlert();
    EditText name = (EditText) editor.findViewById(R.id.edName);
    assertEquals("A", name.getText().toString());
    assertEquals("old", ((EditText) editor.findViewById(R.id.edAddress)).getText().toString());
    // A stored rating of 2 shows as 1.0 star.
    assertEquals(1.0f, ((RatingBar) editor.findViewById(R.id.ratingBar)).getRating(), 0f);

    name.setText("A2");
    ((EditText) editor.findViewById(R.id.edAddress)).setText("new");
    ((CheckBox) editor.findViewById(R.id.chkAddress)).setChecked(false);
    press(editor, AlertDialog.BUTTON_POSITIVE);

    Cursor c = query(null);
    c.moveToFirst();
    assertEquals("A2", c.getString(c.getColumnIndex("name")));
    assertEquals("old", c.getString(c.getColumnIndex("address")));
    c.close();
  }

  @Test
  public void editSeveralRowsUpdatesAndDeletesThemAllAfterTheWarning() {
    insert(resolver, "A", "x", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "B", "x", "", 2013, 0, 1, 0, 35.0, 139.0);
    insert(resolver, "C", "x", "", 2013, 0, 1, 0, 35.0, 139.0);
    start();

    check(0);
    check(2);
    menu(R.id.action_edit);
    AlertDialog warning = latestAlert();
    // With several rows checked, the warning comes first and the form then opens with empty
    // fields.
    press(warning, AlertDialog.BUTTON_POSITIVE);
    AlertDialog editor = latestAlert();
    assertEquals("", ((EditText) editor.findViewById(R.id.edName)).getText().toString());
    ((EditText) editor.findViewById(R.id.edCategory)).setText("y");
    press(editor, AlertDialog.BUTTON_POSITIVE);
    Cursor c = query("category = 'y'");
    // Only A and C, rows 0 and 2, get category y.
    assertEquals(2, c.getCount());
    c.close();

    // Delete: No leaves the rows, Yes removes both; "don't ask me again" skips the warning.
    check(0);
    check(2);
    menu(R.id.action_edit);
    warning = latestAlert();
    // The first checkbox in the warning's view tree is the "don't ask me again" one.
    CheckBox dontAsk = find(warning.getWindow().getDecorView(), CheckBox.class);
    dontAsk.performClick();
    press(warning, AlertDialog.BUTTON_POSITIVE);
    editor = latestAlert();
    // The neutral button asks about deleting; No keeps all three rows and the form stays open, Yes
    // then deletes A and C.
    press(editor, AlertDialog.BUTTON_NEUTRAL);
    press(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
    assertEquals(3, query(null).getCount());
    assertTrue(editor.isShowing());
    press(editor, AlertDialog.BUTTON_NEUTRAL);
    press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
    c = query(null);
    assertEquals(1, c.getCount());
    c.moveToFirst();
    assertEquals("B", c.getString(c.getColumnIndex("name")));
    c.close();

    // "Don't ask" is ticked now, so Edit opens the form directly with B's fields; the reset makes
    // latestAlert that new dialog.
    check(0);
    ShadowDialog.reset();
    menu(R.id.action_edit);
    assertEquals(((EditText) latestAlert().findViewById(R.id.edName)).getText().toString(), "B");
  }

  @Test
  public void backupWritesTheTableAndRestoreReadsItBack() throws Exception {
    insert(resolver, "Tower", "sight", "1 Main St", 2013, 4, 20, 7, 35.5, 139.25);
    insert(resolver, "Cafe", "food", "2 Side St", 2014, 11, 31, 10, -33.75, 151.5);
    start();
    List<String> before = rows();

    menu(R.id.action_backup);
    press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
    File backup = new File(Environment.getExternalStorageDirectory(), "example-dev/my-map-db/backup.txt");
    assertTrue(backup.isFile());

    // The table is replaced by an unrelated row before the restore.
    resolver.delete(GeoProvider.URI_LOCATIONS, null, null);
    insert(resolver, "Other", "", "", 2000, 0, 1, 0, 0, 0);
    menu(R.id.action_restore);
    press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
    // Every column is compared, ids included, so the restore must leave exactly the rows that were
    // backed up.
    assertEquals(before, rows());

    // A charset that the first line names but the device lacks leaves the default one.
    resolver.delete(GeoProvider.URI_LOCATIONS, null, null);
    FileTools.writeText(backup, "! GeoTable Ver1.0 charset=UTF-9\nname\nLake\n");
    menu(R.id.action_restore);
    press(latestAlert(), AlertDialog.BUTTON_POSITIVE);
    assertEquals(1, query("name = 'Lake'").getCount());
  }

  private List<String> rows() {
    List<String> rows = new ArrayList<String>();
    Cursor c = query(null);
    while (c.moveToNext()) {
      StringBuilder sb = new StringBuilder();
      // Each row becomes "column=value " pairs for every column.
      for (int i = 0; i < c.getColumnCount(); i++) {
        sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
      }
      rows.add(sb.toString());
    }
    c.close();
    assertNotNull(rows);
    return rows;
  }
}
