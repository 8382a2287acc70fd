// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator (1.0.x API),
// written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Builds the swipe menus of a row when its view holder is created.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
