/*
 * Lets the user edit or delete one or several saved locations through a dialog fragment. The ids
 * come from the fragment arguments, and when there is exactly one id the form is filled from a
 * cursor that the host activity supplies. Each field has a check box that is ticked once the user
 * changes that field, and only ticked fields are written back. A single id is updated or deleted
 * directly through the host's ContentAccessor, while several ids become a batch of
 * ContentProviderOperations run by a background task. The ids and the chosen date are kept in
 * State and saved to the instance Bundle, so a recreated dialog keeps them without reading the
 * cursor again.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import jp.gr.java_conf.yamato.android.mylocations.task.ContentBatchTask;
import jp.gr.java_conf.yamato.android.mylocations.task.GeocoderTask;

/**
 * ジオデータ編集ダイアログ
 */
public class GeoDataDialogFragment extends DialogFragment {
	/**
	 * Key for the id array in the arguments bundle; it is read only on first creation, and after
	 * that the ids come from State.
	 */
	private static final String ARG_IDS = "arg_ids";
	private DialogManager mDialogManager;
	private ContentAccessor mContentAccessor;
	private State mState;
	private EditText edName;
	private EditText edCategory;
	private Button btnCategory;
	private EditText edAddress;
	private Button btnAddress;
	private RatingBar ratingBar;
	private EditText edDescription;
	private Button btnDate;
	private CheckBox chkName;
	private CheckBox chkCategory;
	private CheckBox chkAddress;
	private CheckBox chkRating;
	private CheckBox chkDescription;
	private CheckBox chkDate;
	/**
	 * True when onCreateDialog received saved state; dialogView then skips refilling the form from
	 * the cursor.
	 */
	private boolean isRegenerated;

	/**
	 * インスタンスを生成する
	 * @param id ID
	 * @return フラグメント
	 */
	public static GeoDataDialogFragment newInstance(int id) {
		// Wraps the single id in a one-element array, so both factories share one argument key and
		// the same State.ids handling.
		return newInstance(new int[] { id });
	}

