// Stand-in for SwipeRecyclerView's menu item click listener (1.0.x shape, 4 arguments), under the
// name this app imports, written from its callers.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Called when a menu button of an open row is tapped.
 */
public interface SwipeMenuItemClickListener {

    /**
     * @param closeable       the row's menu, to close it
     * @param adapterPosition the row's adapter position
     * @param menuPosition    the button's index in its menu
     * @param direction       the menu's side: -1 for the right menu, the only one built
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
