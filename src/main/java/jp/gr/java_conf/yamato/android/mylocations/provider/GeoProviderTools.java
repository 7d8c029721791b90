/*
 * Helpers for code that talks to GeoProvider. They build ContentValues rows, convert dates to and
 * from yyyymmdd integers, and convert ratings to and from their 0-10 integer form. They also scan
 * a cursor for a given id or for its categories, and turn a SearchState into a parameterised WHERE
 * clause through a StatementBuilder. Delete and update batches are built from IntegerArranger
 * ranges and singles. Every operation targets the collection URI with its own selection, so the
 * provider's collection branch runs them, and applyBatch can apply them in one transaction.
 */
package jp.gr.java_conf.yamato.android.mylocations.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jp.gr.java_conf.yamato.mytools.IntegerArranger;

/**
 * プロバイダー・ツールズ
 */
public class GeoProviderTools {
	/** 地球の半径 */
	public static final double EARTH_RADIUS = 6378137.0D;
	/**
	 * Text form of EARTH_RADIUS, pasted straight into the SQL of the distance filter. It must keep
	 * the same value as the double.
	 */
	public static final String EARTH_RADIUS_STRING = "6378137.0";

	/**
	 * ID付きのContentValuesを作成する。
	 * 
	 * <p>各列の値は、以下のとおり。</p>
	 * <dl>
	 * <dt>_id</dt>
	 *   <dd>引数_id。</dd>
	 * <dt>name</dt>
	 *   <dd>引数name。</dd>
	 * <dt>category</dt>
	 *   <dd>引数category。</dd>
	 * <dt>address</dt>
	 *   <dd>引数address。</dd>
	 * <dt>description</dt>
	 *   <dd>引数description。</dd>
	 * <dt>date_int</dt>
	 *   <dd>引数dateInt。</dd>
	 * <dt>rating_int</dt>
	 *   <dd>引数ratingInt。</dd>
	 * <dt>lat_rad</dt>
	 *   <dd>引数latRad。</dd>
	 * <dt>lng_rad</dt>
	 *   <dd>引数lngRad。</dd>
	 * <dt>options</dt>
	 *   <dd>0を指定する。</dd>
	 * </dl>
	 * 
	 * @param _id ID
	 * @param name 名称
	 * @param category カテゴリ
	 * @param address 住所
	 * @param description 説明
	 * @param dateInt 日付
	 * @param ratingInt 評価
	 * @param latRad 緯度 (ラジアン)
	 * @param lngRad 経度 (ラジアン)
	 * @see #toDateInt(int[])
	 * @return ContentValues。
	 */
	public static final ContentValues locationValuesWithId(int _id,
					String name,
					String category,
					String address,
					String description,
					int dateInt,
					int ratingInt,
					double latRad,
					double lngRad) {
		// Includes _id, so inserting this row stores it under the given id rather than a fresh
		// one. options is always 0.
		ContentValues cv = new ContentValues();
		cv.put(GeoProvider.Columns._ID, _id);
		cv.put(GeoProvider.Columns.NAME, name);
		cv.put(GeoProvider.Columns.CATEGORY, category);
		cv.put(GeoProvider.Columns.ADDRESS, address);
		cv.put(GeoProvider.Columns.DESCRIPTION, description);
		cv.put(GeoProvider.Columns.DATE_INT, dateInt);
		cv.put(GeoProvider.Columns.RATING_INT, ratingInt);
		cv.put(GeoProvider.Columns.LAT_RAD, latRad);
		cv.put(GeoProvider.Columns.LNG_RAD, lngRad);
		cv.put(GeoProvider.Columns.OPTIONS, 0);
		return cv;
	}

