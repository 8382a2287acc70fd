/*
 * Text input box built on AlertDialog's helpers; builder() must run first. Each button is wired
 * through setButton with the EditText as the argument, so a listener receives the EditText, not
 * the button, and casts it to read the text. The defaults set in builder() only close the box.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;

/**
 * Input box with a title and one text field. Both buttons hand the text field (an EditText) to
 * their listener and close the box.
 */
public class EditDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTextTitle;
    private EditText mEditText;
    private TextView mBtnNeg;
    private TextView mBtnPos;

    public EditDialog(Context context) {
        mContext = context;
    }

    public EditDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
        mTextTitle = view.findViewById(R.id.dialogTitle);
        mEditText = view.findViewById(R.id.dialogEdit);
        mBtnNeg = view.findViewById(R.id.dialogNeg);
        mBtnPos = view.findViewById(R.id.dialogPos);
        mDialog = AlertDialog.newDialog(new Dialog(mContext), view, Gravity.CENTER);
        // The EditText is passed even for the default handlers, so all four setups hand listeners
        // the same view.
        AlertDialog.setButton(mDialog, mBtnNeg, "取消", null, mEditText);
        AlertDialog.setButton(mDialog, mBtnPos, "确定", null, mEditText);
        return this;
    }

    public EditDialog setTitle(String title) {
        mTextTitle.setText(title);
        return this;
    }

    public EditDialog setInputType(int type) {
        // Takes android.text.InputType flags, for example InputType.TYPE_CLASS_NUMBER to show a
        // numeric keyboard.
        mEditText.setInputType(type);
        return this;
    }

    public EditDialog setPositiveButton(String text, View.OnClickListener listener) {
        // Replaces the default OK handler; setOnClickListener keeps only the last listener, so
        // calling this twice leaves the second one.
        AlertDialog.setButton(mDialog, mBtnPos, text, listener, mEditText);
        return this;
    }

    public EditDialog setNegativeButton(String text, View.OnClickListener listener) {
        AlertDialog.setButton(mDialog, mBtnNeg, text, listener, mEditText);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
