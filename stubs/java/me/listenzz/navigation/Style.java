// Stand-in for me.listenzz.navigation.Style (AndroidNavigation): the look that AwesomeActivity
// applies to the status bar and to every toolbar.
package me.listenzz.navigation;

import android.graphics.Color;
import android.view.Gravity;

public class Style {
    int mToolbarBackgroundColor = Color.WHITE;
    int mStatusBarColor = Color.BLACK;
    BarStyle mStatusBarStyle = BarStyle.LightContent;
    int mTitleGravity = Gravity.START;
    int mElevation = 4;

    public void setToolbarBackgroundColor(int color) {
        mToolbarBackgroundColor = color;
    }

    public void setStatusBarColor(int color) {
        mStatusBarColor = color;
    }

    public void setStatusBarStyle(BarStyle barStyle) {
        mStatusBarStyle = barStyle;
    }

    public void setTitleGravity(int gravity) {
        mTitleGravity = gravity;
    }

    // in dp
    public void setElevation(int elevation) {
        mElevation = elevation;
    }
}
