/*
 * Abstract retained fragment that runs doBackgroundTask once on its own thread and shows an
 * optional ProgressDialog while it runs. Retention keeps the thread, the flags and the listener
 * across activity recreation; the dialog is dismissed in onPause and rebuilt in onResume while the
 * task is pending. When the thread returns, the result is posted to the main-thread Handler,
 * passed to onTaskFinished and the listener, and then the fragment removes itself, at once if
 * resumed or else at the next onResume. Callers construct a subclass, may call
 * setArguments(int...) and setOnTaskFinishedListener, then call start.
 */
package jp.gr.java_conf.yamato.android.mylocations.task;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import jp.gr.java_conf.yamato.android.mylocations.AppTools;

public abstract class BackgroundTaskFragment<Result> extends Fragment {

    private static final String TAG = "BackgroundTaskFragment";

    /**
     * Called on the Handler's thread after the task ends; it receives null when the user
     * cancelled.
     */
    public static interface OnTaskFinishedListener<Result> {
        public void onTaskFinished(Result result);
    }

    /**
     * Dialog settings read from the fragment arguments; 0 means an unset resource id, and a style
     * of 0 means no dialog is shown.
     */
    public static final class State {

        public static final int DEFAULT_TITLE_ID = 0;
        public static final int DEFAULT_MESSAGE_ID = 0;
        public static final int DEFAULT_PROGRESS_STYLE = 0;
        public static final int DEFAULT_CANCEL_TEXT_ID = 0;

        public static final String KEY_TITLE_ID = "key_title_id";
        public static final String KEY_MESSAGE_ID = "key_message_id";
        public static final String KEY_PROGRESS_STYLE = "key_progress_style";
        public static final String KEY_CANCEL_TEXT_ID = "key_cancel_text_id";

        /**
         * Any progress style other than these four values throws IllegalArgumentException when the
         * dialog is built.
         */
        public static final int STYLE_NONE = 0;
        public static final int STYLE_DETERMINATE_HORIZONTAL = 100;
        public static final int STYLE_INDETERMINATE_SPINNER = 200;
        public static final int STYLE_INDETERMINATE_SPINNER_NOCANCEL = 201;

        public int titleId;
        public int messageId;
        public int progressStyle;
        public int cancelTextId;

        private State(Bundle args) {
            if (args != null) {
                titleId = args.getInt(KEY_TITLE_ID, DEFAULT_TITLE_ID);
                messageId = args.getInt(KEY_MESSAGE_ID, DEFAULT_MESSAGE_ID);
                progressStyle = args.getInt(KEY_PROGRESS_STYLE, DEFAULT_PROGRESS_STYLE);
                cancelTextId = args.getInt(KEY_CANCEL_TEXT_ID, DEFAULT_CANCEL_TEXT_ID);
            }
            else {
                titleId = DEFAULT_TITLE_ID;
                messageId = DEFAULT_MESSAGE_ID;
                progressStyle = DEFAULT_PROGRESS_STYLE;
                cancelTextId = DEFAULT_CANCEL_TEXT_ID;
            }
        }

    }

    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    private Thread mThread;
    private OnTaskFinishedListener<Result> mOnTaskFinishedListener;
    private State mState;

    // fields for Fragment life cycle
    private boolean canRemoveFragment;
    /**
     * canRemoveFragment is true only between onResume and onPause, so removal transactions are
     * committed only while resumed; requestToRemoveFragment records a removal that arrived outside
     * that window and is carried out by the next onResume.
     */
    private boolean requestToRemoveFragment;
    /**
     * True from execute until the task finishes or is cancelled, so each onResume in between
     * rebuilds the dialog.
     */
    private boolean shouldShowDialogOnResume;

    /**
     * Volatile because the cancel button sets it on the main thread while doBackgroundTask may
     * read it through isTaskCancelled on the worker thread.
     */
    private volatile boolean isTaskCancelled;

    /**
     * Runs on the worker thread; when the task was cancelled its return value is discarded and
     * null is delivered instead.
     */
    protected abstract Result doBackgroundTask();

    public void setOnTaskFinishedListener(OnTaskFinishedListener<Result> listener) {
        mOnTaskFinishedListener = listener;
    }

    // --- begin override ---

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppTools.logD(TAG, "onAttach");

        // The Handler is created on the thread running onAttach; the worker reads mHandler only
        // after doBackgroundTask returns, so it posts to the Handler from the latest attach.
        setRetainInstance(true);

        mHandler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppTools.logD(TAG, "onCreate");

        // Because the instance is retained, onCreate runs once, so exactly one worker thread is
        // started per fragment.
        mState = new State(getArguments());

        execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppTools.logD(TAG, "onResume");

        // A result that arrived while paused left a pending removal, which is committed here now
        // that transactions are allowed again.
        if (requestToRemoveFragment) {
            getFragmentManager().beginTransaction().remove(this).commit();
            AppTools.logD(TAG, "remove fragment");
        }
        else {
            canRemoveFragment = true;
            if (shouldShowDialogOnResume) {
                createAndShowProgressDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppTools.logD(TAG, "onPause");

        // The dialog belongs to the activity being paused, which may be destroyed; onResume builds
        // a fresh one for the current activity.
        canRemoveFragment = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            AppTools.logD(TAG, "dismiss");
        }
    }