	/**
	 * IDなしのContentValuesを作成する。
	 * 
	 * <p>各列の値は、以下のとおり。</p>
	 * <dl>
	 * <dt>name</dt>
	 *   <dd>引数name。</dd>
	 * <dt>category</dt>
	 *   <dd>引数category。</dd>
	 * <dt>address</dt>
	 *   <dd>引数address。</dd>
	 * <dt>description</dt>
	 *   <dd>引数description。</dd>
	 * <dt>date_int</dt>
	 *   <dd>引数dateInt。</dd>
	 * <dt>rating_int</dt>
	 *   <dd>引数ratingInt。</dd>
	 * <dt>lat_rad</dt>
	 *   <dd>引数latRad。</dd>
	 * <dt>lng_rad</dt>
	 *   <dd>引数lngRad。</dd>
	 * <dt>options</dt>
	 *   <dd>0を指定する。</dd>
	 * </dl>
	 * 
	 * @param name 名称
	 * @param category カテゴリ
	 * @param address 住所
	 * @param description 説明
	 * @param dateInt 日付
	 * @param ratingInt 評価
	 * @param latRad 緯度 (ラジアン)
	 * @param lngRad 経度 (ラジアン)
	 * @see #toDateInt(int[])
	 * @return ContentValues。
	 */
	public static final ContentValues locationValues(String name,
					String category,
					String address,
					String description,
					int dateInt,
					int ratingInt,
					double latRad,
					double lngRad) {
		// Leaves out _id, so an insert lets the AUTOINCREMENT key pick it. options is always 0.
		ContentValues cv = new ContentValues();
		cv.put(GeoProvider.Columns.NAME, name);
		cv.put(GeoProvider.Columns.CATEGORY, category);
		cv.put(GeoProvider.Columns.ADDRESS, address);
		cv.put(GeoProvider.Columns.DESCRIPTION, description);
		cv.put(GeoProvider.Columns.DATE_INT, dateInt);
		cv.put(GeoProvider.Columns.RATING_INT, ratingInt);
		cv.put(GeoProvider.Columns.LAT_RAD, latRad);
		cv.put(GeoProvider.Columns.LNG_RAD, lngRad);
		cv.put(GeoProvider.Columns.OPTIONS, 0);
		return cv;
	}

	/**
	 * 与えられたIDから、カーソルの位置を検索する。
	 * 
	 * @param c カーソル。
	 * @param id ID。
	 * @return カーソルの位置。該当するIDがない場合、-1。
	 */
	public static int searchPositionFromId(Cursor c, int id) {
		// Walks the rows from the first one and stops at the first match. An empty cursor or no
		// match gives -1. The cursor is left on the matching row, or on the last row scanned.
		int pos = -1;
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			if (c.getInt(c.getColumnIndex(GeoProvider.Columns._ID)) == id) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * yyyymmdd形式の整数に変換する。
	 * 
	 * @param dateArray 年月日の配列。以下のとおり。
	 *     <ul>
	 *     <li>dateArray[0] 年</li>
	 *     <li>dateArray[1] 月</li>
	 *     <li>dateArray[2] 日</li>
	 *     </ul>
	 */
	public static int toDateInt(int[] dateArray) {
		// Packs the values as year*10000 + month*100 + day, so {1, 2, 3} becomes 10203. The array
		// must hold at least three elements.
		return dateArray[0] * 10000 + dateArray[1] * 100 + dateArray[2];
	}

	/**
	 * yyyymmdd形式の整数に変換する。
	 * 
	 * @param year 年。
	 * @param month 月。
	 * @param day 日。
	 */
	public static int toDateInt(int year, int month, int day) {
		return toDateInt(new int[] {year, month, day});
	}

	/**
	 * 配列に変換する。
	 * 
	 * @param dateInt yyyymmdd形式の整数。
	 * @return 年月日の配列。以下のとおり。
	 *     <ul>
	 *     <li>dateArray[0] 年</li>
	 *     <li>dateArray[1] 月</li>
	 *     <li>dateArray[2] 日</li>
	 *     </ul>
	 */
	public static int[] toDateArray(int dateInt) {
		// Reverses toDateInt by integer division. For 10203: 10203 / 10000 = 1, then (10203 -
		// 10000) / 100 = 2, and 10203 - 10000 - 200 = 3.
		int[] ret = new int[3];
		ret[0] = dateInt / 10000;
		ret[1] = (dateInt - ret[0] * 10000) / 100;
		ret[2] = dateInt - ret[0] * 10000 - ret[1] * 100;
		return ret;
	}

	/**
	 * 内部整数表現の評価値に変換する。
	 * 
	 * @param ratingFloat 浮動小数点表現の評価値(0.0-5.0)。
	 * @return 評価値(0-10)。
	 */
	public static int toRatingInt(float ratingFloat) {
		// Each half step of the rating is one unit, rounded to the nearest integer: 3.5 gives 7,
		// 3.7 gives 7.4 and so 7, and 5.0 gives 10.
		float ret = ratingFloat / 0.5f;
		// The mask keeps only the low four bits, so the result is always in 0 to 15.
		return Math.round(ret) & 0x0000000f;
	}

	/**
	 * 浮動小数点表現の評価値に変換する。
	 * 
	 * @param ratingInt 内部整数表現の評価値(0-10)。
	 * @return 評価値(0.0-5.0)。
	 */
	public static float toRatingFloat(int ratingInt) {
		// Masks to four bits and halves, then caps at 5.0. For example, 7 gives 3.5, and 12 gives
		// 6.0, which is returned as 5.0.
		float ret = 0.5f * (float)(ratingInt & 0x0000000f);
		return ret < 5.0f ? ret : 5.0f;
	}

	/**
	 * カーソルから、nullと空文字を除いたカテゴリを抽出する。
	 * 
	 * @param c カーソル。
	 * @return カテゴリの集合 (ソート済み)。
	 */
	public static Set<String> extractCategoriesExceptNull(Cursor c) {
		// TreeSet drops repeated categories and returns them in natural string order. Reading the
		// rows moves the cursor, which ends on the last row.
		Set<String> categories = new TreeSet<String>(); 
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			String category = c.getString(c.getColumnIndex(GeoProvider.Columns.CATEGORY));
			if (category != null && category.length() > 0)
				categories.add(category);
		}
		return categories;
	}

