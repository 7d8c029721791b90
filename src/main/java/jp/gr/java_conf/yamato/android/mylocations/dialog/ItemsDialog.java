/*
 * Builds a plain list dialog whose rows are either given labels with one shared click listener, or
 * the names of Command objects whose execute method runs when that row is tapped. The title comes
 * from a string or a resource id. createDialog builds the AlertDialog only when there is at least
 * one item, so with an empty list TriggeredDialog.show finds no dialog and shows nothing.
 */
package jp.gr.java_conf.yamato.android.mylocations.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class ItemsDialog extends TriggeredDialog {

  /**
   * Pairs a row label with the action to run; the label is read once, when the dialog is
   * constructed.
   */
  public static abstract class Command {

    private CharSequence name;

    public Command(CharSequence charSequence) {
      name = charSequence;
    }

    public CharSequence getName() {
      return name;
    }

    protected abstract void execute();

  }// Command

  /**
   * Zero means no resource title; createDialog uses it only when title is null, and with both
   * unset the dialog gets no title.
   */
  private int titleId;

  private CharSequence title, items[];

  private DialogInterface.OnClickListener itemListener;

  public ItemsDialog(DialogManager dm, CharSequence title, CharSequence[] css,
                     DialogInterface.OnClickListener ocl) {
    super(dm);
    this.title = title;
    this.titleId = 0;
    items = css;
    itemListener = ocl;
  }

  public ItemsDialog(DialogManager dm, int titleId, CharSequence[] css,
                     DialogInterface.OnClickListener ocl) {
    super(dm);
    this.title = null;
    this.titleId = titleId;
    items = css;
    itemListener = ocl;
  }

  public ItemsDialog(DialogManager dm, CharSequence title, final Command[] commands) {
    super(dm);
    this.title = title;
    this.titleId = 0;
    interpretCommand(commands);
  }

  public ItemsDialog(DialogManager dm, int titleId, final Command[] commands) {
    super(dm);
    this.title = null;
    this.titleId = titleId;
    interpretCommand(commands);
  }

  /**
   * Command 配列を機能させるための初期化を行います。
   *
   * @param commands Command 配列
   */
  private void interpretCommand(final Command[] commands) {
    items = new CharSequence[commands.length];
    for (int i = 0; i < items.length; i++) {
      items[i] = commands[i].getName();
    }
    // The tapped row index is used directly as an index into commands, which lines up because
    // items was filled in the same order.
    itemListener = new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        commands[which].execute();
        return;
      }

    };
    return;
  }

  @Override
  protected Dialog createDialog() {
    Dialog dialog;
    if (items.length > 0) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setItems(items, itemListener);

      dialog = builder.create();
      if (title != null) {
        dialog.setTitle(title);
      } else if (titleId != 0) {
        dialog.setTitle(titleId);
      }
      dialog.setCanceledOnTouchOutside(true);

    } else {
      dialog = null;
    }
    return dialog;
  }

}
