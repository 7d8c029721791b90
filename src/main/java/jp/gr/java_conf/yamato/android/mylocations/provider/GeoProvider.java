/*
 * Exposes one SQLite table of saved places through a content provider. A static UriMatcher sorts
 * each URI into either the whole collection or a single row chosen by a numeric id. query, insert,
 * update and delete each switch on that result and use one database handle, which onCreate opens.
 * Before every insert and update, correctContentValues reshapes the text columns. Every write
 * notifies observers of the collection URI, and every returned cursor watches that same URI, so
 * one change refreshes both list cursors and single-row cursors. applyBatch runs the framework's
 * per-operation dispatch inside one transaction on the shared handle.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import jp.gr.java_conf.yamato.mytools.StringTools;

/**
 * コンテント・プロバイダー
 */
public class GeoProvider extends ContentProvider {
	/** 地球の半径 */
	public static double EARTH_RADIUS = 6378137.0D;

	/**
	 * The matcher registers its patterns under the authority taken from URI_LOCATIONS, so only
	 * URIs built on this string are recognised.
	 */
	public static final String AUTHORITY =
					"jp.gr.java_conf.yamato.android.mylocations.provider.geoprovider";

	public static final Uri URI_LOCATIONS =
					Uri.parse("content://" + AUTHORITY + "/locations");

	/**
	 * getType returns this for a single-row URI such as locations/5.
	 */
	public static final String TYPE_ITEM_LOCATIONS =
					ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.yamato.locations";

	/**
	 * getType returns this for the collection URI.
	 */
	public static final String TYPE_DIR_LOCATIONS =
					ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.yamato.locations";

	/**
	 * Match codes returned by match(); each provider method switches on them.
	 */
	public static final int LOCATIONS = 1;
	public static final int LOCATION_ID = 2;

	/**
	 * Filled once in the static block and only read afterwards.
	 */
	private static final UriMatcher matcher;
    
	/**
	 * テーブル
	 * 
	 * <p>テーブル名を保持する。
	 * 本プロバイダーの対象となるテーブル数は1となる。</p>
	 * <p>テーブル構造は以下のとおり。キー列は_idのみ。</p>
	 * <table width="80%" border="1" cellpadding="1" cellspacing="0">
	 *   <tr>
	 *     <td align="center"><u>No.</u></td>
	 *     <td align="center">列名</td>
	 *     <td align="center">日本語訳</td>
	 *     <td align="center">種類</td>
	 *     <td align="center">概要</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">1</td>
	 *     <td align="left">_id</td>
	 *     <td align="left">-</td>
	 *     <td align="left">INTEGER PRIMARY KEY AUTOINCREMENT</td>
	 *     <td align="left">行ID (主キー。自動インクリメント)</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">2</td>
	 *     <td align="left">name</td>
	 *     <td align="left">名称</td>
	 *     <td align="left">TEXT</td>
	 *     <td align="left">名称</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">3</td>
	 *     <td align="left">category</td>
	 *     <td align="left">カテゴリ</td>
	 *     <td align="left">TEXT</td>
	 *     <td align="left">カテゴリ</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">4</td>
	 *     <td align="left">address</td>
	 *     <td align="left">住所</td>
	 *     <td align="left">TEXT</td>
	 *     <td align="left">住所</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">5</td>
	 *     <td align="left">description</td>
	 *     <td align="left">説明</td>
	 *     <td align="left">TEXT</td>
	 *     <td align="left">説明</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">6</td>
	 *     <td align="left">date_int</td>
	 *     <td align="left">日付</td>
	 *     <td align="left">INTEGER</td>
	 *     <td align="left">日付 (yyyymmdd)</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">7</td>
	 *     <td align="left">rating_int</td>
	 *     <td align="left">評価</td>
	 *     <td align="left">INTEGER</td>
	 *     <td align="left">評価 (内部整数表現)</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">8</td>
	 *     <td align="left">lat_rad</td>
	 *     <td align="left">緯度</td>
	 *     <td align="left">REAL</td>
	 *     <td align="left">緯度 (ラジアン)</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">9</td>
	 *     <td align="left">lng_rad</td>
	 *     <td align="left">経度</td>
	 *     <td align="left">REAL</td>
	 *     <td align="left">経度 (ラジアン)</td>
	 *   </tr>
	 *   <tr>
	 *     <td align="right">10</td>
	 *     <td align="left">options</td>
	 *     <td align="left">オプション</td>
	 *     <td align="left">INTEGER</td>
	 *     <td align="left">オプション</td>
	 *   </tr>
	 * </table>
	 */
	public static final class Tables {
		/** 場所テーブル */
		public static final String LOCATIONS = "locations";
	}

	/**
	 * カラム
	 * 
	 * <p>動的なコーディングがしやすいようにテーブルの列名を保持する。</p>
	 */
	public static final class Columns {
		/** ID */
		public static final String _ID = "_id";
		
		/** 名称 */
		public static final String NAME = "name";
		
		/** カテゴリ */
		public static final String CATEGORY = "category";
		
		/** 住所 */
		public static final String ADDRESS = "address";
		
