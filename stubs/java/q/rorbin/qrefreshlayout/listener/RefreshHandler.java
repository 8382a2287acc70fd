// Stand-in for QRefreshLayout's q.rorbin.qrefreshlayout.listener.RefreshHandler, written from
// this app's callers.
package q.rorbin.qrefreshlayout.listener;

import q.rorbin.qrefreshlayout.QRefreshLayout;

/**
 * Told when the user pulls the list down at its top (refresh) or up at its end (load more).
 */
public interface RefreshHandler {

    void onRefresh(QRefreshLayout refreshLayout);

    void onLoadMore(QRefreshLayout refreshLayout);
}
