// Stand-in for me.listenzz.navigation.AwesomeToolbar (AndroidNavigation): the bar above a screen
// with its title and a right text button, drawn in the activity's Style.
package me.listenzz.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

public class AwesomeToolbar extends Toolbar {
    private final TextView mTitleView;
    private final int mTextColor;
    private TextView mRightButton;

    AwesomeToolbar(Context context, Style style) {
        super(context);
        mTextColor = style.mStatusBarStyle == BarStyle.DarkContent ? Color.BLACK : Color.WHITE;
        setBackgroundColor(style.mToolbarBackgroundColor);
        ViewCompat.setElevation(this, style.mElevation * getResources().getDisplayMetrics().density);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(mTextColor);
        mTitleView.setSingleLine();
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, style.mTitleGravity));
    }

    void setTitleText(CharSequence title) {
        mTitleView.setText(title);
    }

    void setRightButton(ToolbarButtonItem item) {
        if (mRightButton != null) {
            removeView(mRightButton);
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mRightButton = new TextView(getContext());
        mRightButton.setText(item.title);
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mRightButton.setTextColor(mTextColor);
        mRightButton.setPadding(pad, pad, pad, pad);
        mRightButton.setOnClickListener(item.listener);
        addView(mRightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