    @Override
    public void setRetainInstance(boolean retain) {
        // Retention cannot be turned off, because the running thread and the deferred removal rely
        // on the instance surviving recreation.
        if (!retain) {
            throw new IllegalArgumentException();
        }
        super.setRetainInstance(true);
    }

    // --- end override ---

    public void setArguments(int titleId, int messageId, int progressStyle, int cancelTextId) {
        Bundle args = new Bundle();
        args.putInt(State.KEY_TITLE_ID, titleId);
        args.putInt(State.KEY_MESSAGE_ID, messageId);
        args.putInt(State.KEY_PROGRESS_STYLE, progressStyle);
        args.putInt(State.KEY_CANCEL_TEXT_ID, cancelTextId);
        setArguments(args);
    }

    public void start(FragmentManager fragmentManager, String tag) {
        // Adds the fragment without a view container; the commit is asynchronous, so onAttach,
        // onCreate and the thread start afterwards.
        fragmentManager.beginTransaction().add(this, tag).commit();
    }

    public boolean isTaskCancelled() {
        return isTaskCancelled;
    }

    protected void postProgress(final int progress) {
        // May be called from the worker thread; the update runs on the main thread and is dropped
        // while no dialog exists. With the horizontal style the maximum is 100, so 50 shows half.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null)
                    mProgressDialog.setProgress(progress);
            }
        });
    }

    /**
     * Also called with null after a cancel; an override should call super so that the dialog is
     * dismissed and the listener notified.
     */
    protected void onTaskFinished(Result result) {
        AppTools.logD(TAG, "onTaskFinished");

        shouldShowDialogOnResume = false;

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            AppTools.logD(TAG, "dismiss");
        }

        if (mOnTaskFinishedListener != null) {
            mOnTaskFinishedListener.onTaskFinished(result);
        }
    }

    /**
     * Only dismisses the dialog; the listener is still called later with null once the worker
     * thread returns.
     */
    protected void onTaskCancelled() {
        AppTools.logD(TAG, "onTaskCancelled");

        shouldShowDialogOnResume = false;

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            AppTools.logD(TAG, "dismiss");
        }
    }

    private void execute() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The task runs to its end even after cancel, because interrupt only sets a flag
                // that doBackgroundTask has to notice.
                final Result result = doBackgroundTask();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the listener is notified first, then the fragment is removed
                        if (!isTaskCancelled) {
                            onTaskFinished(result);
                        }
                        else {
                            onTaskFinished(null);
                        }
                        // The listener is notified before removal, so it runs while the fragment
                        // is still attached.
                        removeFragment();
                    }
                });
            }
        });
        mThread.start();
        // The dialog is not shown here; the first onResume sees this flag and creates it.
        shouldShowDialogOnResume = true;
    }

    private void createAndShowProgressDialog() {
        // With STYLE_NONE no dialog is created and mProgressDialog stays null, which postProgress
        // and the dismiss checks allow for.
        if (mState.progressStyle != State.STYLE_NONE) {
            mProgressDialog = new ProgressDialog(getActivity());
            if (mState.titleId != State.DEFAULT_TITLE_ID) {
                mProgressDialog.setTitle(mState.titleId);
            }
            if (mState.messageId != State.DEFAULT_MESSAGE_ID) {
                mProgressDialog.setMessage(getString(mState.messageId));
            }

            boolean setCancelButton;
            switch (mState.progressStyle) {
                case State.STYLE_DETERMINATE_HORIZONTAL:
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgressDialog.setMax(100);
                    setCancelButton = true;
                    break;
                case State.STYLE_INDETERMINATE_SPINNER:
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    setCancelButton = true;
                    break;
                case State.STYLE_INDETERMINATE_SPINNER_NOCANCEL:
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    setCancelButton = false;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // The back key and outside touches cannot cancel the dialog, so the optional button is
            // the only way to cancel.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
            if (setCancelButton) {
                // Used when no cancel text resource id was given.
                String cancelText = "Cancel";
                if (mState.cancelTextId != State.DEFAULT_CANCEL_TEXT_ID) {
                    cancelText = getString(mState.cancelTextId);
                }
                mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed, then the flag is set, then the thread is
                        // interrupted so that a blocking call in the task can stop early.
                        onTaskCancelled();
                        isTaskCancelled = true;
                        mThread.interrupt();
                    }
                });
            }

            mProgressDialog.show();
        }
    }

    private final void removeFragment() {
        // If the fragment is not resumed, the removal is left to onResume.
        if (canRemoveFragment) {
            getFragmentManager().beginTransaction().remove(this).commit();
            AppTools.logD(TAG, "remove fragment");
        }
        else {
            requestToRemoveFragment = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppTools.logD(TAG, "onDestroy");
    }

}
