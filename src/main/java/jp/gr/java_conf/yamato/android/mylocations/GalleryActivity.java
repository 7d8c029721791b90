/*
 * Shows a grid of thumbnails for the MediaStore images whose file path starts with a prefix
 * derived from the id extra. A tap opens the image in a viewer and a long press shares it. A
 * CursorLoader queries MediaStore, and each finished load swaps the cursor into the adapter,
 * records which files MediaStore knows and rescans files on disk that it has not indexed. The
 * adapter shows cached bitmaps keyed by media id, or starts a task that fetches, scales and
 * rotates the micro thumbnail and caches it. A change of the rotation preference clears that
 * cache, and onDestroy cancels tasks, detaches views and recycles every cached bitmap.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GalleryActivity extends Activity {
	public static final String EXTRA_ID = "extra_id";
	private static final String TAG = "GalleryActivity";
	private static final int IMAGE_CAPTURE_REQUEST = 100;
	private static final int LOADER_EXTERNAL_IMAGES = 100;
	/**
	 * Id read from EXTRA_ID; it stays 0 when the extra is missing, and it selects the file-name
	 * prefix.
	 */
	private int mId;
	private String mImageFilePrefix;
	/**
	 * The camera writes to this file, and onActivityResult reads it back to scan it, so it must
	 * survive between the two calls.
	 */
	private File mCurrentDestination;
	private Adapter mAdapter;

	/**
	 * Paths MediaStore reported in the latest load; subtracting them from the directory listing
	 * gives the unscanned files.
	 */
	private final Set<File> mScannedImageFiles = new HashSet<File>();
	/**
	 * Counts loads that still found unscanned files; it is never reset, so rescans stop after 100
	 * for the activity's lifetime.
	 */
	private int scanCount = 0;
	private Handler mHandler = new Handler();

	/**
	 * Angle in degrees handed to Matrix.postRotate; every bitmap in mBitmaps was built with this
	 * value.
	 */
	private float mPrefRotate = 0F;
	/**
	 * Keyed by the MediaStore _ID; this map owns the bitmaps, and clearBitmaps recycles them.
	 */
	private final Map<Long, Bitmap> mBitmaps = new HashMap<Long, Bitmap>();
	/**
	 * Every view newView made, kept so onDestroy can detach drawables before the bitmaps are
	 * recycled.
	 */
	private final Set<ImageView> mImageViews = new HashSet<ImageView>();
	/**
	 * Tasks still running; onPostExecute removes its own entry.
	 */
	private final Set<AsyncTask<Void, Void, Bitmap>> mAsyncTasks = new HashSet<AsyncTask<Void, Void, Bitmap>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String pstrRotate = sp.getString(getString(R.string.pref_key_rotate_picture), "0");
		// A preference string that is not a number makes Float.valueOf throw here.
		mPrefRotate = Float.valueOf(pstrRotate);

		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_ID)) {
			mId = intent.getIntExtra(EXTRA_ID, 0);
		}

		mImageFilePrefix = AppFileManager.getImageFilePrefix(mId);
		TextView txtFilterName = (TextView) findViewById(R.id.txtFilterName);
		txtFilterName.setText(mImageFilePrefix + "-XX");

		// Created before initLoader so that onLoadFinished, which may run as soon as data exists,
		// has an adapter to swap the cursor into.
		mAdapter = new Adapter(this);
		getLoaderManager().initLoader(LOADER_EXTERNAL_IMAGES, null, loaderCallbacks);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(mAdapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tag is the file path set in bindView; when it is null the click is ignored.
				String fname = (String) v.getTag();
				if (fname != null) {
					Uri uri = Uri.fromFile(new File(fname));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "image/*");
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(GalleryActivity.this, R.string.msg_activity_not_found, Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				String fname = (String) v.getTag();
				if (fname != null) {
					Uri uri = Uri.fromFile(new File(fname));
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("image/*");
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(GalleryActivity.this, R.string.msg_activity_not_found, Toast.LENGTH_LONG).show();
					}
				}
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		String pstrRotate = sp.getString(getString(R.string.pref_key_rotate_picture), "0");
		float fltRotate = Float.valueOf(pstrRotate);
		// Cached thumbnails are dropped only when the angle really changed; notifyDataSetChanged
		// rebinds the views, which restarts the tasks with the new angle.
		if (mPrefRotate != fltRotate) {
			mPrefRotate = fltRotate;
			clearBitmaps();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the set from every row of the cursor; an empty cursor leaves it empty, so every
	 * matching file on disk counts as unscanned.
	 */
	private void updateScannedImageFiles(Cursor cursor) {
		mScannedImageFiles.clear();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			mScannedImageFiles.add(new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
		}
		for (File f : mScannedImageFiles) {
			AppTools.logD(TAG, "Updated scanned image files - " + AppFileManager.getCanonicalPath(f));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tasks are cancelled and views detached before clearBitmaps recycles, so no view is left
		// drawing a recycled bitmap.
		for (AsyncTask<Void, Void, Bitmap> task : mAsyncTasks) {
			task.cancel(true);
		}
		mAsyncTasks.clear();
		for (ImageView imgV : mImageViews) {
			imgV.setImageDrawable(null);
		}
		mImageViews.clear();
		clearBitmaps();
	}

	private void clearBitmaps() {
		for (Long id : mBitmaps.keySet()) {
			mBitmaps.get(id).recycle();
		}
		mBitmaps.clear();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_act, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean processed = true;

		switch (item.getItemId()) {
		case R.id.action_camera:
			mCurrentDestination = AppFileManager.getAvailableImageFileForWrite(mId, AppFileManager.EXTENSION_JPEG);
			if (mCurrentDestination != null) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentDestination));
				try {
					startActivityForResult(intent, IMAGE_CAPTURE_REQUEST);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, R.string.msg_activity_not_found, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "Unable to open external storage file.", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.action_settings:
			Intent intent = new Intent(GalleryActivity.this, GalleryPreferenceActivity.class);
			startActivity(intent);
			break;

		default:
			processed = super.onOptionsItemSelected(item);
		}

		return processed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case IMAGE_CAPTURE_REQUEST:
			// The result code is not checked, so the destination is scanned on any return; the
			// loader's observer then refreshes the grid once MediaStore indexes the file.
			if (mCurrentDestination != null) {
				AppFileManager.scanFile(this, mCurrentDestination);
			}
			break;
		}
	}

	/**
	 * Scales the source to the target size, then rotates about the source centre; createBitmap
	 * sizes the output to the transformed bounds. A 96×96 source with a 192-pixel target gives a
	 * scale of 2.0 on each axis.
	 */
	private static Bitmap createScaledAndRotatedBitmap(Bitmap src, int dstWidth, int dstHeight, float rotation, boolean filter) {
		Matrix m = new Matrix();

		int width = src.getWidth();
		int height = src.getHeight();
		float scaleW = (float) dstWidth / width;
		float scaleH = (float) dstHeight / height;
		m.setScale(scaleW, scaleH);
		float cx = width / 2f;
		float cy = height / 2f;
		m.postRotate(rotation, cx, cy);

		return Bitmap.createBitmap(src, 0, 0, width, height, m, filter);
	}

	private class Adapter extends CursorAdapter {

		public Adapter(Context context) {
			// There is no cursor until the loader delivers one; the flag makes the adapter observe
			// changes in its cursor.
			super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			ImageView iv = new ImageView(GalleryActivity.this);
			mImageViews.add(iv);
			return iv;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			ImageView imageView = (ImageView) view;

			// The id keys the bitmap cache; the path becomes the tag used by the click listeners
			// and by DownloadTask to detect a rebound view.
			Long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
			String fname = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			imageView.setTag(fname);

			Bitmap bitmap = mBitmaps.get(id);

			// On a miss a task is started; a recycled view can have several tasks pending, and
			// each one checks the tag before setting its image.
			if (bitmap == null) {
				DownloadTask task = new DownloadTask(imageView, id);
				mAsyncTasks.add(task);
				task.execute();
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}

	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		ImageView mImageView;
		String mTag;
		Long mId;

		public DownloadTask(ImageView imageView, Long id) {
			mImageView = imageView;
			// A placeholder is shown until the thumbnail arrives; the tag is captured now so a
			// later rebind to another file can be detected.
			mImageView.setImageResource(android.R.drawable.alert_light_frame);
			mTag = (String) imageView.getTag();
			mId = id;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs off the main thread; getThumbnail may return null, which onPostExecute skips.
			return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), mId.longValue(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			mAsyncTasks.remove(this);
			if (!isCancelled()) {
				if (result != null) {
					Bitmap resized = null;
					// The source is recycled in finally, even if scaling throws, unless scaling gave
					// back the source itself, as it does when nothing changes.
					try {
						resized = createScaledAndRotatedBitmap(result, AppTools.dp2px(GalleryActivity.this, 96), AppTools.dp2px(GalleryActivity.this, 96), mPrefRotate, true);
					} finally {
						if (resized != result) {
							result.recycle();
						}
					}
					if (resized != null) {
						mBitmaps.put(mId, resized);

						// The image is set only if the view still shows the same file; otherwise
						// the cached bitmap serves the next bind of that id.
						if (mTag.equals(mImageView.getTag()) && mImageView != null) {
							mImageView.setImageBitmap(resized);
						}
					}
				}
				// Drops the view reference so the finished task does not keep the view alive.
				mImageView = null;
			}
		}

	}

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// LIKE with a trailing % matches every path that begins with the prefix and its '-'.
			return new CursorLoader(GalleryActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " like ?", new String[] { mImageFilePrefix + "-%" }, null);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
			if (mAdapter != null) {
				mAdapter.swapCursor(data);
			}

			// Runs after the swap, so the set reflects the cursor now shown.
			updateScannedImageFiles(data);

			Set<File> files = new HashSet<File>();
			// 外部ストレージ・イメージディレクトリ（サブディレクトリはサポートしない）。
			files.addAll(Arrays.asList(AppFileManager.getImageDirectory().listFiles(new FileFilter() {
				@Override
				public boolean accept(File f) {
					String path = AppFileManager.getCanonicalPath(f);
					return path != null && path.startsWith(mImageFilePrefix + "-");
				}
			})));

			// Set difference: files on disk that match the prefix but that MediaStore has not
			// returned.
			files.removeAll(mScannedImageFiles);

			final File[] unscannedFiles = files.toArray(new File[files.size()]);
			final String[] unscannedFileNames = new String[unscannedFiles.length];
			for (int i = 0; i < unscannedFileNames.length; i++) {
				unscannedFileNames[i] = AppFileManager.getCanonicalPath(unscannedFiles[i]);
				AppTools.logD(TAG, "Unscanned image files  - " + unscannedFileNames[i]);
			}
			// With two unscanned files, scanCount rises and a scan runs 3 s later; the scan
			// changes MediaStore, the loader reloads, and this repeats until none remain or the
			// count passes 100.
			if (unscannedFileNames.length > 0) {
				scanCount++;
				if (scanCount <= 100) {
					// 未スキャンのファイルを3秒後に再スキャン（最大100回）
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							AppFileManager.scanFile(GalleryActivity.this, unscannedFileNames, null, null);
						}
					}, 3000L);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			if (mAdapter != null) {
				// Releases the cursor so the adapter no longer reads from a reset loader.
				mAdapter.swapCursor(null);
			}
		}
	};

}
