/*
 * Shows one location row from a cursor as a read-only summary, with buttons to edit the row, open
 * its gallery, view it on a map or navigate to it. The constructor moves the cursor to the row.
 * createDialog reads every column once, copies the id and coordinates into fields, and may close
 * the cursor, so the button listeners never read the cursor. Each button closes this dialog after
 * starting its action.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.gr.java_conf.yamato.android.mylocations.GalleryActivity;
import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;

public class GeoInformationDialog extends TriggeredDialog {
	private Activity mActivity;
	private Cursor mCursor;
	private int mPosition;
	/**
	 * When true, createDialog closes the cursor after reading the row, so the caller must not use
	 * that cursor afterwards.
	 */
	private boolean closeCursor;
	/**
	 * Set in createDialog and used by the edit and gallery buttons.
	 */
	private int mId;
	// カーソルを閉じた後もボタンから使えるように保持する座標
	private double mLat;
	private double mLng;
	private ImageButton ibtnEdit;
	private ImageButton ibtnGallery;
	private ImageButton ibtnMap;
	private ImageButton ibtnNavi;

	public GeoInformationDialog(Activity activity, DialogManager dm, Cursor cursor, int position, boolean close) {
		super(dm);
		mActivity = activity;
		mCursor = cursor;
		mPosition = position;
		closeCursor = close;

		// createDialog reads the current row, so the cursor must not be moved between construction
		// and dialog creation.
		mCursor.moveToPosition(mPosition);
	}

	@Override
	protected Dialog createDialog() {
		// 地点情報
		mId = mCursor.getInt(mCursor.getColumnIndex("_id"));
		String name = mCursor.getString(mCursor.getColumnIndex("name"));
		String category = mCursor.getString(mCursor.getColumnIndex("category"));
		String address = mCursor.getString(mCursor.getColumnIndex("address"));
		int[] dateArray = GeoProviderTools.toDateArray(mCursor.getInt(mCursor.getColumnIndex("date_int")));
		int year = dateArray[0];
		int month = dateArray[1];
		int day = dateArray[2];
		String description = mCursor.getString(mCursor.getColumnIndex("description"));
		// Coordinates are stored in radians and shown in degrees.
		double lat = Math.toDegrees(mCursor.getDouble(mCursor.getColumnIndex("lat_rad")));
		double lng = Math.toDegrees(mCursor.getDouble(mCursor.getColumnIndex("lng_rad")));
		mLat = lat;
		mLng = lng;

		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);
		String date = SimpleDateFormat.getDateInstance().format(cal.getTime());
		float rating = GeoProviderTools.toRatingFloat(mCursor.getInt(mCursor.getColumnIndex("rating_int")));

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.title_geo_information);
		AlertDialog dialog = builder.create();
		
		LayoutInflater layoutInflater = dialog.getLayoutInflater();
		View view = layoutInflater.inflate(R.layout.dialog_geo_information, null);

		((TextView) view.findViewById(R.id.txtId)).setText(String.valueOf(mId));
		((TextView) view.findViewById(R.id.txtName)).setText(name);
		((TextView) view.findViewById(R.id.txtCategory)).setText(category);
		((TextView) view.findViewById(R.id.txtAddress)).setText(address);
		((TextView) view.findViewById(R.id.txtDate)).setText(date);
		((TextView) view.findViewById(R.id.txtLat)).setText(String.valueOf(lat));
		((TextView) view.findViewById(R.id.txtLng)).setText(String.valueOf(lng));

		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		// A rating of zero or less hides the bar instead of showing empty stars.
		if (rating > 0.0f) {
			ratingBar.setRating(rating);
		} else {
			ratingBar.setVisibility(View.GONE);
		}

		TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
		txtDescription.setText(description);
		// Turns web addresses, email addresses, phone numbers and map addresses in the description
		// into tappable links.
		Linkify.addLinks(txtDescription, Linkify.ALL);

		// ボタン
		ibtnEdit = (ImageButton) view.findViewById(R.id.ibtnEdit);
		ibtnEdit.setOnClickListener(ibtnEditOnClickListener);
		ibtnGallery = (ImageButton) view.findViewById(R.id.ibtnGallery);
		 ibtnGallery.setOnClickListener(ibtnGalleryOnClickListener);
		ibtnMap = (ImageButton) view.findViewById(R.id.ibtnMap);
		ibtnMap.setOnClickListener(ibtnMapOnClickListener);
		ibtnNavi = (ImageButton) view.findViewById(R.id.ibtnNavi);
		ibtnNavi.setOnClickListener(ibtnNaviOnClickListener);

		dialog.setView(view);
		dialog.setCanceledOnTouchOutside(true);

		// The cursor is closed only after every column has been read above.
		if (closeCursor) {
			mCursor.close();
			Toast.makeText(getContext(), "close", Toast.LENGTH_SHORT).show();
		}
		return dialog;
	}

	private View.OnClickListener ibtnEditOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the editor for this single id, then closes the summary.
			DialogFragment newFragment = GeoDataDialogFragment.newInstance(mId);
			newFragment.setCancelable(true);
			newFragment.show(mActivity.getFragmentManager(), "GeoDataDialogFragment");
			dismiss();
		}
	};

	private View.OnClickListener ibtnGalleryOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mActivity, GalleryActivity.class);
			intent.putExtra(GalleryActivity.EXTRA_ID, mId);
			mActivity.startActivity(intent);
			dismiss();
		}
	};

	private View.OnClickListener ibtnMapOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The query repeats the coordinates, e.g. lat 35.0 and lng 139.0 give
			// geo:35.0,139.0?q=35.0,139.0, so map apps can mark the point.
			intent.setData(Uri.parse( "geo:" + mLat + "," + mLng + "?q=" + mLat + "," + mLng));
			try {
				// If no app can handle the intent, the ActivityNotFoundException is caught and a
				// toast is shown; the dialog closes either way.
				mActivity.startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mActivity, R.string.msg_activity_not_found, Toast.LENGTH_LONG).show(); 
			}
			dismiss();
		}
	};

	private View.OnClickListener ibtnNaviOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// Passes the location only as the destination (daddr) of a directions request.
			intent.setData(Uri.parse( "http://maps.google.com/maps?daddr=" + mLat + "," + mLng ));
			try {
				mActivity.startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(mActivity, R.string.msg_activity_not_found, Toast.LENGTH_LONG).show(); 
			}
			dismiss();
		}
	};
}
