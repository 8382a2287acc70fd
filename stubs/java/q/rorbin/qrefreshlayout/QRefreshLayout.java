// Stand-in for QRefreshLayout's q.rorbin.qrefreshlayout.QRefreshLayout, written from this app's
// callers, on androidx SwipeRefreshLayout.
package q.rorbin.qrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import q.rorbin.qrefreshlayout.listener.RefreshHandler;

/**
 * Holds a RecyclerView (its child). A gesture that starts with the list at its top and ends
 * PULL_DISTANCE_DP or more lower (or that SwipeRefreshLayout's own drag turns into a refresh)
 * shows the spinner and calls onRefresh; refreshComplete hides the spinner.
 * When load-more is enabled, a gesture that ends higher than it started (beyond the touch slop)
 * with the list at its end, or a scroll down that reaches the end, calls onLoadMore once until
 * loadMoreComplete.
 */
public class QRefreshLayout extends SwipeRefreshLayout {

    private static final int PULL_DISTANCE_DP = 64;

    private RefreshHandler mRefreshHandler;
    private boolean mLoadMoreEnable;
    private boolean mLoadingMore;
    private RecyclerView mTarget;
    private final int mTouchSlop;
    private final float mPullDistance;
    private float mDownY;
    private boolean mDownAtTop;

    public QRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public QRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        mRefreshHandler = refreshHandler;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            mTarget = (RecyclerView) child;
            mTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.dispatchTouchEvent(ev);
        // SwipeRefreshLayout's own drag (it has no listener here) may have started refreshing.
        boolean startRefresh = !wasRefreshing && isRefreshing();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDownAtTop = mTarget == null || !mTarget.canScrollVertically(-1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy >= mPullDistance && mDownAtTop && !wasRefreshing && isEnabled()) {
                startRefresh = true;
            } else if (-dy > mTouchSlop && (mTarget == null || !mTarget.canScrollVertically(1))) {
                loadMore();
            }
        }
        if (startRefresh) {
            setRefreshing(true);
            mRefreshHandler.onRefresh(this);
        }
        return handled;
    }

    private void loadMore() {
        if (mLoadMoreEnable && !mLoadingMore && !isRefreshing()) {
            mLoadingMore = true;
            mRefreshHandler.onLoadMore(this);
        }
    }
}
