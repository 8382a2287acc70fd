/*
 * Shows a four-column grid of eighteen fixed device images. onViewCreated builds the image list
 * and reads the caller's "tag" argument, then hands both to CmgDeviceAdapter together with the
 * item layout and the navigation fragment.
 */
package com.drameria.an.xing.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.CmgDeviceAdapter;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;

import java.util.ArrayList;
import java.util.List;

public class CmgDeviceFragment extends BaseMvpFrgment<AncnPresent> {

    private RecyclerView mRecycleView;
    private View contentView;

    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_recycleview, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The insertion order is the display order, left to right and then top to bottom. With
        // four columns, ic_st5 starts the second row and ic_st17 starts the fifth.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.ic_st1);
        list.add(R.mipmap.ic_st2);
        list.add(R.mipmap.ic_st3);
        list.add(R.mipmap.ic_st4);
        list.add(R.mipmap.ic_st5);
        list.add(R.mipmap.ic_st6);
        list.add(R.mipmap.ic_st7);
        list.add(R.mipmap.ic_st8);
        list.add(R.mipmap.ic_st9);
        list.add(R.mipmap.ic_st10);
        list.add(R.mipmap.ic_st11);
        list.add(R.mipmap.ic_st12);
        list.add(R.mipmap.ic_st13);
        list.add(R.mipmap.ic_st14);
        list.add(R.mipmap.ic_st15);
        list.add(R.mipmap.ic_st16);
        list.add(R.mipmap.ic_st17);
        list.add(R.mipmap.ic_st18);

        // The fragment must be created with arguments that hold "tag". The value is only passed
        // through to the adapter, which also receives the navigation fragment.
        String tag = getArguments().getString("tag");

        mRecycleView = view.findViewById(R.id.recycleView);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // A new adapter is made on every view creation, so the list above is rebuilt each time the
        // view is recreated.
        mRecycleView.setAdapter(new CmgDeviceAdapter(getActivity(), list, R.layout.item_cmg_device, getNavigationFragment(),tag));

        setTitle("修改设备信息");
    }
}
