/*
 * Keeps a list of dialogs together with the context to create them in, so that all of them can be
 * dismissed at once. Dismissing all dialogs keeps the list; only unregisterAllDialogs or
 * dissmissAllAndUnregister clears it.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the dialogs it shows, in the order shown.
 */
public class DefaultDialogManager implements DialogManager {

	private Context mContext;
	private final List<Dialog> mDialogs = new ArrayList<Dialog>();

	public DefaultDialogManager(Context context) {
		mContext = context;
	}

	@Override
	public void setContextForDialog(Context con) {
		mContext = con;
	}

	@Override
	public Context getContextForDialog() {
		return mContext;
	}

	@Override
	public boolean registerDialog(Dialog d) {
		// The contains check comes first, so a dialog already held returns false and is not added
		// twice.
		return !mDialogs.contains(d) && mDialogs.add(d);
	}

	@Override
	public boolean unregisterDialog(Dialog d) {
		return mDialogs.remove(d);
	}

	@Override
	public void unregisterAllDialogs() {
		mDialogs.clear();
	}

	@Override
	public void dissmissAllDialogs() {
		for (Dialog d : mDialogs) {
			d.dismiss();
		}
	}

	@Override
	public void showAndRegister(Dialog d) {
		d.show();
		registerDialog(d);
	}

	@Override
	public void dismissAndUnregister(Dialog d) {
		d.dismiss();
		unregisterDialog(d);
	}

	@Override
	public void dissmissAllAndUnregister() {
		dissmissAllDialogs();
		unregisterAllDialogs();
	}
}
