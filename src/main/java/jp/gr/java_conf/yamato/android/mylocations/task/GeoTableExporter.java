/*
 * Exports the rows of a content query as tab-separated text, driven by FileWriteTask's writing
 * loop. openResources runs the query given to setQueryParameters and keeps the cursor and its row
 * count. getLine then returns the file header for index 0, the column names for index 1 and one
 * row for each later index. It returns null once the rows run out, which ends the loop, and
 * closeResources closes the cursor afterwards.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.mytools.StringTools;

/**
 * A task to export records in the geoTable. All fields should be exported in
 * the {@link #getLine } method.
 */
public class GeoTableExporter extends FileWriteTask {

	public static String FILE_CAPTION = "GeoTable";
	public static String FILE_VERSION = "Ver1.0";
	
	public static String GEOEXP_ID = "id";
	public static String GEOEXP_NAME = "name";
	public static String GEOEXP_CATEGORY = "category";
	public static String GEOEXP_ADDRESS = "address";
	public static String GEOEXP_YEAR = "year";
	public static String GEOEXP_MONTH = "month";
	public static String GEOEXP_DAY = "day";
	public static String GEOEXP_RATING = "rating";
	public static String GEOEXP_COORD = "coord";
	public static String GEOEXP_DESCRIPTION = "description";

	private boolean shouldCloseCursor = false;
	
	private Uri mContentUri;
	private String[] mProjection;
    private String mSelection;
    private String[] mSelectionArgs;
    private String mSortOrder;
	
    private Cursor mCursor;
    private int mCursorCount;

	public void setQueryParameters(Uri contentUri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		mContentUri = contentUri;
		mProjection = projection;
		mSelection = selection;
		mSelectionArgs = selectionArgs;
		mSortOrder = sortOrder;
	}

	
	@Override
	protected boolean openResources() {
		
		// A null or empty result returns false, which stops FileWriteTask before anything is
		// written. The empty cursor is closed here because closeResources is not reached on that
		// path.
		mCursor = getActivity().getContentResolver().query(mContentUri, mProjection, mSelection, mSelectionArgs, mSortOrder);
		
		if (mCursor==null) {
			return false;
		} else {
			mCursorCount = mCursor.getCount();
			if (mCursorCount==0) {
				mCursor.close();
				return false;
			}
			shouldCloseCursor = true;
		}
		
		return true;
	}

	@Override
	protected boolean closeResources() {
		if (mCursor!=null) {
			if (shouldCloseCursor) {
				mCursor.close();
			}
		}
		return true;
	}
	
	@Override
	protected String getLine(int p) {

		String line = null;

		if (p==0) {
			line = header();
			return line;
			
		} else if (p==1) {
			line = tableHeaders();
			return line;
			
		} else {
			// Rows start at index 2, after the two header lines, so pp is the cursor position. For
			// example, with 4 rows, p=2 to 5 map to positions 0 to 3 and post progress 25, 50, 75
			// and 100, while p=6 returns null.
			int pp = p-2;
			
			StringBuilder sb = new StringBuilder();
			int index;
			
			if (pp<mCursorCount) {
				
				postProgress((pp+1)*100/mCursorCount);

				mCursor.moveToPosition(pp);
				
				// Each field is followed by a tab even when its column is missing from the
				// projection, so every row keeps the ten fields of tableHeaders in the same order.
				index = mCursor.getColumnIndex(BaseColumns._ID);
				if (index >= 0) { sb.append(String.valueOf(mCursor.getInt(index))); }
				sb.append("\t");
				
				index = mCursor.getColumnIndex("name");
				if (index >= 0) { sb.append(itemize(mCursor.getString(index))); }
				sb.append("\t");
				
				index = mCursor.getColumnIndex("category");
				if (index >= 0) { sb.append(itemize(mCursor.getString(index))); }
				sb.append("\t");
				
				index = mCursor.getColumnIndex("address");
				if (index >= 0) { sb.append(itemize(mCursor.getString(index))); }
				sb.append("\t");
				
				index = mCursor.getColumnIndex("date_int");
				// The date becomes three fields, year, month and day, with the second array
				// element written plus one. A missing date column still writes three tabs.
				if (index >= 0) {
					int[] dateInt = GeoProviderTools.toDateArray(mCursor.getInt(index));
					sb.append(String.valueOf(dateInt[0]));
					sb.append("\t");
					sb.append(String.valueOf(dateInt[1]+1));
					sb.append("\t");
					sb.append(String.valueOf(dateInt[2]));
					sb.append("\t");
				} else {
					sb.append("\t");
					sb.append("\t");
					sb.append("\t");
				}
				
				index = mCursor.getColumnIndex("rating_int");
				if (index >= 0) { sb.append(String.valueOf(mCursor.getInt(index))); }
				sb.append("\t");
				
				int indexLat = mCursor.getColumnIndex("lat_rad");
				int indexLng = mCursor.getColumnIndex("lng_rad");
				// Coordinates are stored in radians and written as degrees in a single "lat,lng"
				// field, which is left empty unless both columns exist.
				if (indexLat >= 0 && indexLng >= 0) {
					sb.append(String.valueOf(Math.toDegrees(mCursor.getDouble(indexLat)))).append(",").append(String.valueOf(Math.toDegrees(mCursor.getDouble(indexLng))));
				}
				sb.append("\t");
				
				index = mCursor.getColumnIndex("description");
				if (index >= 0) { sb.append(replaceToLine(mCursor.getString(index))); }
				
				sb.append(getLS());

			} else {
				return null;
			}
			
			line = sb.toString();
			return line;
		}
		
	}

	
	
	protected String itemize(String name) {
		if (name!=null) {
			return name;
		} else {
			return "";
		}
	}
	
	protected String replaceToLine(String description) {
		if (description!=null) {
			// CRLF is replaced first so that it becomes one "` " marker and not two. For example,
			// "a\r\nb" gives "a` b", which keeps each record on one line.
			return description.replace("\r\n", "` ").replace("\r", "` ").replace("\n", "` ");
		} else {
			return "";
		}
	}
	
	protected String header() {
		if (getCharset()==null) {
			// Without a charset the header ends after the version, e.g. "! GeoTable Ver1.0". With
			// UTF-8 it ends in " charset=UTF-8".
			return "! "+FILE_CAPTION+" "+FILE_VERSION+getLS();
		} else {
			return "! "+FILE_CAPTION+" "+FILE_VERSION+" charset="+getCharset().name()+getLS();
		} 
	}
	
	protected String tableHeaders() {
		String[] keys = new String[]{GEOEXP_ID,GEOEXP_NAME,GEOEXP_CATEGORY,GEOEXP_ADDRESS,GEOEXP_YEAR,GEOEXP_MONTH,GEOEXP_DAY,GEOEXP_RATING,GEOEXP_COORD,GEOEXP_DESCRIPTION};
		return StringTools.join(keys,"\t")+getLS();
	}
	
}
