/*
 * Imports a tab-separated table of locations into the locations content provider. A preread pass
 * looks for a charset setting in "!" comment lines; the main pass then takes the first line that
 * is neither blank nor a comment as the header, which fills mProjection. Each later line becomes a
 * ContentValues row in mRows, and any id it carries is recorded in mIntegerArranger. afterRead
 * turns all of this into one batch of deletes followed by inserts. The batch goes through the
 * ContentAccessor taken in onAttach, so the task must be attached before reading ends.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentValues;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.mytools.IntegerArranger;

public class GeoTableImporter extends FileReadTask  {
    /**
     * The only mode setMode recognises; other values are ignored.
     */
    public final static int MODE_REPLACE = 1;
    /**
     * Once set by setMode it never goes back to false, so replace mode lasts for the life of the
     * task.
     */
    private boolean shouldDeleteAllBeforeInsert = false;
    /**
     * Stays false until the header line has been parsed; every non-comment line before that point
     * is treated as the header.
     */
    private boolean isHeaderSetted = false;
    // File column index of: id, name, category, address, year, month, day, rating, coord, description
    private int[] mProjection = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    /**
     * Number of header columns. It is recorded here, but data lines are checked against their own
     * split length instead.
     */
    private int mColumnCount = 0;
    private List<ContentValues> mRows = new LinkedList<ContentValues>();
    /**
     * Collects every id read from the file, including negative ones, for the deletes built in
     * afterRead.
     */
    private IntegerArranger mIntegerArranger = new IntegerArranger();
    private ContentAccessor mContentAccessor;

    public GeoTableImporter() {
        super();
    }

    public void setMode(int mode) {
        switch (mode) {
        case MODE_REPLACE:
            // Wipes the whole table in afterRead instead of deleting only the imported ids.
            shouldDeleteAllBeforeInsert = true;
            break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clearer message when the host activity cannot supply
            // applyBatch.
            mContentAccessor = (ContentAccessor)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ContentAccessor");
        }
    }

    @Override
    protected boolean isPrereadEnabled() {
        return true;
    }

    @Override
    protected boolean putLineInPreread(int lnum, String line) {
        // Returns true only for blank lines; a comment line or any other line returns false.
        if (line.matches("^\\s*$")) {
            // 空行
        } else if (line.matches("^\\s*!.*")) {
            // コメント
            String charset = extractFirst(line, "(?i)charset\\s*=\\s*(\\S+)");
            if (charset != null) {
                charset = charset
                        .replaceFirst("^[\"']", "")
                        .replaceFirst("[\"']$", "");
                try {
                    setCharset(Charset.forName(charset));
                } catch (IllegalArgumentException e) {
                    // A name that is malformed or that the device lacks leaves the charset as it was.
                }
            }
            return false;
        } else {
            return false;
        }

        return true;
    }

    @Override
    protected boolean putLine(int lnum, String line) {
        if (line.matches("^\\s*$")) {
            // 空行
        } else if (line.matches("^\\s*!.*")) {
            // コメント
        } else if (!isHeaderSetted) {
            // The header sets each field's column. For example, if the name title is in column 0
            // and the coord title in column 2, mProjection[1] = 0 and mProjection[8] = 2, and
            // unmatched fields stay -1. If a title appears twice, its later column wins.
            String[] columnNames = line.split("\\t");
            mColumnCount = columnNames.length;
            for (int i = 0; i < mColumnCount; ++i) {
                String columnName = columnNames[i].trim();
                if (columnName.equals(GeoTableExporter.GEOEXP_ID)) {
                    mProjection[ 0 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_NAME)) {
                    mProjection[ 1 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_CATEGORY)) {
                    mProjection[ 2 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_ADDRESS)) {
                    mProjection[ 3 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_YEAR)) {
                    mProjection[ 4 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_MONTH)) {
                    mProjection[ 5 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_DAY)) {
                    mProjection[ 6 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_RATING)) {
                    mProjection[ 7 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_COORD)) {
                    mProjection[ 8 ] = i;
                } else if (columnName.equals(GeoTableExporter.GEOEXP_DESCRIPTION)) {
                    mProjection[ 9 ] = i;
                } else {
                    // 不明な項目なら失敗する
                    abort();
                    return false;
                }
            }

            isHeaderSetted = true;
        } else {
            final Calendar cal = Calendar.getInstance();
            int id = -1;
            String name = "";
            String category = "";
            String address = "";
            String description = ""; 
            // Defaults to today's date. Calendar.MONTH is zero-based, which matches the minus one
            // applied to the file's month below.
            int date =
                    GeoProviderTools.toDateInt(
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH));
            int rating = 0;
            double lat = 0.0;
            double lng = 0.0;

            // A field whose column is -1, or lies past the end of this line, keeps its default
            // value.
            String[] args = line.split("\\t");
            try {
            	int pos = 0;

            	pos = mProjection[ 0 ];
            	if (pos >= 0 && pos < args.length) {
            		// A non-numeric id, rating or date part throws NumberFormatException, which
            		// the catch below turns into an abort of the whole import.
            		id = Integer.valueOf(args[pos]);
            		mIntegerArranger.add(id);
            	}

            	pos = mProjection[ 1 ];
            	if (pos >= 0 && pos < args.length) {
            		name = args[pos];
            	}
            	
            	pos = mProjection[ 2 ];
            	if (pos >= 0 && pos < args.length) {
            		category = args[pos];
            	}

            	pos = mProjection[ 3 ];
            	if (pos >= 0 && pos < args.length) {
            		address = args[pos];
            	}
            	
            	final int posYear = mProjection[ 4 ];
            	final int posMonth = mProjection[ 5 ];
            	final int posDay = mProjection[ 6 ];
            	// The date is taken only when all three columns are mapped and present; otherwise
            	// today's date is kept.
            	if (posYear >= 0 && posMonth >= 0 && posDay >= 0
            			&& posYear < args.length && posMonth < args.length && posDay < args.length) {
            		date =
            				GeoProviderTools.toDateInt(
            						Integer.valueOf(args[posYear]),
            						Integer.valueOf(args[posMonth]) - 1,
            						Integer.valueOf(args[posDay]));
            	}
            	
            	pos = mProjection[ 7 ];
            	if (pos >= 0 && pos < args.length) {
            		rating = Integer.valueOf(args[pos]);
            	}
            	
            	pos = mProjection[ 8 ];
            	if (pos >= 0 && pos < args.length) {
            		String coord = args[pos];
            		// Quotes are blanked and the text trimmed, so "\"35.0,139.0\"" becomes
            		// "35.0,139.0". Degrees are stored as radians: 35.0 becomes about 0.6109.
            		coord = coord.replace('"', ' ');
            		coord = coord.replace('\'', ' ').trim();
            		String[] latlng = coord.split(",");
            		// Any text that does not split into exactly two parts leaves the location at
            		// 0,0 rather than failing.
            		if (latlng.length == 2) {
            			lat = Math.toRadians(Double.valueOf(latlng[0]));
            			lng = Math.toRadians(Double.valueOf(latlng[1]));
            		}
            	}
            	
            	pos = mProjection[ 9 ];
            	if (pos >= 0 && pos < args.length) {
            		description = replaceFromLine(args[pos]);
            	}

            	// A row with a non-negative id keeps that id; otherwise the provider is given
            	// values without one.
            	if (id >= 0) {
            		mRows.add(
            				GeoProviderTools.locationValuesWithId(
            						id, name, category, address, description, date, rating, lat, lng));
            	} else {
            		mRows.add(
            				GeoProviderTools.locationValues(
            						name, category, address, description, date, rating, lat, lng));
            	}
            } catch (Exception e) {
            	e.printStackTrace();
            	abort();
            	return false;
            }
        }

        return true;
    }

    @Override
    protected boolean afterRead(boolean success) {
        if (success) {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            
            if (shouldDeleteAllBeforeInsert) {
                operations.add(
                    ContentProviderOperation
                        .newDelete(GeoProvider.URI_LOCATIONS).build());
            } else {
                // Runs only when not replacing. The collected ids are arranged and passed to
                // addDeleteOperations, so their deletes come before every insert in the same
                // batch.
                mIntegerArranger.arrange();
                GeoProviderTools.addDeleteOperations(operations, mIntegerArranger);
            }
    
            for (ContentValues values: mRows) {
                operations.add(
                    ContentProviderOperation
                        .newInsert(GeoProvider.URI_LOCATIONS)
                        .withValues(values)
                        .build());
            }
    
            try {
                // All deletes and inserts go through in a single applyBatch call, and any
                // exception from it turns the result into failure.
                mContentAccessor.applyBatch(GeoProvider.AUTHORITY, operations);
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
        }
        
        return success;
    }

    /**
     * Returns capture group 1 of the first match, or null when nothing matches.
     */
    private String extractFirst(String str, String regexp) {
        String result = null;
        final Pattern p = Pattern.compile(regexp);
        final Matcher m = p.matcher(str);
        if (m.find()) {
            result = m.group(1);
        }
        return result;
    }

    private String replaceFromLine(String str) {
        // Each "` " pair in a description cell is replaced with the string returned by getLS().
        return str.replace("` ", getLS());
    }
}
