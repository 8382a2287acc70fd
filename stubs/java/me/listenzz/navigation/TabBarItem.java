// Stand-in for me.listenzz.navigation.TabBarItem (AndroidNavigation): icon (selected / not
// selected) and title of a tab.
package me.listenzz.navigation;

public class TabBarItem {
    final int iconRes;
    final int unselectedIconRes;
    final String title;

    public TabBarItem(int iconRes, int unselectedIconRes, String title) {
        this.iconRes = iconRes;
        this.unselectedIconRes = unselectedIconRes;
        this.title = title;
    }
}