	/**
	 * ステートメントを作成する。
	 * 
	 * <p>引数sbは初期化しないことに注意。呼び出し側で初期化しておくこと。</p>
	 * 
	 * @param sb ステートメントビルダー。
	 * @param searchState サーチステート。
	 */
	public static void buildSelectionFromSearchState(
					DatabaseTools.StatementBuilder sb,
					SearchState searchState) {

		// ----- name

		if (searchState.nameChecked) {
			// The name clause is added first and without a connector. Each later clause calls
			// addConnector("and") before its own part, so the clauses that are present are joined
			// by and. Each value list is matched with LIKE wrapped in % at both ends, and the
			// values are joined by or.
			if (searchState.names != null
						&& searchState.names.length > 0)
				DatabaseTools.addLikeStatement(
					sb,
					GeoProvider.Columns.NAME,
					searchState.names,
					"%",
					"%",
					"or");
		}

		// ----- category

		if (searchState.categoryChecked) {
			if (searchState.categories != null
						&& searchState.categories.length > 0) {
				sb.addConnector("and");
				DatabaseTools.addLikeStatement(
					sb,
					GeoProvider.Columns.CATEGORY,
					searchState.categories,
					"%",
					"%",
					"or");
			}
		}

		// ----- address

		if (searchState.addressChecked) {
			if (searchState.addresses != null
						&& searchState.addresses.length > 0) {
				sb.addConnector("and");
				DatabaseTools.addLikeStatement(
					sb,
					GeoProvider.Columns.ADDRESS,
					searchState.addresses,
					"%",
					"%",
					"or");
			}
		}

		// ----- date

		if (searchState.dateChecked) {
			// Dates are compared as yyyymmdd integers, so their numeric order matches calendar
			// order.
			sb.addConnector("and");
			sb.add("(");
			sb.add(GeoProvider.Columns.DATE_INT);
			if (searchState.dateBetween) {
				String int1, int2;
				// Bounds are put lower first because SQL BETWEEN with a higher first bound matches
				// nothing. For example, dateInt1 = 30 and dateInt2 = 10 give "between 10 and 30".
				if (searchState.dateInt1 <= searchState.dateInt2) {
					int1 = String.valueOf(searchState.dateInt1);
					int2 = String.valueOf(searchState.dateInt2);
				} else {
					int1 = String.valueOf(searchState.dateInt2);
					int2 = String.valueOf(searchState.dateInt1);
				}
				sb.add("between");
				sb.addPlaceHolder("?", "integer", int1, null, null);
				sb.add("and");
				sb.addPlaceHolder("?", "integer", int2, null, null);
			} else {
				// Without between, only dateInt1 is used, as an exact match.
				String int1 = String.valueOf(searchState.dateInt1);
				sb.add("=");
				sb.addPlaceHolder("?", "integer", int1, null, null);
			}
			sb.add(")");
		}

		// ----- rating

		if (searchState.ratingChecked) {
			sb.addConnector("and");
			sb.add("(");
			sb.add(GeoProvider.Columns.RATING_INT);
			if (searchState.ratingBetween) {
				String int1, int2;
				// Same swap as for dates. The values are the 0-10 integers from toRatingInt.
				if (searchState.ratingInt1 <= searchState.ratingInt2) {
					int1 = String.valueOf(searchState.ratingInt1);
					int2 = String.valueOf(searchState.ratingInt2);
				} else {
					int1 = String.valueOf(searchState.ratingInt2);
					int2 = String.valueOf(searchState.ratingInt1);
				}
				sb.add("between");
				sb.addPlaceHolder("?", "integer", int1, null, null);
				sb.add("and");
				sb.addPlaceHolder("?", "integer", int2, null, null);
			} else {
				String int1 = String.valueOf(searchState.ratingInt1);
				sb.add("=");
				sb.addPlaceHolder("?", "integer", int1, null, null);
			}
			sb.add(")");
		}
		
		// ----- location

		if (searchState.distanceChecked) {
			// Uses a flat-earth approximation suited to short distances. The north-south offset is
			// R*(lat - baseLat), and the east-west offset is R*cos(baseLat)*(lng - baseLng). The
			// sum of their squares is compared with distance squared, which avoids a square root
			// in SQL. Because R is in metres, distance must be in metres too.
			double distance = searchState.distance;

			// 基点からの南北・東西方向の距離の二乗和を、距離の二乗と比較する。
			sb.addConnector("and");
			// The base latitude is given in degrees and converted to radians so it matches the
			// stored lat_rad values.
			sb.add("( " + EARTH_RADIUS_STRING + " * (");
			sb.add(GeoProvider.Columns.LAT_RAD);
			sb.add("-");
			sb.addPlaceHolder(
							"?",
							"real",
							String.valueOf(
											Math.toRadians(
															searchState.baseLat)),
							null,
							null);
			sb.add(") )");
			sb.add("*");
			sb.add("( " + EARTH_RADIUS_STRING + " * (");
			sb.add(GeoProvider.Columns.LAT_RAD);
			sb.add("-");
			sb.addPlaceHolder(
							"?",
							"real",
							String.valueOf(
											Math.toRadians(
															searchState.baseLat)),
							null,
							null);
			sb.add(") )");
			sb.add("+");
			sb.add("(");
			// cos(baseLat) depends only on the search point, so it is worked out here and written
			// into the SQL as a literal number rather than a placeholder.
			sb.add(String.valueOf(EARTH_RADIUS * (Math.cos(
							Math.toRadians(searchState.baseLat)))));
			sb.add("* (");
			sb.add(GeoProvider.Columns.LNG_RAD);
			sb.add("-");
			sb.addPlaceHolder(
							"?",
							"real",
							String.valueOf(
											Math.toRadians(
															searchState.baseLng)),
							null,
							null);
			sb.add(") )");
			sb.add("*");
			sb.add("(");
			sb.add(String.valueOf(EARTH_RADIUS * (Math.cos(
							Math.toRadians(searchState.baseLat)))));
			sb.add("* (");
			sb.add(GeoProvider.Columns.LNG_RAD);
			sb.add("-");
			sb.addPlaceHolder(
							"?",
							"real",
							String.valueOf(
											Math.toRadians(
															searchState.baseLng)),
							null,
							null);
			sb.add(") )");
			sb.add("<=");
			// Squared so both sides are in square metres. For example, a 100 m radius gives the
			// bound 10000.0.
			sb.addPlaceHolder("?",
							"real",
							String.valueOf(
											distance * distance),
							null,
							null);
		}
		
	}

