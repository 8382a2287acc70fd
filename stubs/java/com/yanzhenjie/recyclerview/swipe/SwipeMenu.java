// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.SwipeMenu (1.0.x API),
// written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's menu, in the order they are added.
 */
public class SwipeMenu {

    final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}
