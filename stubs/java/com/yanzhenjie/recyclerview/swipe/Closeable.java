// Stand-in for SwipeRecyclerView's com.yanzhenjie.recyclerview.swipe.Closeable (1.0.x API),
// written from this app's callers.
package com.yanzhenjie.recyclerview.swipe;

/**
 * An open swipe menu, handed to the item click listener.
 */
public interface Closeable {

    void smoothCloseMenu();
}