	/**
	 * ステートメントを作成する。
	 * 
	 * @return ステート・メント。
	 */
	public static DatabaseTools.StatementBuilder getSelectionFromSearchState(
					SearchState searchState) {
		// Unlike buildSelectionFromSearchState, this starts from a new builder and calls build, so
		// statement() and arguments() can be read from the result.
		DatabaseTools.StatementBuilder sb = new DatabaseTools.StatementBuilder();
		buildSelectionFromSearchState(sb, searchState);
		sb.build();
		return sb;
	}

	/**
	 * 指定IDのDeleteオペレーションを追加する。
	 * 
	 * @param ids ID。nullの場合、IDなしとして扱う。
	 */
	public static ArrayList<ContentProviderOperation> addDeleteOperations(
			ArrayList<ContentProviderOperation> ops,
			int[] ids) {
		// A null ids array yields an arranger with nothing added.
		IntegerArranger ia = new IntegerArranger();
		if (ids != null)
			ia.add(ids);
		return addDeleteOperations(ops, ia);
	}

	/**
	 * 指定IDのDeleteオペレーションを追加する。
	 * 
	 * @param ia IDをまとめたもの。
	 */
	public static ArrayList<ContentProviderOperation> addDeleteOperations(
			ArrayList<ContentProviderOperation> ops,
			IntegerArranger ia) {

		// Arranges only when needed, because the range and single lists below are read from the
		// arranged state.
		if (!ia.isArranged())
			ia.arrange();

		// Each range becomes one BETWEEN delete. The upper bound used is pair[1] - 1, so the
		// second element is treated as one past the last id.
		List<Integer[]> intAry = ia.getRangesWithoutSingles();
		DatabaseTools.StatementBuilder sb;
		for (Integer[] pair : intAry) {
			sb = new DatabaseTools.StatementBuilder();
			sb.add(GeoProvider.Columns._ID);
			sb.add("between");
			sb.addPlaceHolder("?", "integer", String.valueOf(pair[0]), null, null);
			sb.add("and");
			sb.addPlaceHolder("?", "integer", String.valueOf(pair[1] - 1), null, null);
			sb.build();
			String statement = sb.statement();
			String[] arg = sb.arguments();
			ops.add(
					ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
							.withSelection(statement, arg)
					.build());
		}

		// Ids that are not part of any range are gathered into one IN list, with a comma between
		// placeholders but not after the last one.
		List<Integer> _idList = ia.getSingles();
		if (_idList.size() > 0) {
			sb = new DatabaseTools.StatementBuilder();
			sb.add(GeoProvider.Columns._ID);
			sb.add("in(");
			for (Iterator<Integer> it = _idList.iterator(); it.hasNext(); ) {
				Integer _id = it.next();
				sb.addPlaceHolder("?", "integer", String.valueOf(_id), null, null);
				if (it.hasNext())
					sb.add(",");
			}
			sb.add(")");
			sb.build();
			String statement = sb.statement();
			String[] arg = sb.arguments();
			// Targets the collection URI, so the provider applies this selection instead of
			// reading an id from the path.
			ops.add(
					ContentProviderOperation.newDelete(GeoProvider.URI_LOCATIONS)
							.withSelection(statement, arg)
							.build());
		}
		return ops;
	}

