/*
 * Shows a form dialog that creates a new saved location at the latitude and longitude passed to
 * newInstance. onCreateDialog builds a State, either from the arguments or from a saved Bundle,
 * then inflates the form. onResume wires listeners so that editing a field ticks its checkbox.
 * When the positive button is pressed, contentValuesFromDialog collects only the ticked fields and
 * inserts them through the host activity, which onAttach requires to implement both DialogManager
 * and ContentAccessor. State carries the coordinates and the chosen date across recreation through
 * onSaveInstanceState.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.GeocodingTools;
import jp.gr.java_conf.yamato.android.mylocations.geocoding.SimpleAddress;
import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.task.BackgroundTaskFragment;
import jp.gr.java_conf.yamato.android.mylocations.task.GeocoderTask;

public class GeoCreateDialogFragment extends DialogFragment {

	private final static String ARG_LAT = "arg_lat";
	private final static String ARG_LNG = "arg_lng";

	private DialogManager mDialogManager;
	private ContentAccessor mContentAccessor;
	/**
	 * True when the dialog is rebuilt from a saved Bundle, which tells dialogView to keep the
	 * saved date instead of resetting it to today.
	 */
	private boolean isRegenerated;
	/**
	 * Holds the coordinates and the picked date; it must be assigned before dialogView runs,
	 * because dialogView reads and writes it.
	 */
	private State mState;

	private EditText edName, edCategory, edAddress, edDescription;
	private CheckBox chkName, chkCategory, chkAddress, chkRating, chkDescription,
			chkDate;
	private Button btnCategory, btnAddress, btnDate;
	private RatingBar ratingBar;

	/**
	 * The coordinates travel in the fragment arguments, so they are still available when the
	 * framework recreates the fragment.
	 */
	public static GeoCreateDialogFragment newInstance(double lat, double lng) {
		GeoCreateDialogFragment obj = new GeoCreateDialogFragment();
		Bundle args = new Bundle();
		args.putDouble(ARG_LAT, lat);
		args.putDouble(ARG_LNG, lng);
		obj.setArguments(args);
		return obj;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A restored dialog takes everything from the Bundle and ignores the arguments; a fresh
		// one starts from defaults and then overwrites only lat and lng.
		if (savedInstanceState != null) {
			isRegenerated = true;
			mState = new State(savedInstanceState);
		}
		else {
			isRegenerated = false;
			mState = new State(null);
			// Missing arguments fall back to 0.0, the State defaults.
			mState.lat = getArguments().getDouble(ARG_LAT, State.DEFAULT_LAT);
			mState.lng = getArguments().getDouble(ARG_LNG, State.DEFAULT_LNG);
		}

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(
				R.string.title_create).setPositiveButton(R.string._create_,
				dialogListener).setNegativeButton(R.string._cancel_,
				dialogListener).create();

		// State is already set at this point, so dialogView can fill in the date label from it.
		dialog.setView(dialogView(dialog.getLayoutInflater()));
		// Keeps the soft keyboard closed when the form first appears.
		dialog.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The views already exist here because onCreateDialog runs before onResume.
		edName.addTextChangedListener(checkonTextWatcher(chkName));
		edCategory.addTextChangedListener(checkonTextWatcher(chkCategory));
		edAddress.addTextChangedListener(checkonTextWatcher(chkAddress));
		ratingBar.setOnRatingBarChangeListener(ratingBarListener);
		edDescription.addTextChangedListener(checkonTextWatcher(chkDescription));
		btnCategory.setOnClickListener(categoryButtonListener);
		btnAddress.setOnClickListener(addressButtonListener);
		btnDate.setOnClickListener(dateButtonListener);
	}

	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				// Only the create button acts; the cancel button has no case, so the dialog just
				// closes without inserting anything.
				case DialogInterface.BUTTON_POSITIVE: {
					ContentValues values = contentValuesFromDialog();
					mContentAccessor.insert(GeoProvider.URI_LOCATIONS, values);
					break;
				}
			}
		}
	};

	private View.OnClickListener categoryButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Distinct non-null categories from existing locations become the choices, and the
			// tapped index maps straight back into the same categories array.
			Set<String> set = GeoProviderTools
					.extractCategoriesExceptNull(mContentAccessor
							.loaderCursor(200));
			final String[] categories = set.toArray(new String[set.size()]);
			new ItemsDialog(mDialogManager, R.string.title_select_categories, categories, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// setText fires the text watcher, so choosing a category also ticks
					// chkCategory.
					edCategory.setText(categories[which]);
				}
			}).show();
		}
	};

	private View.OnClickListener addressButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The field stays disabled while the lookup runs and is re-enabled in the callback
			// whatever the result.
			edAddress.setEnabled(false);

			GeocoderTask task = new GeocoderTask();
			task.setPosition(mState.lat, mState.lng);
			task.setOptionsFromSharedPreferences(PreferenceManager
					.getDefaultSharedPreferences(getActivity()));
			task.setOnTaskFinishedListener(new BackgroundTaskFragment.OnTaskFinishedListener<List<SimpleAddress>>() {
				@Override
				public void onTaskFinished(List<SimpleAddress> addresses) {
					final String addr = GeocodingTools.chooseTopAddress(addresses);
					// An empty top address leaves the field as it was instead of clearing what the
					// user typed.
					if (addr.length() > 0) {
						edAddress.setText(addr);
					}
					edAddress.setEnabled(true);
				}
			});
			task.start(getFragmentManager(), "geocoder-create-task");
		}
	};

	private View.OnClickListener dateButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Dialog dialog = new DatePickerDialog(getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) {
							// monthOfYear is zero-based, just like Calendar months, so picking
							// March stores 2 and cal.set below reads it back correctly.
							mState.year = year;
							mState.month = monthOfYear;
							mState.day = dayOfMonth;

							Calendar cal = Calendar.getInstance();
							// Only the date fields are set, so the time of day stays at the
							// current time; the label shows the date only.
							cal.set(mState.year, mState.month, mState.day);
							btnDate.setText(SimpleDateFormat.getDateInstance().format(
									cal.getTime()));
							// chkDate is already ticked and disabled in dialogView, so this keeps
							// it ticked.
							chkDate.setChecked(true);
						}
					}, mState.year, mState.month, mState.day);

			mDialogManager.showAndRegister(dialog);
		}
	};

	private RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Any rating change ticks the box, whether the user made it or not.
			chkRating.setChecked(true);
		}
	};

	private View dialogView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_geodata, null);

		edName = (EditText)v.findViewById(R.id.edName);
		edCategory = (EditText)v.findViewById(R.id.edCategory);
		btnCategory = (Button)v.findViewById(R.id.btnCategory);
		edAddress = (EditText)v.findViewById(R.id.edAddress);
		btnAddress = (Button)v.findViewById(R.id.btnAddress);
		ratingBar = (RatingBar)v.findViewById(R.id.ratingBar);
		edDescription = (EditText)v.findViewById(R.id.edDescription);
		btnDate = (Button)v.findViewById(R.id.btnDate);

		chkName = (CheckBox)v.findViewById(R.id.chkName);
		chkCategory = (CheckBox)v.findViewById(R.id.chkCategory);
		chkAddress = (CheckBox)v.findViewById(R.id.chkAddress);
		chkRating = (CheckBox)v.findViewById(R.id.chkRating);
		chkDescription = (CheckBox)v.findViewById(R.id.chkDescription);
		chkDate = (CheckBox)v.findViewById(R.id.chkDate);

		// the date is always stored, so its box stays checked
		chkDate.setChecked(true);
		chkDate.setEnabled(false);

		// A fresh dialog defaults to today; a restored one rebuilds the label from the saved year,
		// month and day.
		if (isRegenerated == false) {
			Calendar cal = Calendar.getInstance();
			mState.year = cal.get(Calendar.YEAR);
			mState.month = cal.get(Calendar.MONTH);
			mState.day = cal.get(Calendar.DAY_OF_MONTH);
			btnDate.setText(SimpleDateFormat.getDateInstance().format(cal.getTime()));
		}
		else {
			Calendar cal = Calendar.getInstance();
			cal.set(mState.year, mState.month, mState.day);
			btnDate.setText(SimpleDateFormat.getDateInstance().format(cal.getTime()));
		}

		// The form sits inside a ScrollView so that every field can still be reached on short
		// screens or when the keyboard is shown.
		ScrollView sv = new ScrollView(getActivity());
		sv.addView(v);
		return sv;
	}

	// checks the given box as soon as the watched text is edited
	private TextWatcher checkonTextWatcher(final CheckBox chk) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This also fires for setText calls from code, such as a category pick or a
				// geocoder result, so those values count as entered too.
				chk.setChecked(true);
			}

			@Override
			public void afterTextChanged(Editable s) {}
		};
	}

	/**
	 * An unticked field is stored as an empty string, or as a 0.0 rating, rather than its current
	 * text. Coordinates are stored in radians: for example, lat 90 becomes about 1.5708.
	 */
	private ContentValues contentValuesFromDialog() {
		String name = chkName.isChecked() ? edName.getText().toString() : "";
		String category = chkCategory.isChecked() ? edCategory.getText().toString()
				: "";
		String address = chkAddress.isChecked() ? edAddress.getText().toString() : "";
		float rating = chkRating.isChecked() ? ratingBar.getRating() : 0.0f;
		String description = chkDescription.isChecked() ? edDescription.getText()
				.toString() : "";

		return GeoProviderTools.locationValues(name, category, address,
				description, GeoProviderTools.toDateInt(mState.year, mState.month, mState.day),
				GeoProviderTools.toRatingInt(rating), Math.toRadians(mState.lat),
				Math.toRadians(mState.lng));
	}

	@Override
	public void onAttach(Activity activity) {
		// Both casts fail fast with a descriptive message if the host activity lacks a required
		// interface. Later code relies on these fields without checking for null.
		super.onAttach(activity);
		try {
			mDialogManager = (DialogManager)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DialogManager");
		}
		try {
			mContentAccessor = (ContentAccessor)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ContentAccessor");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the coordinates and date so onCreateDialog can restore them through State.
		mState.putState(outState);
	}

	/**
	 * A plain holder whose five values round-trip through a Bundle under fixed keys.
	 */
	private final static class State {
		private final static String KEY_LAT = "key_lat";
		private final static String KEY_LNG = "key_lng";
		private final static String KEY_YEAR = "key_year";
		private final static String KEY_MONTH = "key_month";
		private final static String KEY_DAY = "key_day";

		private final static double DEFAULT_LAT = 0.0;
		private final static double DEFAULT_LNG = 0.0;
		/**
		 * Together with DEFAULT_MONTH 0, which is January in Calendar, and DEFAULT_DAY 1, this
		 * makes 1 January 2000. A fresh dialog replaces it with today in dialogView.
		 */
		private final static int DEFAULT_YEAR = 2000;
		private final static int DEFAULT_MONTH = 0;
		private final static int DEFAULT_DAY = 1;

		private double lat;
		private double lng;
		private int year;
		private int month;
		private int day;

		private State(Bundle bundle) {
			// A null bundle gives all defaults, and so does a missing key, through the getDouble
			// and getInt fallbacks.
			if (bundle != null) {
				lat = bundle.getDouble(KEY_LAT, DEFAULT_LAT);
				lng = bundle.getDouble(KEY_LNG, DEFAULT_LNG);
				year = bundle.getInt(KEY_YEAR, DEFAULT_YEAR);
				month = bundle.getInt(KEY_MONTH, DEFAULT_MONTH);
				day = bundle.getInt(KEY_DAY, DEFAULT_DAY);
			}
			else {
				lat = DEFAULT_LAT;
				lng = DEFAULT_LNG;
				year = DEFAULT_YEAR;
				month = DEFAULT_MONTH;
				day = DEFAULT_DAY;
			}
		}

		private void putState(Bundle bundle) {
			bundle.putDouble(KEY_LAT, lat);
			bundle.putDouble(KEY_LNG, lng);
			bundle.putInt(KEY_YEAR, year);
			bundle.putInt(KEY_MONTH, month);
			bundle.putInt(KEY_DAY, day);
		}
	}

}
