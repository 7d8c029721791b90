/*
 * Builds and runs a search dialog whose checkboxes, text fields, date buttons and rating bars fill
 * a shared SearchState object that the host activity hands out through Pickable. On first creation
 * the form is prefilled from that SearchState. When the fragment is rebuilt from a saved Bundle,
 * the private State holder supplies the dates, categories, base coordinates and caller type
 * instead. Listeners wired in onResume tick each criterion's checkbox as the user edits the
 * matching field. The positive button copies the form into the SearchState, turns it into a
 * selection statement, and asks the activity's ContentAccessor to reload the loaders that belong
 * to the caller type.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import jp.gr.java_conf.yamato.android.mylocations.AppTools;
import jp.gr.java_conf.yamato.android.mylocations.GeoActivity;
import jp.gr.java_conf.yamato.android.mylocations.MainActivity;
import jp.gr.java_conf.yamato.android.mylocations.Pickable;
import jp.gr.java_conf.yamato.android.mylocations.R;
import jp.gr.java_conf.yamato.android.mylocations.provider.ContentAccessor;
import jp.gr.java_conf.yamato.android.mylocations.provider.DatabaseTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProvider;
import jp.gr.java_conf.yamato.android.mylocations.provider.GeoProviderTools;
import jp.gr.java_conf.yamato.android.mylocations.provider.SearchState;
import jp.gr.java_conf.yamato.mytools.StringTools;

public class GeoSearchDialogFragment extends DialogFragment {

	private static final String TAG = "GeoSearchDialogFragment";
	
	/**
	 * Argument keys are read only on first creation; after recreation these values come from State
	 * instead.
	 */
	private static final String ARG_LAT = "arg_lat";
	private static final String ARG_LNG = "arg_lng";
	private static final String ARG_TYPE = "arg_type";
	
	/**
	 * The caller type picks which loaders the positive button reloads. The main screen refreshes
	 * two loaders in descending order, the other screen one loader in ascending order, and any
	 * other value reloads nothing.
	 */
	public static final int TYPE_MAIN_ACTIVITY = 0;
	public static final int TYPE_GEO_ACTIVITY = 100;
	
	private EditText edName;
	private TextView txtCategory;
	private Button btnCategory;
	private EditText edAddress;
	private EditText edDistance;
	private Button btnDate1;
	private Button btnDate2;
	private RatingBar ratingBar1;
	private RatingBar ratingBar2;
	private ToggleButton tglDate;
	private ToggleButton tglRating;
	private CheckBox chkName;
	private CheckBox chkCategory;
	private CheckBox chkAddress;
	private CheckBox chkDate;
	private CheckBox chkRating;
	private CheckBox chkDistance;
	
	/**
	 * Host-activity interfaces, assigned in onAttach, which throws unless the activity implements
	 * all three.
	 */
	private DialogManager mDialogManager;
	private Pickable mPickable;
	private ContentAccessor mContentAccessor;
	
	/**
	 * Holds the values that have no widget of their own: both dates, the chosen categories, the
	 * base point and the caller type. Keeping them here lets onSaveInstanceState persist them.
	 */
	private State mState;
	/**
	 * True when onCreateDialog received a saved Bundle; it stops dialogView from overwriting the
	 * restored values with those from the SearchState.
	 */
	private boolean isRegenerated;


	/**
	 * The base point and caller type travel as fragment arguments so the system can supply them
	 * again when it recreates the fragment.
	 */
	public static GeoSearchDialogFragment newInstance(double lat, double lng, int type) {
		GeoSearchDialogFragment fragment = new GeoSearchDialogFragment();
		Bundle args = new Bundle();
		args.putDouble(ARG_LAT, lat);
		args.putDouble(ARG_LNG, lng);
		args.putInt(ARG_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			isRegenerated = true;
			mState = new State(savedInstanceState);
		} else {
			isRegenerated = false;
			mState = new State(null);
			// The State defaults are only fallbacks for a missing argument; newInstance stores all
			// three.
			mState.lat = getArguments().getDouble(ARG_LAT, State.DEFAULT_LAT); 
			mState.lng = getArguments().getDouble(ARG_LNG, State.DEFAULT_LNG);
			mState.type = getArguments().getInt(ARG_TYPE, State.DEFAULT_TYPE);
		}
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.title_search)
			.setPositiveButton(R.string._execute_, dialogListener)
			.setNegativeButton(R.string._cancel_, dialogListener)
			.create();
		
		// The view is built after mState is set, because dialogView both reads and writes it.
		dialog.setView(dialogView(dialog.getLayoutInflater()));
		// Keeps the soft keyboard closed when the dialog opens, even though the first widgets are
		// text fields.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	

	/**
	 * Only the positive button does any work; cancel just lets the dialog close.
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE :
				
				// SearchState Activityから取得
				SearchState state = pickSearchState();
				
				// Dialogから得られる情報をSearchStateに転写
				state.nameChecked = chkName.isChecked();
				state.categoryChecked = chkCategory.isChecked();
				state.addressChecked = chkAddress.isChecked();
				state.dateChecked = chkDate.isChecked();
				state.ratingChecked = chkRating.isChecked();
				state.distanceChecked = chkDistance.isChecked();
				
				state.dateBetween = tglDate.isChecked();
				state.ratingBetween = tglRating.isChecked();
				
				// Text is split on runs of whitespace, so "cafe   tokyo" becomes the two terms
				// ["cafe", "tokyo"].
				state.names = edName.getText().toString().trim().split("\\s+");
				if (state.names == null || state.names.length == 0)
					state.names = new String[] {""};

				// Categories come from mState, not from txtCategory, whose text is display only.
				state.categories = mState.categories;
				
				state.addresses = edAddress.getText().toString().trim().split("\\s+");
				if (state.addresses == null || state.addresses.length == 0)
					state.addresses = new String[] {""};

				// Dates are taken from mState because the date buttons carry only formatted
				// labels.
				state.dateInt1 = GeoProviderTools.toDateInt(mState.year1, mState.month1, mState.day1);
				state.dateInt2 = GeoProviderTools.toDateInt(mState.year2, mState.month2, mState.day2);
				state.ratingInt1 = GeoProviderTools.toRatingInt(ratingBar1.getRating());
				state.ratingInt2 = GeoProviderTools.toRatingInt(ratingBar2.getRating());
				state.baseLat = mState.lat;
				state.baseLng = mState.lng;
				// Fallback used when the distance text cannot be parsed, for example when it is
				// empty and Float.valueOf throws NumberFormatException.
				float distance = 5E07F;
				try {
					distance = Float.valueOf(edDistance.getText().toString());
				} catch (Exception e) {
				}
				state.distance = distance;
				
				// Activityを問わずcursor生成
				DatabaseTools.StatementBuilder selection = GeoProviderTools.getSelectionFromSearchState(state);
				// The statement may be null; it is only logged here and passed on unchanged.
				if (selection.statement() != null)
					AppTools.logD(TAG, selection.statement());
				else
					AppTools.logD(TAG, "selection is null");
				
				switch (mState.type) {
				case TYPE_MAIN_ACTIVITY :
					// MainActivityの場合
					state.offset = 0; // Queryの初期値
					// With offset 0 and a limit of, for example, 50, the parameter becomes "0,
					// 50".
					String limit = String.valueOf(state.offset) + ", " + String.valueOf(state.limit);
					Uri loaderSearchUri = GeoProvider.URI_LOCATIONS.buildUpon().appendQueryParameter(GeoProvider.Parameters.LIMIT, limit).build();
					// Only the markers loader gets the LIMIT parameter; the list loader queries
					// the plain locations URI with the same selection.
					mContentAccessor.changeCursor(MainActivity.LOADER_MARKERS, loaderSearchUri, selection.statement(), selection.arguments(), GeoProvider.DEFAULT_SORT_ORDER_DESC);
					mContentAccessor.changeCursor(MainActivity.LOADER_SEARCH_LIST, GeoProvider.URI_LOCATIONS, selection.statement(), selection.arguments(), GeoProvider.DEFAULT_SORT_ORDER_DESC);
					break;
				case TYPE_GEO_ACTIVITY :
					// GeoActivityの場合
					mContentAccessor.changeCursor(GeoActivity.LOADER_SEARCH_LIST, GeoProvider.URI_LOCATIONS, selection.statement(), selection.arguments(), GeoProvider.DEFAULT_SORT_ORDER_ASC);
					break;
				default :
				}
				
				break;
				
			default :
			}
		}
	};

	
	/**
	 * Inflates the form, binds every widget field, and prefills the form on first creation. It
	 * returns the form wrapped in a ScrollView so a tall form still fits in the dialog.
	 */
	private View dialogView(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.dialog_geosearch, null);
		
		// Widgetの初期化
		edName = (EditText) v.findViewById(R.id.edName);
		txtCategory = (TextView) v.findViewById(R.id.txtCategory);
		btnCategory = (Button) v.findViewById(R.id.btnCategory);
		edAddress =  (EditText) v.findViewById(R.id.edAddress);
		edDistance = (EditText) v.findViewById(R.id.edDistance);
		btnDate1 = (Button) v.findViewById(R.id.btnDate1);
		btnDate2 = (Button) v.findViewById(R.id.btnDate2);
		ratingBar1 = (RatingBar) v.findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) v.findViewById(R.id.ratingBar2);
		tglDate = (ToggleButton) v.findViewById(R.id.tglDate);
		tglRating = (ToggleButton) v.findViewById(R.id.tglRating);
		chkName = (CheckBox) v.findViewById(R.id.chkName);
		chkCategory = (CheckBox) v.findViewById(R.id.chkCategory);
		chkAddress = (CheckBox) v.findViewById(R.id.chkAddress);
		chkDate = (CheckBox) v.findViewById(R.id.chkDate);
		chkRating = (CheckBox) v.findViewById(R.id.chkRating);
		chkDistance = (CheckBox) v.findViewById(R.id.chkDistance);
		
		// Pickable is already set here because onAttach runs before onCreateDialog.
		SearchState state = pickSearchState();
		if (!isRegenerated && state != null) {
			chkName.setChecked(state.nameChecked);
			chkCategory.setChecked(state.categoryChecked);
			chkAddress.setChecked(state.addressChecked);
			chkDate.setChecked(state.dateChecked);
			chkRating.setChecked(state.ratingChecked);
			chkDistance.setChecked(state.distanceChecked);
			
			tglDate.setChecked(state.dateBetween);
			tglRating.setChecked(state.ratingBetween);
			
			if (state.names != null)
				edName.setText(StringTools.join(state.names, String.valueOf(' ')));
			mState.categories = state.categories;
			if (state.addresses != null)
				edAddress.setText(StringTools.join(state.addresses, String.valueOf(' ')));
			edDistance.setText(String.valueOf(state.distance));
			// Each array is read as year, month, day. The month goes straight to DatePickerDialog
			// and Calendar.set, so it must be zero-based like theirs.
			int[] dateArray1 = GeoProviderTools.toDateArray(state.dateInt1);
			int[] dateArray2 = GeoProviderTools.toDateArray(state.dateInt2);
			mState.year1 = dateArray1[0];
			mState.month1 = dateArray1[1];
			mState.day1 = dateArray1[2];
			mState.year2 = dateArray2[0];
			mState.month2 = dateArray2[1];
			mState.day2 = dateArray2[2];
			ratingBar1.setRating(GeoProviderTools.toRatingFloat(state.ratingInt1));
			ratingBar2.setRating(GeoProviderTools.toRatingFloat(state.ratingInt2));
		}
		
		// Runs on both paths, so categories restored from the Bundle are also shown after
		// recreation.
		if (mState.categories != null)
			txtCategory.setText(StringTools.join(mState.categories, String.valueOf(' ')));

		ScrollView sv = new ScrollView(getActivity());
		sv.addView(v);
		
		return sv;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		setDate1();
		setDate2();
		// The second date button and second rating bar appear only in range mode.
		if (!tglDate.isChecked())
			btnDate2.setVisibility(View.GONE);
		if (!tglRating.isChecked())
			ratingBar2.setVisibility(View.GONE);

		edName.addTextChangedListener(checkonTextWatcher(chkName));
		txtCategory.addTextChangedListener(checkonTextWatcher(chkCategory));
		edAddress.addTextChangedListener(checkonTextWatcher(chkAddress));
		edDistance.addTextChangedListener(checkonTextWatcher(chkDistance));

		btnCategory.setOnClickListener(categoryButtonListener);
		btnDate1.setOnClickListener(dateButton1Listener);
		btnDate2.setOnClickListener(dateButton2Listener);
		tglDate.setOnCheckedChangeListener(dateToggleListener);
		ratingBar1.setOnRatingBarChangeListener(ratingBarListener);
		ratingBar2.setOnRatingBarChangeListener(ratingBarListener);
		tglRating.setOnCheckedChangeListener(ratingToggleListener);

		
	}

	private View.OnClickListener categoryButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Collects the distinct non-null category names from a loader cursor held by the
			// ContentAccessor and offers them as choices.
			Set<String> set = GeoProviderTools.extractCategoriesExceptNull(mContentAccessor.loaderCursor(200));
			final String[] categories = set.toArray(new String[set.size()]);
			// Marks the names already chosen. For example, choices ["cafe", "park"] with
			// mState.categories ["park"] give [false, true]. With no prior choice every entry
			// stays false.
			final boolean[] checkedItems = new boolean[categories.length];
			if (mState.categories != null) {
				for (int i = 0; i < categories.length; i++) {
					checkedItems[i] = false;
					for (int j = 0; j < mState.categories.length; j++) {
						if (categories[i].equals(mState.categories[j])) {
							checkedItems[i] = true;
							break;
						}
					}
				}
			}
			
			MultiChoiceItemsDialog multiChoiceDialog = new MultiChoiceItemsDialog(
					mDialogManager,
					R.string.title_select_categories,
					categories,
					checkedItems,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							// Ticks update only this local array; cancel leaves mState and the
							// label untouched, and the array is rebuilt on the next click.
							checkedItems[which] = isChecked;
						}
					},
					R.string._ok_,
					R.string._cancel_,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE :
								// 選択結果のカテゴリー名のみリストアップ
								StringBuilder sb = new StringBuilder();
								// A HashSet stores the picks, so the order in mState.categories
								// can differ from the order shown in the label.
								Set<String> pickedCategories = new HashSet<String>();
								boolean addSpace = false;
								for (int i = 0; i < checkedItems.length; i++) {
									if (checkedItems[i]) {
										if (addSpace)
											sb.append(' ');
										else
											addSpace = true;
										sb.append(categories[i]);
										pickedCategories.add(categories[i]);
									}
								}
								// 表示のみ行う。実際の値はmStateに。
								txtCategory.setText(sb.toString());
								int size = pickedCategories.size();
								if (size > 0)
									mState.categories = pickedCategories.toArray(new String[size]);
								else
									mState.categories = new String[] {""};
								break;
							default :
							}
						}
					});
			multiChoiceDialog.show();
		}
	};

	/**
	 * Any edit of the watched field ticks its checkbox, so typing a criterion also switches it on.
	 */
	private TextWatcher checkonTextWatcher(final CheckBox chk) {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				chk.setChecked(true);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		};
	}

	
	/**
	 * Opens the picker at the start date held in mState. The picker is handed to DialogManager
	 * instead of being shown directly.
	 */
	private View.OnClickListener dateButton1Listener = new View.OnClickListener() {
		public void onClick(View v) {
			Dialog dialog = new DatePickerDialog(
					getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// Choosing a date also switches the date criterion on.
							setDate1(year, monthOfYear, dayOfMonth);
							chkDate.setChecked(true);
						}
					},
					mState.year1, mState.month1, mState.day1);
			mDialogManager.showAndRegister(dialog);
		}
	};
	
	private View.OnClickListener dateButton2Listener = new View.OnClickListener() {
		public void onClick(View v) {
			Dialog dialog = new DatePickerDialog(
					getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							setDate2(year, monthOfYear, dayOfMonth);
							chkDate.setChecked(true);
						}
					},
					mState.year2, mState.month2, mState.day2);
			mDialogManager.showAndRegister(dialog);
		}
	};
	
	/**
	 * Stores the chosen date, then redraws the button label from mState.
	 */
	private void setDate1(int year, int month, int day) {
		mState.year1 = year;
		mState.month1 = month;
		mState.day1 = day;
		setDate1();
	}

	private void setDate2(int year, int month, int day) {
		mState.year2 = year;
		mState.month2 = month;
		mState.day2 = day;
		setDate2();
	}

	/**
	 * Calendar.set leaves the time of day unchanged, but only the date is formatted, in the
	 * default locale's style. The defaults 2000, 0, 1 show as January 1, 2000.
	 */
	private void setDate1() {
		Calendar cal = Calendar.getInstance();
		cal.set(mState.year1, mState.month1, mState.day1);
		DateFormat df = SimpleDateFormat.getDateInstance();
		btnDate1.setText(df.format(cal.getTime()));
	}

	private void setDate2() {
		Calendar cal = Calendar.getInstance();
		cal.set(mState.year2, mState.month2, mState.day2);
		DateFormat df = SimpleDateFormat.getDateInstance();
		btnDate2.setText(df.format(cal.getTime()));
	}

	private CompoundButton.OnCheckedChangeListener dateToggleListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				btnDate2.setVisibility(View.VISIBLE);
				// Turning range mode on copies the start date into the end date, so the range
				// begins as a single day.
				setDate2(mState.year1, mState.month1, mState.day1);
			} else {
				btnDate2.setVisibility(View.GONE);
			}
			// Either toggle direction ticks the date criterion, because its comparison mode has
			// changed.
			chkDate.setChecked(true);
		}
	};
	
	private RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// Fires for either bar and also for programmatic changes made after onResume, such as
			// the copy in ratingToggleListener.
			chkRating.setChecked(true);
		}
	};

	private CompoundButton.OnCheckedChangeListener ratingToggleListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				ratingBar2.setVisibility(View.VISIBLE);
				// The second bar starts at the first bar's value, so the new range begins as a
				// single rating.
				ratingBar2.setRating(ratingBar1.getRating());
			} else {
				ratingBar2.setVisibility(View.GONE);
			}
			chkRating.setChecked(true);
		}
	};
	
	
	
	
	
	/**
	 * The host hands out objects keyed by class name; the result is cast to SearchState.
	 */
	private SearchState pickSearchState() {
		return (SearchState) mPickable.pickObject(SearchState.class.getName());
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Pickableから、SearchStateを取得
		try {
			mPickable = (Pickable) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement Pickable");
		}
		// DialogManager
		try {
			mDialogManager = (DialogManager) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement DialogManager");
		}
		// ContentAccessor
		try {
			mContentAccessor = (ContentAccessor) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ContentAccessor");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mState.putState(outState);
	}
	
	
	/**
	 * Holds the non-widget values that survive recreation through the Bundle. Its keys and
	 * defaults pair with the reads in the constructor.
	 */
	private static final class State {
		private static final String KEY_CATEGORIES = "key_categories";
		private static final String KEY_LAT = "key_lat";
		private static final String KEY_LNG = "key_lng";
		private static final String KEY_YEAR_1 = "key_year_1";
		private static final String KEY_YEAR_2 = "key_year_2";
		private static final String KEY_MONTH_1 = "key_month_1";
		private static final String KEY_MONTH_2 = "key_month_2";
		private static final String KEY_DAY_1 = "key_day_1";
		private static final String KEY_DAY_2 = "key_day_2";
		private static final String KEY_TYPE = "key_type";

		/**
		 * Null means no category has been picked yet, which the category dialog treats as nothing
		 * ticked.
		 */
		private static final String[] DEFAULT_CATEGORIES = null;
		private static final double DEFAULT_LAT = 0.0d;
		private static final double DEFAULT_LNG = 0.0d;
		private static final int DEFAULT_YEAR = 2000;
		/**
		 * The date defaults give January 1, 2000, with the month zero-based as Calendar expects.
		 */
		private static final int DEFAULT_MONTH = 0;
		private static final int DEFAULT_DAY = 1;
		private static final int DEFAULT_TYPE = 0;
		
		private String[] categories;
		private double lat;
		private double lng;
		private int year1;
		private int year2;
		private int month1;
		private int month2;
		private int day1;
		private int day2;
		private int type;

		/**
		 * A null bundle gives all defaults; otherwise each key falls back to its default when it
		 * is missing.
		 */
		private State(Bundle bundle) {
			if (bundle != null) {
				categories = bundle.getStringArray(KEY_CATEGORIES);
				lat = bundle.getDouble(KEY_LAT, DEFAULT_LAT);
				lng = bundle.getDouble(KEY_LNG, DEFAULT_LNG);
				year1 = bundle.getInt(KEY_YEAR_1, DEFAULT_YEAR);
				year2 = bundle.getInt(KEY_YEAR_2, DEFAULT_YEAR);
				month1 = bundle.getInt(KEY_MONTH_1, DEFAULT_MONTH);
				month2 = bundle.getInt(KEY_MONTH_2, DEFAULT_MONTH);
				day1 = bundle.getInt(KEY_DAY_1, DEFAULT_DAY);
				day2 = bundle.getInt(KEY_DAY_2, DEFAULT_DAY);
				type = bundle.getInt(KEY_TYPE, DEFAULT_TYPE);
			} else {
				categories = DEFAULT_CATEGORIES;
				lat = DEFAULT_LAT;
				lng = DEFAULT_LNG;
				year1 = DEFAULT_YEAR;
				year2 = DEFAULT_YEAR;
				month1 = DEFAULT_MONTH;
				month2 = DEFAULT_MONTH;
				day1 = DEFAULT_DAY;
				day2 = DEFAULT_DAY;
				type = DEFAULT_TYPE;
			}
		}
		
		/**
		 * Writes every field under the keys the constructor reads, so a saved State is read back
		 * unchanged.
		 */
		private void putState(Bundle bundle) {
			bundle.putStringArray(KEY_CATEGORIES, categories);
			bundle.putDouble(KEY_LAT, lat);
			bundle.putDouble(KEY_LNG, lng);
			bundle.putInt(KEY_YEAR_1, year1);
			bundle.putInt(KEY_YEAR_2, year2);
			bundle.putInt(KEY_MONTH_1, month1);
			bundle.putInt(KEY_MONTH_2, month2);
			bundle.putInt(KEY_DAY_1, day1);
			bundle.putInt(KEY_DAY_2, day2);
			bundle.putInt(KEY_TYPE, type);
		}
	}
	
	
}