	/**
	 * 指定IDのUpdateオペレーションを追加する。
	 * 
	 * @param ids ID。nullの場合、IDなしとして扱う。
	 */
	public static ArrayList<ContentProviderOperation> addUpdateOperations(
			ArrayList<ContentProviderOperation> ops,
			int[] ids,
			ContentValues values) {
		// A null ids array yields an arranger with nothing added.
		IntegerArranger ia = new IntegerArranger();
		if (ids != null)
			ia.add(ids);
		return addUpdateOperations(ops, ia, values);
	}

	/**
	 * 指定IDのUpdateオペレーションを追加する。
	 * 
	 * @param ia IDをまとめたもの。
	 */
	public static ArrayList<ContentProviderOperation> addUpdateOperations(
			ArrayList<ContentProviderOperation> ops,
			IntegerArranger ia,
			ContentValues values) {

		// Same range and singles split as addDeleteOperations. Every operation here carries the
		// same ContentValues.
		if (!ia.isArranged())
			ia.arrange();

		List<Integer[]> intAry = ia.getRangesWithoutSingles();
		DatabaseTools.StatementBuilder sb;
		for (Integer[] pair : intAry) {
			sb = new DatabaseTools.StatementBuilder();
			sb.add(GeoProvider.Columns._ID);
			sb.add("between");
			sb.addPlaceHolder("?", "integer", String.valueOf(pair[0]), null, null);
			sb.add("and");
			// pair[1] - 1 again treats the second element of each range as one past the last id.
			sb.addPlaceHolder("?", "integer", String.valueOf(pair[1] - 1), null, null);
			sb.build();
			String statement = sb.statement();
			String[] arg = sb.arguments();
			ops.add(
					ContentProviderOperation.newUpdate(GeoProvider.URI_LOCATIONS)
							.withValues(values)
							.withSelection(statement, arg)
					.build());
		}
		
		// Ids that are not part of any range share one update with an IN selection.
		List<Integer> _idList = ia.getSingles();
		if (_idList.size() > 0) {
			sb = new DatabaseTools.StatementBuilder();
			sb.add(GeoProvider.Columns._ID);
			sb.add("in(");
			for (Iterator<Integer> it = _idList.iterator(); it.hasNext(); ) {
				Integer _id = it.next();
				sb.addPlaceHolder("?", "integer", String.valueOf(_id), null, null);
				if (it.hasNext())
					sb.add(",");
			}
			sb.add(")");
			sb.build();
			String statement = sb.statement();
			String[] arg = sb.arguments();
			// The values go through the provider's update, where correctContentValues reshapes the
			// text columns.
			ops.add(
					ContentProviderOperation.newUpdate(GeoProvider.URI_LOCATIONS)
							.withValues(values)
							.withSelection(statement, arg)
							.build());
		}
		return ops;
	}
}
