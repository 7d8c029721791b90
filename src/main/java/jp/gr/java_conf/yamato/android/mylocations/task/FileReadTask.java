package jp.gr.java_conf.yamato.android.mylocations.task;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A superclass for reading text files.
 */
public abstract class FileReadTask
extends FileAccessTask<Boolean> {

	private boolean isAbort = false;
	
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
	 * The main method of file reading.
	 *
	 * Call these methods in order of:
	 * <ol>
	 * <li>beforeRead()
	 * <li>openResources()
	 * <li>for reading raw lines from input file
	 * <li>call putLine() for every lines read
	 * <li>closeResources()
	 * <li>afterRead()
	 * </ol>
	 */
	@Override
	protected Boolean doBackgroundTask() {

		// If the URI is unset or beforeRead or openResources refuses, it returns false at once,
		// and neither closeResources nor afterRead is called.
		if (getUri()==null) { return false; }
		if (!beforeRead()) { return false; }
		if (!openResources()) { return false; }

		boolean isIrregularQuery = false;

		// The preread pass reads the whole file once, then the main pass below opens it again and
		// restarts line numbers at 0. Returning false from putLineInPreread only ends the preread,
		// and the main pass still runs.
		if (isPrereadEnabled()) {

			int l=0;
			BufferedReader reader = null;

			try {
				reader = openReader();

				String line;
				while ((line = reader.readLine()) != null) {
					
					// Cancellation or abort counts as failure, but putLine returning false ends
					// reading without marking failure.
					if (isTaskCancelled() || isAbort()) {
						isIrregularQuery = true;
						break;
					}

					if (!putLineInPreread(l,line)) {
						break;
					}
					l++;
					
				}

			} catch (IOException e) {
				e.printStackTrace();
				isIrregularQuery = true;

			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
						isIrregularQuery = true;
					}
				}
			}

			
		}

		// Any IOException, including one from close, marks the read as failed rather than
		// throwing.
		int l=0;
		BufferedReader reader = null;

		try {
			reader = openReader();

			String line;
			while ((line = reader.readLine()) != null) {
				
				if (isTaskCancelled() || isAbort()) {
					isIrregularQuery = true;
					break;
				}

				if (!putLine(l,line)) {
					break;
				}
				l++;
				
			}

		} catch (IOException e) {
			e.printStackTrace();
			isIrregularQuery = true;
		
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
					isIrregularQuery = true;
				}
			}
		}
		
		// closeResources runs whenever openResources succeeded, even after a failed read. An abort
		// requested from within putLine also makes the result false. afterRead sees the outcome so
		// far and can still turn it into failure.
		if (!closeResources()) { isIrregularQuery = true; }
		if (isAbort()) { isIrregularQuery = true; }
		if (!afterRead(!isIrregularQuery)) { isIrregularQuery = true; }
		
		return !isIrregularQuery;		
	}

	/**
	 * Opens the file in the task's charset, or in the platform default when it has none. Both
	 * passes read through it.
	 */
	private BufferedReader openReader() throws IOException {
		if (getCharset()!=null) {
			return new BufferedReader(new InputStreamReader(new FileInputStream(getFile()),getCharset()));
		} else {
			return new BufferedReader(new InputStreamReader(new FileInputStream(getFile())));
		}
	}


	/**
	 * Hook method called first in superclass.
	 * Put code to initialize things here.
	 *
	 * @return A value for next sequence. It may be same as the return value
	 *         of the doBackgroundTask()
	 */
	protected boolean beforeRead() {
		return true;
	}
	
	/**
	 * Hook method called last in superclass.
	 * Put code to finish things here.
	 *
	 * @param result Result of the doBackgroundTask().
	 * @return A value for next sequence. It may be same as the return value
	 *         of the doBackgroundTask().
	 */
	protected boolean afterRead(boolean result) {
		return true;
	}
	
	/**
	 * Hook method called before reading input file.
	 * The extended class make the file accessible here.
	 * 
	 * @return True for continue the task. False for cancelling the task.
	 */
	protected boolean openResources() {
		return true;	
	}

	/**
	 * Hook method called after reading input file finished.
	 * The extended class make the file close here.
	 * 
	 * @return True for continue the task. False for cancelling the task.
	 */
	protected boolean closeResources() {
		return true;	
	}

	
	
	/**
	 * Preread the lines to construct something.
	 * Need to {@link #isPrereadEnabled()} method to return true.
	 * 
	 * @param l Line number of the line.
	 * @param line Raw line of the input file.
	 * @return True for continue the task. False for cancelling the task.
	 */
	protected boolean putLineInPreread(int l, String line) {
		return false;
	}
	
	protected boolean isPrereadEnabled() { return false; }
	
	
	/**
	 * Put a line into the extended object.
	 *
	 * @param l Line number of the line.
	 * @param rawLine a String instance of line of the input file.
	 * @return true for continue reading; false for cancel parsing.
	 */
	abstract protected boolean putLine(int l, String rawLine);

	@Override
	protected void onTaskFinished(Boolean result) {
		super.onTaskFinished(result);
		
		// A null result is reported to the listener as false.
		accessFinished(result==null ? false : result);
	}
	
}
