/*
 * Shows a paged list of NoteRow items with pull-to-refresh and load-more, backed by an
 * AncnPresent. Pulling down resets the page counter to 1, loading more increments it, and each
 * gesture requests that page. setData then ends both indicators and either replaces or extends the
 * mList that NoteAdapter draws from. The first page is requested as soon as the view is created.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.NoteAdapter;
import com.drameria.an.xing.watch.beans.NoteRow;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;
import com.drameria.an.xing.watch.mvpView.AncnView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.qrefreshlayout.QRefreshLayout;
import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class NoteFragment extends BaseMvpFrgment<AncnPresent> implements AncnView {

    private View contentView;
    private Context context;
    
    private QRefreshLayout mRefreshLayout;
    private RecyclerView mRecycleView;

    /**
     * Owned by the fragment and passed by reference to NoteAdapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<NoteRow> mList = new ArrayList<NoteRow>();
    private NoteAdapter mAdapter;
    /**
     * Page last requested, starting at 1; setData reads it to choose between clearing and
     * appending.
     */
    private int num = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_note, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycleView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setRefreshHandler(new RefreshHandler() {
            @Override
            public void onRefresh(QRefreshLayout qRefreshLayout) {
                // Going back to page 1 makes the next setData clear the held rows before adding.
                num =1;
                mPresenter.getNoteData(num);
            }

            @Override
            public void onLoadMore(QRefreshLayout qRefreshLayout) {
                // Incremented before the request, so setData sees the new page number and keeps
                // the rows already shown.
                num++;
                mPresenter.getNoteData(num);
            }
        });
        mRefreshLayout.setLoadMoreEnable(true);

        mPresenter.getNoteData(num);

        setTitle("今日作业");

        // A vertical LinearLayoutManager lays out one note per row over the shared list.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NoteAdapter(getActivity(), mList, R.layout.item_note);
        mRecycleView.setAdapter(mAdapter);

    }

    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    @Override
    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    /**
     * Ends both refresh and load-more indicators, whatever the result. An answer for page 1
     * replaces the rows held; a later page appends only when size exceeds the rows already held.
     * With 10 rows held, size 20 appends list, while size 10 changes nothing. A null list is
     * ignored.
     */
    @Override
    public void setData(List<NoteRow> list, int size) {
        mRefreshLayout.refreshComplete();
        mRefreshLayout.loadMoreComplete();
        if(list != null) {
            if(num == 1) {
                mList.clear();
            }
            if(size > mList.size()) {
                mList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
