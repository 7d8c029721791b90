package jp.gr.java_conf.yamato.android.mylocations.task;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import jp.gr.java_conf.yamato.android.mylocations.AppFileManager;

public abstract class FileWriteTask extends FileAccessTask<Boolean> {

	private boolean isAbort = false;

	
	private File mTmpFile;

	public void setTmpFile(File tmpFile) {
		this.mTmpFile = tmpFile;
	}

	public File getTmpFile() {
		return mTmpFile;
	}

	
	/**
	 * Set to quit from the loop.
	 */
	protected void abort() {
		isAbort = true;
	}

	/**
	 * Accessor for the abort() method.
	 * @return return True when abort() method called.
	 */
	protected boolean isAbort() {
		return isAbort;
	}

	
	/**
	 * The main method of file writing.
	 *
	 * Call these methods in order of:
	 * <ol>
	 * <li>beforeWrite()
	 * <li>openResources()
	 * <li>getLine()
	 * </ol>
	 */
	@Override
	protected Boolean doBackgroundTask() {

		// Both the target file and a temp file are required, so output always goes to the temp
		// file first.
		if (getUri()==null || getTmpFile()==null) { return false; }
		if (!beforeWrite()) { return false; }
		if (!openResources()) { return false; }

		boolean isIrregularQuery = false;

		int p=0;
		BufferedWriter writer = null;

		try {
			if (getCharset()!=null) {
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getTmpFile()),getCharset()));
			} else {
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getTmpFile())));
			}
			
			String line;
			// Lines are written exactly as returned, so getLine must include any line separator
			// itself. A null line ends the output.
			while ((line = getLine(p)) != null) {
				
				if (isTaskCancelled() || isAbort()) {
					isIrregularQuery = true;
					break;
				}
				
				writer.write(line);
				p++;
			}

		} catch (IOException e) {
			e.printStackTrace();
			isIrregularQuery = true;
		
		} finally {
			if (writer != null) {
				try {
					// Flushing before close makes sure buffered text reaches the temp file before
					// it is renamed. The writer is closed even when the flush fails.
					try {
						writer.flush();
					} finally {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					isIrregularQuery = true;
				}
			}
		}

		
		// Only a complete write replaces the target. The temp file is renamed over the old file,
		// which the rename replaces, and a failed rename makes the result false. On failure the
		// temp file is removed and the target is left as it was.
		if (!isIrregularQuery) {
			if (getTmpFile().renameTo(getFile())) {
				AppFileManager.scanFile(getActivity(), getFile());
			} else {
				isIrregularQuery = true;
			}
		}
		if (isIrregularQuery) {
			getTmpFile().delete();
		}
		
		// closeResources always runs once openResources has succeeded, whatever the write outcome,
		// and afterWrite may still turn success into failure.
		if (!closeResources()) { isIrregularQuery = true; }
		if (isAbort()) { isIrregularQuery = true; }
		if (!afterWrite(!isIrregularQuery)) { isIrregularQuery = true; }
		
		return !isIrregularQuery;
	}

	
	/**
	 * Hook method called at first in superclass.
	 * Put code to initialize things here.
	 *
	 * @return A value for next sequence. It may be same as the return value
	 *         of the doBackgroundTask()
	 */
	protected boolean beforeWrite() {
		return true;
	}
	
	/**
	 * Hook method called at last in superclass.
	 * Put code to finish things here.
	 *
	 * @param result Result of the doBackgroundTask().
	 * @return A value for next sequence. It may be same as the return value
	 *         of the doBackgroundTask().
	 */
	protected boolean afterWrite(boolean result) {
		return true;
	}
	
	/**
	 * Hook method called before writing output file.
	 * The extended class make the data source accessible here.
	 * 
	 * @return True for continue the task. False for cancelling the task.
	 */
	protected boolean openResources() {
		return true;	
	}

	/**
	 * Hook method called after writing output file finished.
	 * The extended class make the data source close here.
	 * 
	 * @return True for continue the task. False for cancelling the task.
	 */
	protected boolean closeResources() {
		return true;	
	}

	
	
	/**
	 * Get a line to store into the extended object.
	 *
	 * @param p Loop index of the method.
	 * @return a String instance of line. Return null if no line stored.
	 */
	abstract protected String getLine(int p);

	@Override
	protected void onTaskFinished(Boolean result) {
		super.onTaskFinished(result);
		
		accessFinished(result==null ? false : result);
	}
	
}
