/*
 * Date box built on AlertDialog's helpers and bound to one TextView for both input and output.
 * builder() reads that view's text only once, so later changes to it are not picked up unless
 * builder() runs again. It also installs default cancel and confirm buttons, so the box works with
 * no setter calls. setPositiveButton always wraps the given listener with the write-back, so
 * replacing the button keeps the date update.
 */
package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker box. It opens on the date shown in the given TextView ("yyyy-MM-dd", today
 * otherwise); the positive button writes the picked date back into it in that form before its
 * listener runs.
 */
public class DateDialog {
    private Context mContext;
    private TextView mTextDate;
    private Dialog mDialog;
    private TextView mTextTitle;
    private DatePicker mDatePicker;
    private TextView mBtnNeg;
    private TextView mBtnPos;
    /**
     * Locale.CHINA fixes the digits used for parsing and formatting, whatever the device locale.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public DateDialog(Context context, TextView textDate) {
        mContext = context;
        mTextDate = textDate;
    }

    public DateDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_date, null);
        mTextTitle = view.findViewById(R.id.dialogTitle);
        mDatePicker = view.findViewById(R.id.dialogDate);
        mBtnNeg = view.findViewById(R.id.dialogNeg);
        mBtnPos = view.findViewById(R.id.dialogPos);
        mDialog = AlertDialog.newDialog(new Dialog(mContext), view, Gravity.CENTER);

        Calendar calendar = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
            // into a later date instead of throwing; only text that cannot be read as a date falls
            // to the catch.
            calendar.setTime(mFormat.parse(mTextDate.getText().toString()));
        } catch (ParseException e) {
            // not a date yet: open on today
        }
        // Calendar months run 0 to 11, the same base DatePicker uses, so the month is passed
        // without a shift.
        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Defaults so a box with no setter calls still offers cancel and confirm, and confirm
        // still writes the date back.
        AlertDialog.setButton(mDialog, mBtnNeg, "取消", null, null);
        setPositiveButton("确定", null);
        return this;
    }

    public DateDialog setTitle(String title) {
        mTextTitle.setText(title);
        return this;
    }

    public DateDialog setPositiveButton(String text, View.OnClickListener listener) {
        AlertDialog.setButton(mDialog, mBtnPos, text, v -> {
            Calendar calendar = Calendar.getInstance();
            // The month comes straight from the picker, already zero-based; the time of day stays
            // at now, which the yyyy-MM-dd pattern drops.
            calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
            // Written before the listener runs, so the listener can read the new date from the
            // TextView.
            mTextDate.setText(mFormat.format(calendar.getTime()));
            if (listener != null) listener.onClick(v);
        }, null);
        return this;
    }

    public DateDialog setNegativeButton(String text, View.OnClickListener listener) {
        AlertDialog.setButton(mDialog, mBtnNeg, text, listener, null);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
