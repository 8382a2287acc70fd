/*
 * One menu entry: its name and an int active flag, both read-only.
 */
package com.drameria.an.xing.watch.beans;

public class Menu {
    private String menuName;
    private int active;

    public String getMenuName() {
        return menuName;
    }

    public int getActive() {
        return active;
    }
}
