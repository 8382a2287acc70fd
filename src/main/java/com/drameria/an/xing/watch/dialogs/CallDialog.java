/*
 * Bottom sheet built on AlertDialog's helpers; builder() must run before the setters and wires the
 * cancel button to just close the sheet. setOnKeyListener gives both choices one shared handler,
 * which receives the tapped view and so can branch on its id.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;

/**
 * Sheet at the bottom with two choices, remote listen (R.id.textLisnener) and call
 * (R.id.textCall), and a cancel button. The tapped choice is handed to the key listener.
 */
public class CallDialog {
    private Activity mActivity;
    private Dialog mDialog;
    private View mTextLisnener;
    private View mTextCall;
    private TextView mBtnPos;

    public CallDialog(Activity activity) {
        mActivity = activity;
    }

    public CallDialog builder() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_call, null);
        mTextLisnener = view.findViewById(R.id.textLisnener);
        mTextCall = view.findViewById(R.id.textCall);
        mBtnPos = view.findViewById(R.id.dialogPos);
        mDialog = AlertDialog.newDialog(new Dialog(mActivity), view, Gravity.BOTTOM);
        // Cancel closes the sheet even if setPositiveButton is never called; calling it replaces
        // this handler.
        AlertDialog.setButton(mDialog, mBtnPos, "取消", null, null);
        return this;
    }

    public CallDialog setPositiveButton(String text, View.OnClickListener listener) {
        AlertDialog.setButton(mDialog, mBtnPos, text, listener, null);
        return this;
    }

    public CallDialog setOnKeyListener(View.OnClickListener listener) {
        View.OnClickListener click = v -> {
            // Unlike setButton, the sheet closes before the listener runs; a null listener throws
            // only on tap, after the sheet is already gone.
            mDialog.dismiss();
            listener.onClick(v);
        };
        mTextLisnener.setOnClickListener(click);
        mTextCall.setOnClickListener(click);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
