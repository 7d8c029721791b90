/*
 * Runs a list of ContentProviderOperation objects as one batch in the background, through the host
 * activity, which must implement ContentAccessor. Callers set the authority and the operation list
 * before the task runs. onAttach keeps the activity as the accessor, and doBackgroundTask passes
 * both values to its applyBatch and reduces the outcome to true or false. Two static builders make
 * sample operation lists on GeoProvider.URI_LOCATIONS for testing.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.provider.BaseColumns;

import java.util.ArrayList;

import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;

public class ContentBatchTask extends BackgroundTaskFragment<Boolean> {

	private String mAuthority;
	private ArrayList<ContentProviderOperation> mOperations;
	private ContentAccessor mContentAccessor;

	public void setAuthority(String authority) {
		mAuthority = authority;
	}
	
	public void setOperations(ArrayList<ContentProviderOperation> operations) {
		mOperations = operations;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast failure is rethrown with a message naming the activity, so a host without
			// ContentAccessor fails at attach time, not later in doBackgroundTask.
			mContentAccessor = (ContentAccessor) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ContentAccessor");
		}
	}

	@Override
	protected Boolean doBackgroundTask() {
		
		// If either value is unset there is nothing to apply, so the task reports false without
		// calling the accessor.
		if (mAuthority==null || mOperations==null) {
			return false;
		}
			
		boolean result = true;
		
		// Any exception from the batch, checked or not, is printed and becomes false, so the
		// result does not say which operation failed.
		try {
			mContentAccessor.applyBatch(mAuthority, mOperations);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}

	@Override
	protected void onTaskFinished(Boolean result) {
		super.onTaskFinished(result);
	}

	
	// for test
	
    public static ArrayList<ContentProviderOperation> sampleGeoOperations() {
    	ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
    	
    	// The three deletes come first in the list, so rows with ids 1, 2 and 3 are removed before
    	// the inserts that pass those ids as their first argument.
    	list.add(ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
    			.withSelection(BaseColumns._ID + "=?", new String[]{"1"})
    			.build());
    	list.add(ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
    			.withSelection(BaseColumns._ID + "=?", new String[]{"2"})
    			.build());
    	list.add(ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
    			.withSelection(BaseColumns._ID + "=?", new String[]{"3"})
    			.build());
    	
    	list.add(ContentProviderOperation.newInsert(GeoProvider.URI_LOCATIONS)
    			.withValues(GeoProviderTools.locationValuesWithId(1, "zzzyone", "catone", "addone", "descone", GeoProviderTools.toDateInt(2001, 1, 1), GeoProviderTools.toRatingInt(1.0f), Math.toRadians(10), Math.toRadians(10)))
    			.build());
    	list.add(ContentProviderOperation.newInsert(GeoProvider.URI_LOCATIONS)
    			.withValues(GeoProviderTools.locationValuesWithId(2, "two", "cattwo", "addtwo", "desctwo", GeoProviderTools.toDateInt(2001, 2, 2), GeoProviderTools.toRatingInt(2.0f), Math.toRadians(20), Math.toRadians(20)))
    			.build());
    	list.add(ContentProviderOperation.newInsert(GeoProvider.URI_LOCATIONS)
    			.withValues(GeoProviderTools.locationValuesWithId(3, "three", "catthree", "addthree", "descthree", GeoProviderTools.toDateInt(2001, 3, 3), GeoProviderTools.toRatingInt(3.0f), Math.toRadians(30), Math.toRadians(30)))
    			.build());
    	
    	return list;
    }
    
    public static ArrayList<ContentProviderOperation> sampleHugeGeoOperations() {
    	ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
    	
    	// Clears ids 10001 to 20000 inclusive. The loops below insert ids 10000+i*1000+j, which
    	// run from 10001 (i=0, j=1) to 12000 (i=1, j=1000).
    	list.add(ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
    			.withSelection(BaseColumns._ID + " between ? and ?", new String[]{"10001","20000"})
    			.build());

    	double orgLat = 35.448648306291744;
    	double orgLng = 139.37494810670614;
    	
    	// Each i moves latitude by 0.001 degree and each j moves longitude by 0.0002 degree from
    	// the origin, converted to radians. The rating j%10+1 cycles 1 to 10, e.g. j=9 gives 10
    	// and j=10 gives 1.
    	for (int i=0; i<2; i++) {
        	for (int j=1; j<=1000; j++) {
            	list.add(ContentProviderOperation.newInsert(GeoProvider.URI_LOCATIONS)
            			.withValues(GeoProviderTools.locationValuesWithId(10000+i*1000+j, "name "+i+","+j, "huge", "", "this is the test data\nzzz", GeoProviderTools.toDateInt(2001, 1, 1), j%10+1, Math.toRadians(0.001*i+orgLat), Math.toRadians(0.0002*j+orgLng)))
            		.build());
        	}
    	}
    	
    	return list;
    }
}
