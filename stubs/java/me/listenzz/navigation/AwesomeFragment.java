// Stand-in for me.listenzz.navigation.AwesomeFragment (AndroidNavigation): a screen with a toolbar
// (title, right button, back arrow), its tab item, and appear / disappear calls when it becomes or
// stops being the visible screen.
package me.listenzz.navigation;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.InternalFragment;

public abstract class AwesomeFragment extends InternalFragment {
    private AwesomeToolbar mToolbar;
    private TabBarItem mTabBarItem;
    private boolean mStatusBarTranslucent;
    private boolean mAppeared;

    @Nullable
    public NavigationFragment getNavigationFragment() {
        Fragment fragment = this;
        while (fragment != null && !(fragment instanceof NavigationFragment)) {
            fragment = fragment.getParentFragment();
        }
        return (NavigationFragment) fragment;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getParentFragment() instanceof NavigationFragment) {
            NavigationFragment nav = (NavigationFragment) getParentFragment();
            mToolbar = onCreateAwesomeToolbar(view);
            if (mToolbar != null && isBackInteractive()
                    && nav.getChildFragmentManager().getFragments().indexOf(this) > 0) {
                mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
                mToolbar.setNavigationOnClickListener(v -> nav.popFragment());
            }
            nav.showTopToolbar();
        }
    }

    /**
     * The toolbar shown above this screen, or null for none.
     */
    protected AwesomeToolbar onCreateAwesomeToolbar(View view) {
        return new AwesomeToolbar(view.getContext(), ((AwesomeActivity) getActivity()).getStyle());
    }

    AwesomeToolbar getAwesomeToolbar() {
        return mToolbar;
    }

    public void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitleText(title);
        }
    }

    public void setRightBarButtonItem(ToolbarButtonItem item) {
        if (mToolbar != null) {
            mToolbar.setRightButton(item);
        }
    }

    public void setTabBarItem(TabBarItem item) {
        mTabBarItem = item;
    }

    TabBarItem getTabBarItem() {
        return mTabBarItem;
    }

    protected boolean isBackInteractive() {
        return true;
    }

    public void setStatusBarTranslucent(boolean translucent) {
        mStatusBarTranslucent = translucent;
        if (mAppeared) {
            ((AwesomeActivity) getActivity()).applyStatusBar(translucent);
        }
    }

    @CallSuper
    protected void onViewAppear() {
        ((AwesomeActivity) getActivity()).applyStatusBar(mStatusBarTranslucent);
    }

    @CallSuper
    protected void onViewDisappear() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAppear(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateAppear(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateAppear(true);
    }

    /**
     * Calls onViewAppear / onViewDisappear when being resumed and not hidden (nor any parent)
     * changes; with children, the screens inside follow.
     */
    void updateAppear(boolean children) {
        boolean visible = isResumed();
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            visible &= !f.isHidden();
        }
        if (visible != mAppeared) {
            mAppeared = visible;
            if (visible) {
                onViewAppear();
            } else {
                onViewDisappear();
            }
        }
        if (children && isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof AwesomeFragment) {
                    ((AwesomeFragment) child).updateAppear(true);
                }
            }
        }
    }
}
