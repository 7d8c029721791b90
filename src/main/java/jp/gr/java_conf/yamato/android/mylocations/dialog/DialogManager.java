package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows dialogs in one context and keeps the shown ones, so that they can all be closed together.
 */
public interface DialogManager {
	void setContextForDialog(Context con);

	Context getContextForDialog();

	boolean registerDialog(Dialog d);

	boolean unregisterDialog(Dialog d);

	void unregisterAllDialogs();

	void dissmissAllDialogs();

	void showAndRegister(Dialog d);

	void dismissAndUnregister(Dialog d);

	void dissmissAllAndUnregister();
}
