/*
 * Builder-style message box. builder() must run first: it inflates the layout and creates the
 * Dialog that every setter and show() use, so a setter called before it throws
 * NullPointerException. The static helpers newDialog and setButton are package-level and shared by
 * CallDialog, DateDialog and EditDialog for window setup and button wiring. Each button setter
 * makes its button visible, and the divider mLine is shown once both buttons are visible.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;

/**
 * Message box with a title, a message and up to two buttons. Each button runs its listener and
 * closes the box.
 */
public class AlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTextTitle;
    private TextView mTextMsg;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    /**
     * Divider between the two buttons; it is only ever made visible here, never hidden again.
     */
    private View mLine;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        // Inflated with no parent, so the root's size comes from the params newDialog sets.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null);
        mTextTitle = view.findViewById(R.id.dialogTitle);
        mTextMsg = view.findViewById(R.id.dialogMsg);
        mBtnNeg = view.findViewById(R.id.dialogNeg);
        mBtnPos = view.findViewById(R.id.dialogPos);
        mLine = view.findViewById(R.id.dialogLine);
        mDialog = newDialog(new Dialog(mContext), view, Gravity.CENTER);
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTextTitle.setText(title);
        // Forces the title visible as well, since setting the text alone would not reveal a title
        // view the layout leaves hidden.
        mTextTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mTextMsg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mDialog, mBtnPos, text, listener, null);
        // Checked after setButton so either order of the two setters shows the divider: negative
        // then positive shows it here, positive then negative shows it in setNegativeButton.
        if (mBtnNeg.getVisibility() == View.VISIBLE) mLine.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mDialog, mBtnNeg, text, listener, null);
        if (mBtnPos.getVisibility() == View.VISIBLE) mLine.setVisibility(View.VISIBLE);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        // The null check lets this be called before builder() without throwing.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Makes the dialog a window without title that holds the given view, 85% of the screen wide.
     */
    static Dialog newDialog(Dialog dialog, View view, int gravity) {
        Context context = dialog.getContext();
        // Android requires requestWindowFeature before setContentView, or it throws, so this order
        // is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A 1080-pixel-wide screen gives 1080 * 0.85 = 918, cast down to int.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // A transparent window background replaces the default dialog background, so only the
        // layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is applied to the window itself, which sizes the dialog on screen; the content
        // params only size the view inside it.
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        return dialog;
    }

    /**
     * Shows the button with the text. A tap runs the listener with the given view (the button
     * itself when null) and closes the dialog.
     */
    static void setButton(Dialog dialog, TextView button, String text, View.OnClickListener listener, View arg) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            // arg lets EditDialog hand over its EditText instead of the tapped button. The
            // listener runs before dismiss, so it can still read the dialog's views, and an
            // exception it throws leaves the dialog open.
            if (listener != null) listener.onClick(arg != null ? arg : v);
            dialog.dismiss();
        });
    }
}
