// Stand-in for me.listenzz.navigation.TabBarFragment (AndroidNavigation): child screens in
// R.id.tabs_content with a bottom tab bar (each child's TabBarItem icon and title); a tap on a
// tab shows that child.
package me.listenzz.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabBarFragment extends AwesomeFragment {
    private final List<AwesomeFragment> mChildFragments = new ArrayList<>();
    private int mSelectedIndex;

    public void setChildFragments(AwesomeFragment... fragments) {
        mChildFragments.clear();
        mChildFragments.addAll(Arrays.asList(fragments));
    }

    @Nullable
    public AwesomeFragment getSelectedFragment() {
        return mChildFragments.isEmpty() ? null : mChildFragments.get(mSelectedIndex);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && !mChildFragments.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (int i = 0; i < mChildFragments.size(); i++) {
                transaction.add(R.id.tabs_content, mChildFragments.get(i));
                if (i != mSelectedIndex) {
                    transaction.hide(mChildFragments.get(i));
                }
            }
            transaction.commitNow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.nav_fragment_tabbar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout tabBar = view.findViewById(R.id.tab_bar);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mChildFragments.size(); i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, (int) (24 * density), (int) (24 * density));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title);
            final int index = i;
            tab.setOnClickListener(v -> setSelectedIndex(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        showTabs();
    }

    private void setSelectedIndex(int index) {
        if (index == mSelectedIndex) {
            return;
        }
        AwesomeFragment old = mChildFragments.get(mSelectedIndex);
        mSelectedIndex = index;
        getChildFragmentManager().beginTransaction()
                .hide(old)
                .show(mChildFragments.get(index))
                .commitNow();
        showTabs();
    }

    /**
     * Icon and title of every tab, the selected one with its selected icon and dark text.
     */
    private void showTabs() {
        LinearLayout tabBar = getView().findViewById(R.id.tab_bar);
        for (int i = 0; i < mChildFragments.size(); i++) {
            TabBarItem item = mChildFragments.get(i).getTabBarItem();
            ViewGroup tab = (ViewGroup) tabBar.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.iconRes : item.unselectedIconRes);
            TextView title = (TextView) tab.getChildAt(1);
            title.setText(item.title);
            title.setTextColor(selected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        }
    }
}
