/*
 * Small shared helpers: converting dp to pixels, and writing log lines only while
 * BuildConfig.DEBUG is true.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.content.Context;
import android.util.Log;

/**
 *  アプリ共通ユーティリティクラス
 */
public class AppTools {
	
	public static int dp2px(Context con, float dp){
		float density = con.getResources().getDisplayMetrics().density;
		// The cast truncates: density 1.5 and 10.5 dp give 15.75, which is returned as 15.
		return (int)(density * dp);
	}

	public static void logD(String tag, String msg){
		if(! BuildConfig.DEBUG){
			return;
		}
		Log.d(tag, msg);
	}
	
	public static void logW(String tag, String msg){
		if(! BuildConfig.DEBUG){
			return;
		}
		Log.w(tag, msg);
	}

	public static void logE(String tag, String msg){
		if(! BuildConfig.DEBUG){
			return;
		}
		Log.e(tag, msg);
	}

}