		/** 説明 */
		public static final String DESCRIPTION = "description";
		
		/** 日付 */
		public static final String DATE_INT = "date_int";
		
		/** 評価 */
		public static final String RATING_INT = "rating_int";
		
		/** 緯度 */
		public static final String LAT_RAD = "lat_rad";
		
		/** 経度 */
		public static final String LNG_RAD = "lng_rad";
		
		/** オプション */
		public static final String OPTIONS = "options";
	}

	/**
	 * Sort clauses on the primary key, ready to pass as the sortOrder argument of query.
	 */
	public static final String DEFAULT_SORT_ORDER_ASC = Columns._ID + " asc";

	public static final String DEFAULT_SORT_ORDER_DESC = Columns._ID + " desc";

	/**
	 * クエリ・パラメータ
	 * 
	 * <p>原則的に1パラメータにつき、ひとつの動作。</p>
	 * <p>パラメータ指定は任意で省略可。</p>
	 */
	public static final class Parameters {
	    /** 重複レコードの排除 (boolean値) */
	    public static final String DISTINCT = "distinct";
	    
	    /** 取得レコード数の上限 */
	    public static final String LIMIT = "limit";
	    
	    /** 真 (boolean) */
	    public static final String TRUE = "true";
	    
	    /** 偽 (boolean) */
	    public static final String FALSE = "false";
	}

	static {
		// With NO_MATCH as the root code, an unknown URI falls through every switch: getType and
		// query return null, insert returns null, and update and delete return 0.
		matcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		matcher.addURI(URI_LOCATIONS.getAuthority(), Tables.LOCATIONS, LOCATIONS);
		// "#" matches only a numeric segment, so locations/12 gives LOCATION_ID, while
		// locations/abc matches nothing.
		matcher.addURI(URI_LOCATIONS.getAuthority(), Tables.LOCATIONS + "/#", LOCATION_ID);
	}

	public static int match(Uri uri) {
		return matcher.match(uri);
	}

	/**
	 * Opened once in onCreate and shared by every operation, including the transaction in
	 * applyBatch.
	 */
	SQLiteDatabase mDatabase;

	/**
	 * ヘルパー
	 * 
	 * <p>内部のSQLiteOpenHelperクラス。</p>
	 */
	private static class Helper extends SQLiteOpenHelper {
		/**
		 * Column order and types follow the table described on the Tables class. _id is the only
		 * key.
		 */
		public static final String SQL_CREATE = "CREATE TABLE " + Tables.LOCATIONS + "("
			+ Columns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ Columns.NAME + " TEXT, "
			+ Columns.CATEGORY + " TEXT, "
			+ Columns.ADDRESS + " TEXT, "
			+ Columns.DESCRIPTION + " TEXT, "
			+ Columns.DATE_INT + " INTEGER,"
			+ Columns.RATING_INT + " INTEGER,"
			+ Columns.LAT_RAD + " REAL, "
			+ Columns.LNG_RAD + " REAL, " 
			+ Columns.OPTIONS + " INTEGER);";

		private static final String DB_NAME = "geo";
		/**
		 * Raising this makes the framework call onUpgrade, which drops the table and every stored
		 * row.
		 */
		private static final int DB_VERSION = 1;