	/**
	 * インスタンスを生成する
	 * @param ids IDの配列
	 * @return フラグメント
	 */
	public static GeoDataDialogFragment newInstance(int[] ids) {
		GeoDataDialogFragment fragment = new GeoDataDialogFragment();

		Bundle args = new Bundle();
		// The array is stored as given. An empty array leaves the form at its defaults, and the
		// update and delete branches then do nothing.
		args.putIntArray(ARG_IDS, ids);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A non-null bundle means the dialog is being recreated, so the ids are taken from the
		// saved State rather than from the arguments.
		if (savedInstanceState != null) {
			isRegenerated = true;
			mState = new State(savedInstanceState);
		} else {
			isRegenerated = false;
			mState = new State(null);
			mState.ids = getArguments().getIntArray(ARG_IDS);
		}

		AlertDialog dialog = new AlertDialog.Builder(getActivity())
		.setTitle(R.string.title_update)
		.setPositiveButton(R.string._update_, dialogListener)
		.setNeutralButton(R.string._delete_, dialogListener)
		.setNegativeButton(R.string._cancel_, dialogListener)
		.create();
		// dialogView reads mState.ids and the date, so mState must be set before this call.
		dialog.setView(dialogView(dialog.getLayoutInflater()));

		// getButton only returns the neutral button after the dialog is shown. Replacing its view
		// listener bypasses the default click handling, which would close the dialog, so the
		// dialog stays open behind the delete confirmation.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Button btn = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
				btn.setOnClickListener(neutralButtonListener);
			}
		});
		// Keeps the soft keyboard hidden when the dialog first appears.
		dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The watchers are added after dialogView has already set the text from the cursor, so
		// loading stored values does not tick any check box.
		edName.addTextChangedListener(checkonTextWatcher(chkName));
		edCategory.addTextChangedListener(checkonTextWatcher(chkCategory));
		edAddress.addTextChangedListener(checkonTextWatcher(chkAddress));
		ratingBar.setOnRatingBarChangeListener(ratingBarListener);
		edDescription.addTextChangedListener(checkonTextWatcher(chkDescription));
		btnCategory.setOnClickListener(categoryButtonListener);
		btnAddress.setOnClickListener(addressButtonListener);
		btnDate.setOnClickListener(dateButtonListener);
	}

	/**
	 * ダイアログのViewを生成する
	 * @param inflater レイアウト生成オブジェクト
	 * @return View
	 */
	private View dialogView(LayoutInflater inflater) {
		// Inflated with no parent because the view is wrapped in a ScrollView below.
		View v = inflater.inflate(R.layout.dialog_geodata, null);

		edName = (EditText) v.findViewById(R.id.edName);
		edCategory = (EditText) v.findViewById(R.id.edCategory);
		btnCategory = (Button) v.findViewById(R.id.btnCategory);
		edAddress = (EditText) v.findViewById(R.id.edAddress);
		btnAddress = (Button) v.findViewById(R.id.btnAddress);
		ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
		edDescription = (EditText) v.findViewById(R.id.edDescription);
		btnDate = (Button) v.findViewById(R.id.btnDate);
		chkName = (CheckBox) v.findViewById(R.id.chkName);
		chkCategory = (CheckBox) v.findViewById(R.id.chkCategory);
		chkAddress = (CheckBox) v.findViewById(R.id.chkAddress);
		chkRating = (CheckBox) v.findViewById(R.id.chkRating);
		chkDescription = (CheckBox) v.findViewById(R.id.chkDescription);
		chkDate = (CheckBox) v.findViewById(R.id.chkDate);

		if (!isRegenerated) {
			// With several ids the fields start empty and unticked, so only the fields the user
			// touches are applied to every selected row.
			if (mState.ids != null && mState.ids.length == 1) {	// 編集対象のIDが１件なら表示設定
				Cursor c = mContentAccessor.loaderCursor(100);
				if (c != null) {
					// A negative position means the id is not in the cursor; the form then keeps
					// its defaults.
					int position = GeoProviderTools.searchPositionFromId(c, mState.ids[0]);
					if (position >= 0) {
						c.moveToPosition(position);
						edName.setText(c.getString(c.getColumnIndex("name")));
						edCategory.setText(c.getString(c.getColumnIndex("category")));
						edAddress.setText(c.getString(c.getColumnIndex("address")));
						ratingBar.setRating(GeoProviderTools.toRatingFloat(c.getInt(c.getColumnIndex("rating_int"))));
						edDescription.setText(c.getString(c.getColumnIndex("description")));
						// The array holds year, month and day in that order. Month is passed to
						// Calendar.set, so it follows Calendar's zero-based months.
						int[] dateArray = GeoProviderTools.toDateArray(c.getInt(c.getColumnIndex("date_int")));
						mState.year = dateArray[0];
						mState.month = dateArray[1];
						mState.day = dateArray[2];
					}
				}
			}
		}
		// The date comes from the cursor, from restored state, or from the State defaults: 2000,
		// 0, 1 formats as January 1, 2000.
		Calendar cal = Calendar.getInstance();
		cal.set(mState.year, mState.month, mState.day);
		btnDate.setText(SimpleDateFormat.getDateInstance().format(cal.getTime()));

		// The ScrollView lets the long form scroll inside the dialog.
		ScrollView sv = new ScrollView(getActivity());
		sv.addView(v);

		return sv;
	}

	/**
	 * TextWatcher設定
	 * @param chk 入力した際にチェックするチェックボタン
	 * @return TextWatcher
	 */
	private TextWatcher checkonTextWatcher(final CheckBox chk) {
		// Only onTextChanged acts. Any edit, including clearing a field, ticks the box, and
		// nothing here unticks it.
		return new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}	// no code

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}	// no code

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				chk.setChecked(true);
			}
		};
	}

	/**
	 * ダイアログからContentValuesを生成する
	 * @return ContentValues 
	 */
	private ContentValues contentValuesFromDialog() {
		// The result holds keys only for ticked fields. An empty result means nothing is written.
		ContentValues values = new ContentValues();

		// チェックボタンがオンの項目だけ読み取る
		if (chkName.isChecked()) {
			values.put("name", edName.getText().toString());
		}
		if (chkCategory.isChecked()) {
			values.put("category", edCategory.getText().toString());
		}
		if (chkAddress.isChecked()) {
			values.put("address", edAddress.getText().toString());
		}
	    if (chkDescription.isChecked()) {
	    	values.put("description", edDescription.getText().toString());
	    }
	    if (chkDate.isChecked()) {
	    	// The date is read from mState and not from a widget, because the date picker callback
	    	// stores the chosen date there.
	    	values.put("date_int", GeoProviderTools.toDateInt(mState.year, mState.month, mState.day));
	    }
	    if (chkRating.isChecked()) {
	    	// toRatingInt converts the bar's float to the stored integer form, the reverse of
	    	// toRatingFloat used when loading.
	    	values.put("rating_int", GeoProviderTools.toRatingInt(ratingBar.getRating()));
	    }

		return values;
	}

	/**
	 * ContentProviderOperationのリストを生成する（最初に生成したContentValuesを元に複数更新する）
	 * @param values ContentValues
	 * @return リスト
	 */
	private ArrayList<ContentProviderOperation> createUpdateOperations(ContentValues values) {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Builds one update per id, and each update carries the same values.
		return GeoProviderTools.addUpdateOperations(operations, mState.ids, values);
	}
	
	/**
	 * ContentProviderOperationのリストを生成する（複数削除）
	 * @return リスト
	 */
	private ArrayList<ContentProviderOperation> createDeleteOperations() {
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// Builds one delete per id.
		return GeoProviderTools.addDeleteOperations(operations, mState.ids);
	}
	
	/**
	 * クリックリスナー
	 */
	private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button acts here. The neutral button's clicks go to
			// neutralButtonListener instead, and negative simply lets the dialog close.
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				ContentValues values = contentValuesFromDialog();
				// If no box is ticked, nothing is written and the dialog just closes.
				if (values.size() > 0) {
					if (mState.ids != null) {
						if (mState.ids.length == 1) {
							// A single row is updated synchronously, selected by its _id.
							mContentAccessor.update(GeoProvider.URI_LOCATIONS, values, "_id=?", new String[] { String.valueOf(mState.ids[0]) });
						} else if (mState.ids.length > 1) {
							ContentBatchTask task = new ContentBatchTask();
							// Several rows are updated in one batch on a background task that
							// shows a spinner the user cannot cancel.
							task.setArguments(R.string._update_, R.string.msg_wait, BackgroundTaskFragment.State.STYLE_INDETERMINATE_SPINNER_NOCANCEL, R.string._cancel_);
							task.setAuthority(GeoProvider.AUTHORITY);
							task.setOperations(createUpdateOperations(values));
							task.start(getFragmentManager(), "content-update-task");
						}
					}
				}
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			default:
				break;
			}
		}
	};

	/**
	 * ニュートラルボタンのクリックリスナー（OnShowListenerで設定することに注意）
	 */
	private View.OnClickListener neutralButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The editor is dismissed only when Yes is chosen, so No or Cancel returns the user to
			// the still-open editor.
			new MessageDialog(
					mDialogManager,
					MessageDialog.YES_NO,
					R.string.title_delete,
					R.string.msg_confirm_delete,
					R.string._yes_,
					R.string._no_,
					R.string._cancel_,
					new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch(which) {
							case AlertDialog.BUTTON_POSITIVE:
								if (mState.ids != null) {
									if (mState.ids.length == 1) {
										mContentAccessor.delete(GeoProvider.URI_LOCATIONS, "_id=?", new String[] { String.valueOf(mState.ids[0]) });
									} else if (mState.ids.length > 1) {
										ContentBatchTask task = new ContentBatchTask();
										task.setArguments(R.string._delete_, R.string.msg_wait, BackgroundTaskFragment.State.STYLE_INDETERMINATE_SPINNER_NOCANCEL, R.string._cancel_);
										task.setAuthority(GeoProvider.AUTHORITY);
										task.setOperations(createDeleteOperations());
										task.start(getFragmentManager(), "content-delete-task");
									}
								} 
								// The editor closes after Yes even when ids is null or empty and
								// nothing is deleted.
								dismiss();
								break;
							case AlertDialog.BUTTON_NEUTRAL:
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								break;
							default:
								break;
							}
						}
					}
			).show();
		}
	};

	/**
	 * カテゴリボタンのクリックリスナー
	 */
	private View.OnClickListener categoryButtonListener = new View.OnClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The categories are collected into a Set, so each name appears once in the list.
			Set<String> set = GeoProviderTools.extractCategoriesExceptNull(mContentAccessor.loaderCursor(200));
			final String[] categories = set.toArray(new String[set.size()]);
			new ItemsDialog(
					mDialogManager,
					R.string.title_select_categories,
					categories,
					new DialogInterface.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// which indexes the array built at click time; setting the text also
							// ticks chkCategory through its watcher.
							edCategory.setText(categories[which]);
						}
					}
			).show();
		}
	};

	/**
	 * 住所ボタンのクリックリスナー
	 */
	private View.OnClickListener addressButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The lookup uses the coordinates of the first id, even when several ids are being
			// edited.
			Cursor c = mContentAccessor.loaderCursor(100);
			if (c != null && mState.ids.length > 0) {
				int position = GeoProviderTools.searchPositionFromId(c, mState.ids[0]);
				if (position >= 0) {
					c.moveToPosition(position);
					// Coordinates are stored in radians and converted to degrees for the geocoder.
					double lat = Math.toDegrees(c.getDouble(c.getColumnIndex("lat_rad")));
					double lng = Math.toDegrees(c.getDouble(c.getColumnIndex("lng_rad")));

					// The address field is disabled while the lookup runs and re-enabled in the
					// callback whatever the result.
					edAddress.setEnabled(false);

					GeocoderTask task = new GeocoderTask();
					task.setPosition(lat, lng);
					task.setOptionsFromSharedPreferences(PreferenceManager.getDefaultSharedPreferences(getActivity()));
					task.setOnTaskFinishedListener(new BackgroundTaskFragment.OnTaskFinishedListener<List<SimpleAddress>>() {
						@Override
						public void onTaskFinished(List<SimpleAddress> result) {
							String addr = GeocodingTools.chooseTopAddress(result);
							// An empty string means no address was chosen, and the field is left
							// as it was. A non-empty result ticks chkAddress through the watcher.
							if (addr.length() > 0) {
								edAddress.setText(addr);
							}
							edAddress.setEnabled(true);
						}
					});
					task.start(getFragmentManager(), "geocoder-data-task");
				}
			}
		}
	};

	/**
	 * 日付ボタンのクリックリスナー
	 */
	private View.OnClickListener dateButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The picker opens at the date currently in mState, using zero-based months like
			// Calendar.
			Dialog dialog = new DatePickerDialog(
					getActivity(),
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
							// Stored in mState so the date survives recreation and is read by
							// contentValuesFromDialog.
							mState.year = year;
							mState.month = monthOfYear;
							mState.day = dayOfMonth;

							Calendar cal = Calendar.getInstance();
							cal.set(mState.year, mState.month, mState.day);
							btnDate.setText(SimpleDateFormat.getDateInstance().format(cal.getTime()));

							// The date button has no text watcher, so its check box is ticked
							// here.
							chkDate.setChecked(true);
						}
					},
					mState.year,
					mState.month,
					mState.day
			);
			mDialogManager.showAndRegister(dialog);
		}
	};

	/**
	 * レーティングバーのリスナー
	 */
	private RatingBar.OnRatingBarChangeListener ratingBarListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// fromUser is ignored, so any rating change ticks the box. This listener is only
			// attached in onResume, after the stored rating is set.
			chkRating.setChecked(true);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts run at attach time, so a host that lacks either interface fails at once
			// and not at the first click.
			mDialogManager = (DialogManager) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement DialogManager");
		}
		try {
			mContentAccessor = (ContentAccessor) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ContentAccessor");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves only the ids and the date. The field texts and check boxes are not part of State.
		mState.putState(outState);
	}

	/**
	 * インスタンス状態として退避するデータ
	 */
	private static final class State {
		private static final String KEY_IDS = "key_ids";
		private static final String KEY_YEAR = "key_year";
		private static final String KEY_MONTH = "key_month";
		private static final String KEY_DAY = "key_day";
		private static final int DEFAULT_YEAR = 2000;
		private static final int DEFAULT_MONTH = 0;
		private static final int DEFAULT_DAY = 1;
		private int[] ids;
		private int year;
		private int month;
		private int day;
		private State(Bundle bundle) {
			if (bundle != null) {
				// getIntArray returns null when the key is absent.
				ids = bundle.getIntArray(KEY_IDS);
				year = bundle.getInt(KEY_YEAR, DEFAULT_YEAR);
				month = bundle.getInt(KEY_MONTH, DEFAULT_MONTH);
				day = bundle.getInt(KEY_DAY, DEFAULT_DAY);
			} else {
				ids = null;
				year = DEFAULT_YEAR;
				month = DEFAULT_MONTH;
				day = DEFAULT_DAY;
			}
		}
		private void putState(Bundle bundle) {
			bundle.putIntArray(KEY_IDS, ids);
			bundle.putInt(KEY_YEAR, year);
			bundle.putInt(KEY_MONTH, month);
			bundle.putInt(KEY_DAY, day);
		}
	}
}
