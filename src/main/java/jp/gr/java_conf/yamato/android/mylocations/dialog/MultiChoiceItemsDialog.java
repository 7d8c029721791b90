/*
 * Builds a checklist dialog whose checkbox toggles go to one multi-choice listener, optionally
 * with positive and negative buttons that share a second listener. The title and button labels can
 * be text or resource ids, resolved at construction. createDialog returns null for an empty item
 * array, and show then displays nothing.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;

public class MultiChoiceItemsDialog extends TriggeredDialog {

  private CharSequence mTitle, mItems[];
  /**
   * Initial check state, paired with mItems by index when it is handed to the builder.
   */
  private boolean mCheckedItems[];
  private OnMultiChoiceClickListener mChoiceListener;

  private CharSequence mPositiveText, mNegativeText;
  /**
   * When this is null the buttons are left out, even if label texts were set.
   */
  private OnClickListener mClickListener;

  public MultiChoiceItemsDialog(DialogManager dm, CharSequence title, CharSequence[] css,
                                boolean[] bs, OnMultiChoiceClickListener omccl) {
    super(dm);
    mTitle = title;
    mItems = css;
    mCheckedItems = bs;
    mChoiceListener = omccl;
  }

  public MultiChoiceItemsDialog(DialogManager dm, CharSequence title, CharSequence[] css,
                                boolean[] bs, OnMultiChoiceClickListener omccl,
                                CharSequence positiveText, CharSequence negativeText, OnClickListener ocl) {
    // Reuses the base constructor, then adds the button labels and the shared button listener.
    this(dm, title, css, bs, omccl);
    mPositiveText = positiveText;
    mNegativeText = negativeText;
    mClickListener = ocl;
  }

  public MultiChoiceItemsDialog(DialogManager dm, int titleId, CharSequence[] css,
                                boolean[] bs, OnMultiChoiceClickListener omccl) {
    super(dm);
    mTitle = dm.getContextForDialog().getString(titleId);
    mItems = css;
    mCheckedItems = bs;
    mChoiceListener = omccl;
  }

  public MultiChoiceItemsDialog(DialogManager dm, int titleId, CharSequence[] css,
                                boolean[] bs, OnMultiChoiceClickListener omccl,
                                int positiveTextId, int negativeTextId, OnClickListener ocl) {
    this(dm, titleId, css, bs, omccl);
    mPositiveText = dm.getContextForDialog().getString(positiveTextId);
    mNegativeText = dm.getContextForDialog().getString(negativeTextId);
    mClickListener = ocl;
  }

  @Override
  protected Dialog createDialog() {
    Dialog dialog;
    if (mItems.length > 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
          .setTitle(mTitle)
          .setMultiChoiceItems(mItems, mCheckedItems, mChoiceListener);
      // Buttons are added only when a listener was given; both report through it, and the which
      // argument tells the positive button from the negative one.
      if (mClickListener != null) {
        builder
            .setPositiveButton(mPositiveText, mClickListener)
            .setNegativeButton(mNegativeText, mClickListener);
      }
      dialog = builder.create();
      dialog.setCanceledOnTouchOutside(true);
    } else {
      dialog = null;
    }
    return dialog;
  }
}
