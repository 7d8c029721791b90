package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds its Dialog lazily through createDialog and opens it from view or dialog listeners. The
 * built Dialog is kept and reused by each show() until dismiss() drops it.
 */
public abstract class TriggeredDialog {

	private Dialog dialog;

	private Context context;

	private DialogManager dialogManager;

	private TriggeredDialog parent;

	private View.OnClickListener viewOnClickTrigger;

	private View.OnLongClickListener viewOnLongClickTrigger;

	private View hostView;

	private DialogInterface.OnClickListener dialogOnClickTrigger;

	private DialogInterface hostDialog;

	
	public TriggeredDialog(DialogManager dm) {
		dialogManager = dm;
		context = dm.getContextForDialog();
		return;
	}
	
	public TriggeredDialog(DialogManager dm, TriggeredDialog td) {
		dialogManager = dm;
		context = dm.getContextForDialog();
		parent = td;
		return;
	}
	
	
	public Context getContext() {
		return context;
	}
	
	
//******** Trigger ********
	
	public View.OnClickListener getViewOnClickTrigger() {
		// The trigger is created once, and the same listener instance is returned on every later
		// call.
		if (viewOnClickTrigger == null) {
			viewOnClickTrigger = viewOnClickTrigger();
		}
		return viewOnClickTrigger;
	}
	
	/**
	 * The flag is fixed by the first call, and later calls return the cached listener whatever
	 * flag they pass. The flag becomes onLongClick's return value, where true consumes the long
	 * click.
	 */
	public View.OnLongClickListener getViewOnLongClickTrigger(boolean b) {
		if (viewOnLongClickTrigger == null) {
			viewOnLongClickTrigger = viewOnLongClickTrigger(b);
		}
		return viewOnLongClickTrigger;
	}
	
	public DialogInterface.OnClickListener getDialogOnClickTrigger() {
		if (dialogOnClickTrigger == null) {
			dialogOnClickTrigger = dialogOnClickTrigger();
		}
		return dialogOnClickTrigger;
	}
	
	
	/**
	 * このダイアログを表示するための OnClick Trigger を生成します。
	 * Trigger が実行されると、このダイアログを表示します。
	 * @see #viewOnClickTrigger()
	 * @see #dialogOnClickTrigger()
	 * @return OnClickListener
	 */
	private View.OnClickListener viewOnClickTrigger() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is recorded before show() so that createDialog and onShowDialog can
				// read it through getHostView().
				hostView = v;
				show();
				return;
			}
		};
	}
	
	/**
	 * このダイアログを表示するための OnLongClick Trigger を生成します。
	 * Trigger が実行されると、このダイアログを表示します。
	 * @see #viewOnLongClickTrigger(boolean)
	 * @see #dialogOnClickTrigger()
	 * @return OnLongClickTrigger
	 */
	private View.OnLongClickListener viewOnLongClickTrigger(final boolean b) {
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				hostView = v;
				show();
				return b;
			}
		};
	}
	
	/**
	 * このダイアログを(親ダイアログから)表示するための OnClick Trigger を生成します。
	 * Trigger が実行されると、このダイアログを表示します。
	 * @see #viewOnClickTrigger()
	 * @see #dialogOnClickTrigger()
	 * @return OnClickListener
	 */
	private DialogInterface.OnClickListener dialogOnClickTrigger() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface di, int which) {
				// The parent dialog is recorded before show() so that getHostDialog() is already
				// set when the dialog is built.
				hostDialog = di;
				show();
				return;
			}
		};
	}
	

//******** Abstract Method ********

	
	protected abstract Dialog createDialog();
	
	
//******** Utility Method ********
	
	
	/**
	 * このクラスで作成する、Dialog を材料とするオブジェクト
	 * が基底とするダイアログを取得します。
	 * @return 基底とする Dialog
	 */
	public final Dialog base() {
		// May return null when createDialog declines to build a dialog.
		createDialogIfNull();
		return dialog;
	}
	
	/**
	 * このダイアログを表示します。
	 * 内部 Dialog が作成されてない場合は作成を行います。
	 * 開かれている間は DialogManager に登録されます。
	 */
	public final void show() {
		// createDialog may return null, for example for an empty list; nothing is then shown, and
		// the build is retried on the next show().
		createDialogIfNull();
		if (dialog != null) {
			dialogManager.showAndRegister(dialog);
			onShowDialog(dialog);
		}
		return;
	}
	
	/**
	 * このダイアログを閉じます。
	 * 内部 Dialog が作成されていない場合は、何もしません。
	 */
	public final void dismiss() {
		if (dialog != null) {
			// The hook runs before unregistering, while the Dialog is still open. Clearing the
			// field makes the next show() rebuild from current fields.
			onDismissDialog(dialog);
			dialogManager.dismissAndUnregister(dialog);
		}
		dialog = null;
		return;
	}
	
	/**
	 * TriggeredDialog オブジェクトがコンストラクタ引数に
	 * 親の TriggeredDialog を持つ場合、
	 * このダイアログ及び親ダイアログをまとめて閉じます。
	 * @see #dismiss()
	 */
	public final void dismissWithParent() {
		dismiss();
		if (parent != null) {
			parent.dismissWithParent();
		}
		return;
	}

	
	private void createDialogIfNull() {
		if (dialog == null) {
			dialog = createDialog();
		}
		return;
	}

	/**
	 * なんらかの表示要素をトリガーとしてダイアログを表示する場合、
	 * その表示要素を返します。
	 * @return トリガーとなった表示要素、又は null
	 * @see #viewOnClickTrigger()
	 * @see #viewOnLongClickTrigger(boolean)
	 */
	protected View getHostView() {
		return hostView;
	}
	
	/**
	 * 他のダイアログのボタンをトリガーとしてダイアログを表示する場合、
	 * その親ダイアログを返します。
	 * @return 親ダイアログ、又は null
	 * @see #dialogOnClickTrigger()
	 */
	protected DialogInterface getHostDialog() {
		return hostDialog;
	}
	
	
	/**
	 * Dialog がダイアログとして登録される時の処理です。
	 * @see #show()
	 * @param d 登録される Dialog オブジェクト
	 */
	protected void onShowDialog(Dialog d) {}

	/**
	 * Dialog がダイアログから削除される時の処理です。
	 * @see #dismiss()
	 * @param d 削除される Dialog オブジェクト
	 */
	protected void onDismissDialog(Dialog d) {}

	
}
