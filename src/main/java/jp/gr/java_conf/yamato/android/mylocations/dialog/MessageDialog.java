/*
 * Builds a message box with up to three buttons, chosen by the type constant, that all report to
 * one shared click listener. Title, message and button labels are given as text or as resource
 * ids, and ids are turned into strings at once through the dialog manager's context. The shorter
 * constructors start with an empty title and message and no listener, so the chainable setters
 * fill these in. TriggeredDialog keeps the built dialog until dismiss, so setter calls made after
 * the first show or base call only take effect once the dialog has been dismissed and rebuilt.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class MessageDialog extends TriggeredDialog {

  /**
   * Each larger type adds one button to the next smaller type's set, which the fall-through switch
   * in createDialog depends on.
   */
  public static final int YES = 1, YES_NO = 2, YES_NO_CANCEL = 3;

  private int type;

  private CharSequence title, message, yes, no, cancel;

  private DialogInterface.OnClickListener onClickListener;

  private View view;

  public MessageDialog(DialogManager dm, int type, CharSequence title,
                       CharSequence msg, CharSequence yes, CharSequence no,
                       CharSequence cancel, DialogInterface.OnClickListener ocl) {
    super(dm);
    this.type = type;
    this.title = title;
    this.message = msg;
    this.yes = yes;
    this.no = no;
    this.cancel = cancel;
    onClickListener = ocl;
  }

  public MessageDialog(DialogManager dm, int type, int titleId,
                       int msgId, int yesId, int noId, int cancelId,
                       DialogInterface.OnClickListener ocl) {
    super(dm);
    this.type = type;
    this.title = dm.getContextForDialog().getString(titleId);
    this.message = dm.getContextForDialog().getString(msgId);
    this.yes = dm.getContextForDialog().getString(yesId);
    this.no = dm.getContextForDialog().getString(noId);
    this.cancel = dm.getContextForDialog().getString(cancelId);
    onClickListener = ocl;
  }

  public MessageDialog(DialogManager dm, int type, CharSequence yes,
                       CharSequence no, CharSequence cancel) {
    super(dm);
    this.type = type;
    title = "";
    message = "";
    this.yes = yes;
    this.no = no;
    this.cancel = cancel;
  }

  public MessageDialog(DialogManager dm, int type, int yesId, int noId,
                       int cancelId) {
    super(dm);
    this.type = type;
    title = "";
    message = "";
    yes = dm.getContextForDialog().getString(yesId);
    no = dm.getContextForDialog().getString(noId);
    cancel = dm.getContextForDialog().getString(cancelId);
  }

  public MessageDialog setTitle(CharSequence title) {
    this.title = title;
    return this;
  }

  /**
   * Resolved right away through the same context the constructors use, so later resource changes
   * are not picked up.
   */
  public MessageDialog setTitle(int titleId) {
    this.title = getContext().getString(titleId);
    return this;
  }

  public MessageDialog setMessage(CharSequence msg) {
    this.message = msg;
    return this;
  }

  public MessageDialog setMessage(int msgId) {
    this.message = getContext().getString(msgId);
    return this;
  }

  public MessageDialog setOnClickListener(DialogInterface.OnClickListener listener) {
    this.onClickListener = listener;
    return this;
  }

  public MessageDialog setView(View view) {
    this.view = view;
    return this;
  }

  @Override
  protected Dialog createDialog() {
    AlertDialog.Builder ab = new AlertDialog.Builder(getContext());

    ab.setTitle(title);
    ab.setMessage(message);

    // Cases fall through, so YES_NO_CANCEL adds neutral, negative and positive buttons, YES_NO
    // adds negative and positive, and YES adds only positive; any other type value gives a dialog
    // with no buttons.
    switch (type) {
      case YES_NO_CANCEL:
        ab.setNeutralButton(cancel, onClickListener);
      case YES_NO:
        ab.setNegativeButton(no, onClickListener);
      case YES:
        ab.setPositiveButton(yes, onClickListener);
        break;
    }// switch

    if (view != null) {
      ab.setView(view);
    }

    Dialog d = ab.create();
    d.setCanceledOnTouchOutside(true);
    return d;
  }

}
