// Stand-in for me.listenzz.navigation.AwesomeActivity (AndroidNavigation): hosts one root
// fragment in android.R.id.content, applies the Style, and lets back pop the visible stack.
package me.listenzz.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class AwesomeActivity extends AppCompatActivity {
    private Style mStyle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStyle = new Style();
        onCustomStyle(mStyle);
        applyStatusBar(false);
    }

    protected void onCustomStyle(Style style) {
    }

    Style getStyle() {
        return mStyle;
    }

    /**
     * Replaces the fragment in android.R.id.content; it is in place when this returns.
     */
    public void setActivityRootFragment(AwesomeFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNow();
    }

    @Override
    public void onBackPressed() {
        Fragment root = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (root instanceof TabBarFragment) {
            root = ((TabBarFragment) root).getSelectedFragment();
        }
        if (root instanceof NavigationFragment && ((NavigationFragment) root).handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Status bar colour and text style of the Style; a translucent bar lets the screen draw under it.
     */
    void applyStatusBar(boolean translucent) {
        Window window = getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (translucent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= layoutFlags;
        } else {
            window.setStatusBarColor(mStyle.mStatusBarColor);
            flags &= ~layoutFlags;
        }
        if (mStyle.mStatusBarStyle == BarStyle.DarkContent) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
