/*
 * Builds and hands out the app's working locations on external storage: a base folder holding a
 * temp folder and a data folder, with the data folder holding an images folder and the backup
 * file. Each directory getter first asks for its parent and creates itself if missing. It returns
 * null when storage is not mounted or creation fails, so a null at any level passes down to every
 * caller below it. File getters pick unused names without creating the files, and scanFile hands
 * finished files to the media scanner.
 */
package jp.gr.java_conf.yamato.android.mylocations;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 *  ファイル管理用システムクラス
 */
public class AppFileManager {
	
	/**
	 *  アプリのデバッグ用ディレクトリ名定数
	 */
	public static final String DEV_DIR = "example-dev";
	
	/**
	 *  アプリのテンポラリディレクトリ名定数
	 */
	public static final String TMP_DIR = "tmp";

	/**
	 *  アプリのディレクトリ名定数
	*/
	public static final String APP_DIR = "my-map-db";
	
	/**
	 *  アプリ画像ディレクトリ名定数
	 */
	public static final String IMG_DIR = "images";
	
	/**
	 *  アプリの本体バックアップファイル定数
	 */
	public static final String BACKUP_FILE = "backup.txt";
	
	/**
	 *  アプリの画像拡張子（固定＝jpeg）
	 */
	public static final String EXTENSION_JPEG = "jpg";

	/**
	 *  外部ストレージの状態取得
	 * @return true ... 外部ストレージマウント可能、false ... 外部ストレージがない
	 */
	public static synchronized boolean isMediaMounted() {
		// Only the fully mounted state counts. Read-only storage reports a different state and so
		// yields false.
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	/**
	 *  外部ストレージのデバッグディレクトリの取得
	 *  	ディレクトリが存在しない場合は生成する
	 * @return デバッグディレクトリ取得成功、パーミッションがない場合などはnull
	 */
	public static synchronized File getDevDirectory(){
		if(!isMediaMounted()){
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), DEV_DIR);
		if (! dir.exists()){
			if(! dir.mkdirs()){
				return null;
			}
		}
		return dir;
	}
	
	/**
	 *  アプリのテンポラリディレクトリ取得
	 * @return テンポラリディレクトリ取得成功、パーミッションがない場合などはnull
	 */
	public static synchronized File getTmpDirectory(){
		File dir = getDevDirectory();
		if(dir == null){
			return null;
		}
		File td = new File(dir, TMP_DIR);
		if (! td.exists()){
			if(! td.mkdirs()){
				return null;
			}
		}
		return td;
	}
	
	/**
	 *  アプリのディレクトリの取得
	 * @return アプリのディレクトリ
	 */
	public static synchronized File getAppDirectory(){
		File dir = getDevDirectory();
		if(dir == null){
			return null;
		}
		File f = new File(dir, APP_DIR);
		if(! f.exists()){
			if(! f.mkdirs()){
				return null;
			}
		}
		return f;
	}
	
	/**
	 *  アプリの画像ディレクトリの取得
	 * @return アプリの画像ディレクトリ
	 */
	public static synchronized File getImageDirectory(){
		File dir = getAppDirectory();
		if(dir == null){
			return null;
		}
		File f = new File(dir, IMG_DIR);
		if(! f.exists()){
			if(! f.mkdirs()){
				return null;
			}
		}
		return f;
	}
	
	/**
	 *  テンポラリファイルの取得
	 * @param prefix テンポラリファイルの接頭辞
	 * @return テンポラリファイル、ファイルが作成できない場合やパーミッションがないなどの理由で
	 * 			取得できない場合はnull
	 */
	public static synchronized File getTmpFile(final String prefix){
		final File dir = getTmpDirectory();
		if(dir == null){
			return null;
		}
		File f = null;
		// Tries prefix.tmp0, prefix.tmp1 and so on, and returns the first name not on disk. The
		// file is not created, so two calls with no write between them return the same name.
		for(int i = 0; i < Integer.MAX_VALUE; i++){
			f = new File(dir, prefix + ".tmp" + i);
			if(! f.exists()){
				break;
			}
			f = null;
		}
		return f;
	}
	
	/**
	 *  画像ファイルのプレフィックスの取得
	 * @param uid uid
	 * @return 画像ファイルのプレフィックス
	 */
	public static synchronized String getImageFilePrefix(final int uid){
		final File dir = getImageDirectory();
		if(dir == null){
			return null;
		}
		// For uid 7 this gives img-0007. A uid above 9999 just gets more digits.
		String prefix = "img-" + String.format("%04d", uid);
		return getCanonicalPath(new File(dir, prefix));
	}
	
	/**
	 *  画像ファイルのプレフィックスからファイルの取得
	 * @param uid uid
	 * @param ext 拡張子
	 * @return 画像ファイル、ファイルが作成できない場合やパーミッションがないなどの理由で
	 * 			取得できない場合はnull
	 */
	public static synchronized File getAvailableImageFileForWrite(final int uid, final String ext){
		String prefix = getImageFilePrefix(uid);
		if(prefix == null){
			return null;
		}
		for(int i = 1; i < Integer.MAX_VALUE; i++){
			// With prefix .../images/img-0007 and ext jpg, the candidates are img-0007-01.jpg,
			// img-0007-02.jpg and so on. The first missing one is returned and is not created
			// here.
			File f = new File(prefix + String.format("-%02d", i) + "." + ext);
			if(! f.exists()){
				return f;
			}
		}
		return null;
	}

    /**
	 *  バックアップファイルの取得
	 * @return バックアップファイル、ファイルが作成できない場合やパーミッションがないなどの理由で
	 * 			取得できない場合はnull
	 */
	public static synchronized File getBackupFile(){
		File dir = getAppDirectory();
		// Only the directory is guaranteed to exist; the backup file itself may or may not.
		return dir != null ? new File(dir, BACKUP_FILE) : null;
    }
    
    /**
	 *  ファイルのスキャン
	 * @param con コンテキスト
	 * @param file ファイル
	 */
	public static void scanFile(Context con, File file){
		String name = getCanonicalPath(file);
		if(name != null){
			// A path that cannot be resolved is skipped silently. No MIME types or completion
			// listener are passed on.
			scanFile(con, new String[]{ name }, null, null);
		}
    }
    
    /**
	 *  ファイルのスキャン
	 * @param con コンテキスト
	 * @param paths ファイルパス
	 * @param mimeTypes MIMEタイプ
	 * @param listener OnScanCompletedListener
	 */
	public static void scanFile(Context con, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener listener){
		MediaScannerConnection.scanFile(con, paths, mimeTypes, listener);
	}
    
    /**
	 *  正当なパスであれば返す、不正な場合はnull
	 * @param file
	 * @return 正当なパス
	 */
	public static String getCanonicalPath(File file){
		try {
			// On IOException the stack trace is printed and null is returned. Callers such as
			// getImageFilePrefix pass that null on.
			return file.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }

}
