/*
 * Builds a two-option picker whose views are found by builder(), so builder() must run before
 * setTitle, the button setters or show(). The given TextView is both input and output: its text
 * picks which radio button starts checked, and the positive button overwrites it with the chosen
 * value.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;

/**
 * Choice between "男" and "女". It opens on the value shown in the given TextView; the positive
 * button writes the choice back into it before its listener runs.
 */
public class SexDialog {
    private Context mContext;
    private TextView mTextSex;
    private Dialog mDialog;
    private TextView mTextTitle;
    private RadioButton mRadioMan;
    private RadioButton mRadioWomen;
    private TextView mBtnNeg;
    private TextView mBtnPos;

    public SexDialog(Context context, TextView textSex) {
        mContext = context;
        mTextSex = textSex;
    }

    public SexDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sex, null);
        mTextTitle = view.findViewById(R.id.dialogTitle);
        mRadioMan = view.findViewById(R.id.dialogMan);
        mRadioWomen = view.findViewById(R.id.dialogWomen);
        mBtnNeg = view.findViewById(R.id.dialogNeg);
        mBtnPos = view.findViewById(R.id.dialogPos);
        mDialog = AlertDialog.newDialog(new Dialog(mContext), view, Gravity.CENTER);

        // Any text other than "女", including an empty field, starts the dialog on "男".
        if ("女".equals(mTextSex.getText().toString())) {
            mRadioWomen.setChecked(true);
        } else {
            mRadioMan.setChecked(true);
        }
        AlertDialog.setButton(mDialog, mBtnNeg, "取消", null, null);
        // Installed here so the positive button writes the choice back even if the caller never
        // calls setPositiveButton; a later call installs a listener that still writes back first.
        setPositiveButton("确定", null);
        return this;
    }

    public SexDialog setTitle(String title) {
        mTextTitle.setText(title);
        return this;
    }

    public SexDialog setPositiveButton(String text, View.OnClickListener listener) {
        AlertDialog.setButton(mDialog, mBtnPos, text, v -> {
            mTextSex.setText(mRadioWomen.isChecked() ? "女" : "男");
            if (listener != null) listener.onClick(v);
        }, null);
        return this;
    }

    public SexDialog setNegativeButton(String text, View.OnClickListener listener) {
        // Unlike the positive button, this adds no write-back, so cancelling leaves the TextView
        // unchanged.
        AlertDialog.setButton(mDialog, mBtnNeg, text, listener, null);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
