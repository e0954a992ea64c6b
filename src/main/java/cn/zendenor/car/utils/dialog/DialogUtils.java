/*
 * Builds dialogs that place a caller's view between a title and submit and cancel buttons, and
 * reports clicks and dismissal through DialogUtilsClickListener. getInstance decides whether to
 * reuse the shared dialog or have getDialogInstance inflate a new one. getViewDialog then fills
 * that dialog, rewires its listeners and shows it. showProgerssDialog stores its progress dialog
 * in the same field, so dismiss closes whichever of the two was shown last. Clearing the field
 * makes the next call inflate fresh views.
 */
package cn.zendenor.car.utils.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarano.fht.R;
import cn.zendenor.car.utils.android.LogToastUtils;

/**
 * One shared dialog and its child views are held in static fields, so only one such dialog exists
 * at a time. getViewDialog refills and rewires that same instance while it is on the same screen.
 */
public class DialogUtils {
    /**
     * The view fields are reassigned together only in getDialogInstance; after showProgerssDialog
     * they still refer to the last view dialog. getSubmit and getCancel return them.
     */
    private static Button cancel;

    private static Dialog dialog;
    private static LinearLayout layout;

    private static Button submit;
    private static Button titleBt;

    private static TextView titleTv;

    public static ProgressDialog showProgerssDialog(Context context, String s) {
        // Storing the progress dialog here lets dismiss close it, and the instanceof check in
        // getInstance keeps it from being reused as a view dialog.
        dialog = ProgressDialog.show(context, "", s);
        return (ProgressDialog) dialog;
    }

    public static void dismiss() {
        printLog("dismiss");
        // With a null field nothing is closed. The field is then nulled, so the next getViewDialog
        // builds a new dialog even on the same context.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        dialog = null;
    }

    public static Button getCancel() {
        return cancel;
    }

    private static Dialog getDialogInstance(Context context) {
        dialog = new Dialog(context, R.style.MyDialog);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.dialog_view_layout, null);

        titleTv = (TextView) root.findViewById(R.id.dialog_title);
        titleBt = (Button) root.findViewById(R.id.dialog_bg);
        submit = (Button) root.findViewById(R.id.dialog_submit);
        cancel = (Button) root.findViewById(R.id.dialog_cancel);
        layout = (LinearLayout) root.findViewById(R.id.dialog_layout);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The content width is the screen width less 10 pixels, e.g. 1070 on a display 1080 pixels
        // wide; the height fills the parent.
        int width = dm.widthPixels - 10;
        dialog.addContentView(root, new LayoutParams(width, LayoutParams.FILL_PARENT));
        return dialog;
    }

    /**
     * Reuses the shared dialog while the field holds a view dialog built on this same context.
     * Button clicks dismiss it without clearing the field, so a later call from the same screen
     * reuses it; a progress dialog, or one built on another screen, is replaced.
     */
    private static Dialog getInstance(Context context) {
        printLog("context:" + context.hashCode());
        Dialog dialog;
        if (DialogUtils.dialog != null && !(DialogUtils.dialog instanceof ProgressDialog)
                && ((ContextWrapper) DialogUtils.dialog.getContext()).getBaseContext() == context) {
            printLog("dialog != null");
            dialog = DialogUtils.dialog;
        } else {
            printLog("dialog == null");
            dialog = getDialogInstance(context);
        }
        return dialog;
    }

    public static Dialog getSimpleDialog(Context context, String title, String message,
            String submit, String cancel,
            DialogUtils.DialogUtilsClickListener click) {
        TextView messageTv = new TextView(context);
        messageTv.setTextSize(18);
        messageTv.setPadding(5, 10, 5, 10);
        messageTv.setLayoutParams(new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        messageTv.setText(message);
        return getViewDialog(context, messageTv, title, null, submit, cancel, click);
    }

    public static Button getSubmit() {
        return submit;
    }

    public static Dialog getViewDialog(Context context, View subRoot, String titleTvText,
            String titleBtText, String submitMessage, String cancelMessage,
            final DialogUtilsClickListener click) {
        // The return value is unused. Both branches of getInstance leave the chosen dialog in the
        // static field and its views in the view fields, and the steps below read those.
        getInstance(context);
        // A null title hides the title text, and a null title-button text hides the button, as
        // getSimpleDialog passes.
        if (titleTvText != null) {
            titleTv.setText(titleTvText);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (titleBtText != null) {
            titleBt.setText(titleBtText);
            titleBt.setVisibility(View.VISIBLE);
        } else {
            titleBt.setVisibility(View.GONE);
        }
        // Clearing first matters when the dialog is reused; otherwise the previous content view
        // would stay in the layout.
        layout.removeAllViews();
        layout.addView(subRoot);
        submit.setText(submitMessage);
        cancel.setText(cancelMessage);
        // The buttons are re-enabled and their listeners replaced on every call, because a reused
        // dialog keeps whatever state an earlier caller set.
        submit.setEnabled(true);
        cancel.setEnabled(true);
        titleBt.setEnabled(true);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning false from onSubmitClick keeps the dialog open, for example while the
                // caller checks the input.
                if (click.onSubmitClick(v)) {
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onCancelClick();
                // Cancel closes the dialog after its callback, whatever the callback does.
                dialog.dismiss();
            }
        });
        titleBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click.onTitleButtonClick(v)) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on dismissal, including closes made by dismiss() and by the button
                // handlers.
                click.onDimissListener();
            }
        });
        dialog.show();
        return dialog;
    }

    private static void printLog(String string) {
        LogToastUtils.log("DialogUtils", string);
    }

    private DialogUtils() {
    }

    /**
     * The two boolean methods return true to have the dialog dismissed after the click.
     */
    public interface DialogUtilsClickListener {
        public void onCancelClick();

        public void onDimissListener();

        public boolean onSubmitClick(View view);

        public boolean onTitleButtonClick(View view);
    }

    /**
     * The boolean methods return false, so with this adapter submit and title clicks leave the
     * dialog open, while cancel still closes it.
     */
    public class DialogUtilsClickAdapter implements DialogUtilsClickListener {
        @Override
        public void onCancelClick() {
        }

        @Override
        public void onDimissListener() {
        }

        @Override
        public boolean onSubmitClick(View view) {
            return false;
        }

        @Override
        public boolean onTitleButtonClick(View view) {
            return false;
        }
    }
}
