// Stand-in for me.listenzz.navigation.BarStyle (AndroidNavigation): status bar text style.
package me.listenzz.navigation;

public enum BarStyle {
    LightContent,
    DarkContent
}
