/*
 * Chat list screen: it inflates a layout holding a RecyclerView, and each time the view appears it
 * asks AncnPresent to fill that list. The presenter reaches the list through getRecycleView.
 * setData is left empty, so rows arrive only through setChatList.
 */
package com.drameria.an.xing.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.NoteRow;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;
import com.drameria.an.xing.watch.mvpView.AncnView;

import java.util.List;

public class ChatListFragment extends BaseMvpFrgment<AncnPresent> implements AncnView {
    private RecyclerView mRecycleView;
    private View contentView;


    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    public AncnPresent getPresenter() {
        return mPresenter;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_attendance, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = view.findViewById(R.id.recycleView);
        setTitle("聊天列表");
    }

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        // Runs on every appearance and not only at creation, so the list is rebuilt whenever the
        // user returns to this screen.
        mPresenter.setChatList();
    }

    //获取RecycleView相关控件
    @Override
    public RecyclerView getRecycleView() {
        // Returns null until onViewCreated has found the view, so the presenter must not use it
        // earlier.
        if (mRecycleView != null) {
            return mRecycleView;
        }
        return null;
    }

    @Override
    public void setData(List<NoteRow> mNoteRows, int id) {

    }
}
