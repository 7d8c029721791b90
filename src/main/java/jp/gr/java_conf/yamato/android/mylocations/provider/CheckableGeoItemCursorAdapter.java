/*
 * Binds rows of a location cursor to list items that each carry a checkbox. The checked state is
 * kept per row _id in a SparseBooleanArray, not per view, so recycled views show the right state.
 * newView inflates the layout once and wires up the checkbox listener, and bindView fills the
 * holder from the cursor and applies the stored state again. Replacing the cursor clears every
 * check, while getAllSelectedIds and setCheckedAll read and write the same map.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CursorAdapter;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.gr.java_conf.yamato.android.mylocations.R;

public class CheckableGeoItemCursorAdapter extends CursorAdapter {

  private Context mContext;
  private LayoutInflater mInflater;
  private int mLayoutId;
  /**
   * Keyed by row _id; an id that was never touched reads as false.
   */
  private SparseBooleanArray mCheckedItemIds = new SparseBooleanArray();
  /**
   * Optional extra listener, called after the map is updated on each checkbox change, including
   * changes caused by binding.
   */
  private OnCheckedChangeListener mOnCheckableCheckedChangeListener = null;

  /**
   * Cached child views, stored as the row view's tag so bindView needs no findViewById lookups.
   */
  class ViewHolder {
    CheckBox checkable;
    TextView txtName;
    TextView txtCategory;
    TextView txtAddress;
    TextView txtDate;
    RatingBar ratingBar;
  }

  public CheckableGeoItemCursorAdapter(Context context, int layout, Cursor c, int flags) {
    super(context, c, flags);

    mContext = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mLayoutId = layout;
  }

  public void setOnCheckableCheckedChangedListener(OnCheckedChangeListener listener) {
    mOnCheckableCheckedChangeListener = listener;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
    View view = mInflater.inflate(mLayoutId, null);
    ViewHolder holder = new ViewHolder();
    holder.checkable = (CheckBox) view.findViewById(R.id.checkable);
    holder.txtName = (TextView) view.findViewById(R.id.txtName);
    holder.txtCategory = (TextView) view.findViewById(R.id.txtCategory);
    holder.txtAddress = (TextView) view.findViewById(R.id.txtAddress);
    holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
    holder.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
    view.setTag(holder);
    // Tag -1 marks a checkbox that is not yet bound to a row; the listener records no change for a
    // negative tag.
    holder.checkable.setTag(-1);
    holder.checkable.setOnCheckedChangeListener(new OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the row _id set in bindView, so the change is recorded against the row the
        // view now shows.
        int id = (Integer) buttonView.getTag();
        if (id >= 0) {
          mCheckedItemIds.put(id, isChecked);
        } else {
          Toast.makeText(mContext, "Failed to capture the change of checkbox", Toast.LENGTH_SHORT).show();
        }
        if (mOnCheckableCheckedChangeListener != null)
          mOnCheckableCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
      }
    });

    return view;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ViewHolder holder = (ViewHolder) view.getTag();

    int id = cursor.getInt(cursor.getColumnIndex("_id"));
    if (id < 0)
      Toast.makeText(mContext, R.string.msg_id_exceed_maximum, Toast.LENGTH_LONG).show();
    String name = cursor.getString(cursor.getColumnIndex("name"));
    if (name == null || name.length() == 0)
      name = "[" + String.valueOf(id) + "]";
    String category = cursor.getString(cursor.getColumnIndex("category"));
    String address = cursor.getString(cursor.getColumnIndex("address"));
    // GeoProviderTools splits the stored date integer into three parts. They are passed to
    // Calendar.set as year, month and day, and the result is formatted in the default locale's
    // date style.
    int[] dateArray = GeoProviderTools.toDateArray(cursor.getInt(cursor.getColumnIndex("date_int")));
    Calendar cal = Calendar.getInstance();
    cal.set(dateArray[0], dateArray[1], dateArray[2]);
    String date = SimpleDateFormat.getDateInstance().format(cal.getTime());
    float rating = GeoProviderTools.toRatingFloat(cursor.getInt(cursor.getColumnIndex("rating_int")));

    holder.checkable.setText(String.valueOf(id));
    holder.txtName.setText(name);
    holder.txtCategory.setText(category);
    holder.txtAddress.setText(address);
    holder.txtDate.setText(date);
    holder.ratingBar.setRating(rating);
    // The tag must be set before setChecked. setChecked fires the listener, which reads the tag,
    // so with the old tag a recycled view would write this row's state under the previous row's
    // id.
    holder.checkable.setTag(id);
    holder.checkable.setChecked(mCheckedItemIds.get(id));
  }

  @Override
  public void changeCursor(Cursor c) {
    // Each cursor replacement drops all checks, because the ids in the old cursor may not exist in
    // the new one.
    mCheckedItemIds.clear();
    super.changeCursor(c);
  }

  @Override
  public Cursor swapCursor(Cursor c) {
    mCheckedItemIds.clear();
    return super.swapCursor(c);
  }

  public SparseBooleanArray getCheckedItemIds() {
    return mCheckedItemIds;
  }

  /**
   * Copies the keys whose value is true, in the map's ascending key order, so {3: true, 5: false,
   * 7: true} gives [3, 7]. Unchecked entries stay in the map but are skipped.
   */
  public int[] getAllSelectedIds() {
    List<Integer> ids = new ArrayList<Integer>();
    for (int i = 0; i < mCheckedItemIds.size(); i++) {
      if (mCheckedItemIds.valueAt(i)) {
        ids.add(mCheckedItemIds.keyAt(i));
      }
    }
    int[] ret = new int[ids.size()];
    for (int i = 0; i < ids.size(); i++) {
      ret[i] = ids.get(i);
    }
    return ret;
  }

  /**
   * Walks every row of the current cursor and stores the same state for each _id, then notifies
   * the list so visible checkboxes redraw. This moves the cursor's position.
   */
  public void setCheckedAll(boolean checked) {
    Cursor c = getCursor();
    for (int i = 0; i < c.getCount(); i++) {
      c.moveToPosition(i);
      mCheckedItemIds.put(c.getInt(c.getColumnIndex("_id")), checked);
    }
    notifyDataSetChanged();
  }

}
