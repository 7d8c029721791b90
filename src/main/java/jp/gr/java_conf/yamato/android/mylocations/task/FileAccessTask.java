/*
 * Base for the file tasks. It keeps the target as both a Uri and a File, set together by setUri or
 * setFile. It also holds the charset and line separator that FileReadTask and FileWriteTask use,
 * and a listener those tasks notify through accessFinished from onTaskFinished.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.net.Uri;

import java.io.File;
import java.nio.charset.Charset;

public abstract class FileAccessTask<Result> extends BackgroundTaskFragment<Result>  {

	private Uri mUri;
	private File mFile;
	private Charset mCharset;
	private String mLS;

	private OnAccessFinishedListener mOnAccessFinishedListener = null;
	

	public FileAccessTask() {
		// A SecurityException leaves the charset and line separator null, and the read and write
		// tasks then fall back to the platform default charset.
		try {
			mCharset = Charset.forName(System.getProperty("file.encoding"));
			mLS = System.getProperty("line.separator");
		} catch (SecurityException e) {
			// do nothing
		}
	}
	
	public Charset getCharset() {
		return mCharset;
	}

	public void setCharset(Charset charset) {
		this.mCharset = charset;
	}

	public String getLS() {
		return mLS;
	}

	public void setUri(Uri uri) {
		if (uri.getScheme().equals("file")) {
			mUri = uri;
			mFile = new File(mUri.getPath());
		} else {
			throw new IllegalArgumentException();
		}
	}

	public void setFile(File file) {
		mUri = Uri.fromFile(file);
		mFile = file;
	}

	public Uri getUri() {
		return mUri;
	}

	public File getFile() {
		return mFile;
	}


	public interface OnAccessFinishedListener {
		public void onAccessFinished(boolean result);
	}
	
	public void setOnAccessFinishedListener(OnAccessFinishedListener listener) {
		mOnAccessFinishedListener = listener;
	}
	
	protected void accessFinished(boolean result) {
    	if (mOnAccessFinishedListener != null) {
    		mOnAccessFinishedListener.onAccessFinished(result);
    	}		
	}
	
}
