package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows a Dialog built elsewhere. setDialog must be called before showing.
 */
public class InstantDialogFragment extends DialogFragment {

	private Dialog mDialog = null;
	
	public void setDialog(Dialog dialog) {
		mDialog = dialog;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Re-created by the system, the fragment has lost its dialog, so it shows none.
        if (mDialog == null) {
            setShowsDialog(false);
        }
        return mDialog;
    }
}