		public Helper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Existing data is not migrated: the table is dropped and rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + Tables.LOCATIONS);
			onCreate(db);
		}
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Returns null for URIs the matcher does not know.
		switch (match(uri)) {
		case LOCATIONS:
			type = TYPE_DIR_LOCATIONS;
			break;
		case LOCATION_ID:
			type = TYPE_ITEM_LOCATIONS;
			break;
		}
		return type;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		Helper helper = new Helper(context);

		// Opening here creates the file and runs Helper.onCreate the first time, so every later
		// call can use mDatabase directly.
		mDatabase = helper.getWritableDatabase();

		return true;
	}

	@Override
	public Cursor query(Uri uri,
			String[] projection,
			String selection,
			String[] selectionArgs,
			String sortOrder) {
		Cursor ret = null;
		switch (match(uri)) {
		case LOCATIONS:
			boolean distinct = false;
			// Both parameters are optional. Only the exact string "true" turns on distinct, and a
			// missing limit stays null, which puts no cap on the rows.
			String paramDistinct = uri.getQueryParameter(Parameters.DISTINCT);
			String paramLimit = uri.getQueryParameter(Parameters.LIMIT);

			if (paramDistinct != null)
				distinct = paramDistinct.equals(Parameters.TRUE);
			ret = mDatabase.query(
							distinct,
							Tables.LOCATIONS,
							projection,
							selection,
							selectionArgs,
							null,
							null,
							sortOrder,
							paramLimit);
			// Uses the collection URI rather than the request URI, so the notifyChange calls below
			// reach this cursor.
			ret.setNotificationUri(
							getContext().getContentResolver(),
							URI_LOCATIONS);
			break;
		case LOCATION_ID: 
			// For a single row, the caller's selection and selectionArgs are ignored. The row is
			// picked by the id taken from the last path segment.
			ret = mDatabase.query(
							Tables.LOCATIONS, 
							projection, 
							"_ID = ?", // プレース・ホルダーにエスケープ任せ
							new String[] {uri.getLastPathSegment()}, 
							null,
							null, 
							sortOrder);
			ret.setNotificationUri(
							getContext().getContentResolver(),
							URI_LOCATIONS);
			break;
		}
		return ret;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Changes the caller's ContentValues in place before the switch, even when the URI then
		// matches nothing.
		correctContentValues(values);
		Uri ret = null;
		switch (match(uri)) {
		case LOCATIONS:
		case LOCATION_ID:
			// URIのidの有無にかかわらず、追加処理のみ行う。
			long id = mDatabase.insert(Tables.LOCATIONS, null, values);
			// SQLiteDatabase.insert returns -1 on failure. In that case no notification is sent
			// and null is returned.
			if (id >= 0) {
				getContext().getContentResolver().notifyChange(URI_LOCATIONS, null);
				// The result has the single-row form, for example locations/7 for new id 7, so it
				// can be handed straight back to query.
				ret = Uri.withAppendedPath(URI_LOCATIONS, String.valueOf(id));
			}
			break;
		}
		return ret;
	}

	@Override
	public int update(Uri uri,
			ContentValues values,
			String selection,
			String[] selectionArgs) {
		correctContentValues(values);
		int ret = 0;
		switch (match(uri)) {
		case LOCATIONS:
			ret = mDatabase.update(Tables.LOCATIONS,
							values,
							selection,
							selectionArgs);
			// Observers are notified even when no row changed.
			getContext().getContentResolver().notifyChange(URI_LOCATIONS, null);
			break;
		case LOCATION_ID:
			ret = mDatabase.update(Tables.LOCATIONS,
							values,
							"_ID = ?", // プレース・ホルダーにエスケープ任せ
							new String[] {uri.getLastPathSegment()});
			getContext().getContentResolver().notifyChange(URI_LOCATIONS, null);
			break;
		}
		return ret;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int ret = 0;
		switch (match(uri)) {
		case LOCATIONS:
			ret = mDatabase.delete(Tables.LOCATIONS, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(URI_LOCATIONS, null);
			break;
		case LOCATION_ID:
			// Like query and update, this ignores the caller's selection and deletes only the row
			// whose id is in the path.
			ret = mDatabase.delete(Tables.LOCATIONS,
							Columns._ID + "=?", 
							new String[] {uri.getLastPathSegment()});
			getContext().getContentResolver().notifyChange(URI_LOCATIONS, null);
			break;
		}
		return ret;
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
					throws OperationApplicationException {

		// super.applyBatch calls insert, update and delete here once per operation, and each uses
		// mDatabase. So the whole batch runs inside this transaction.
		mDatabase.beginTransaction();

		try {
			ContentProviderResult[] result = super.applyBatch(operations);

			// Thread.interrupted also clears the interrupt flag. Throwing here skips
			// setTransactionSuccessful, so endTransaction rolls the batch back.
			if (Thread.interrupted())
				throw new OperationApplicationException(new InterruptedException());

			// Runs only when the batch neither threw nor was interrupted. Without this mark,
			// endTransaction discards every change.
			mDatabase.setTransactionSuccessful();

			return result;

		} finally {
			// In the finally block, so the transaction is closed on every path, including an
			// exception.
			mDatabase.endTransaction();
		}
	}

	/**
	 * コンテントバリューを成形する。
	 * 
	 * @param values 入力値。
	 */
	private void correctContentValues(ContentValues values) {
		// Keys that are absent or null are left alone, so a partial update does not gain the other
		// columns.
		String item = values.getAsString(Columns.NAME);
		if (item != null) {
			item = correctStringItem(item);
			values.put(Columns.NAME, item);
		}

		item = values.getAsString(Columns.CATEGORY);
		if (item != null) {
			item = correctStringItem(item);
			values.put(Columns.CATEGORY, item);
		}

		item = values.getAsString(Columns.ADDRESS);
		if (item != null) {
			item = correctStringItem(item);
			values.put(Columns.ADDRESS, item);
		}

		item = values.getAsString(Columns.DESCRIPTION);
		if (item != null) {
			// The description does not go through normalizeWhitespaces. Only tabs become spaces
			// and backquotes become single quotes.
			item = item.replace('\t', ' ');
			item = item.replace('`', '\'');
			values.put(Columns.DESCRIPTION, item);
		}
	}

	/**
	 * 項目を成形する。
	 * 
	 * <p>処理概要は以下のとおり。</p>
	 * <ul>
	 * <li>StringTools.normalizeWhitespacesで空白を正規化する。</li>
	 * <li>'`'を'\''に置き換える。</li>
	 * </ul>
	 * 
	 * @param item 入力値。
	 * @return 成形後の値。
	 */
	private String correctStringItem(String item) {
		// The same steps apply to name, category and address: normalise whitespace first, then
		// turn backquotes into single quotes.
		item = StringTools.normalizeWhitespaces(item);
		item = item.replace('`', '\'');
		return item;
	}
}
