/*
 * Lists the device's contacts in a swipeable list and lets the user add or delete them. The
 * presenter receives the list view through getRecyclerView and loads data each time the page
 * appears. The delete callback expects the presenter to have installed a
 * ContractPresenter.ContractListAdapter. This fragment only wires up the toolbar add button, the
 * per-row swipe delete menu and that callback.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ContractPresenter;
import com.drameria.an.xing.watch.mvpView.ContractView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import me.listenzz.navigation.ToolbarButtonItem;

public class ContractFragment extends BaseMvpFrgment<ContractPresenter> implements ContractView {

    private SwipeMenuRecyclerView mRecycleView;
    private View contentView;
    private Context context;

    @Override
    protected ContractPresenter createPresenter() {
        return new ContractPresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contract, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("设备联系人");
        // Adding opens ContractEditFragment with no arguments set here, which that screen treats
        // as a new contact.
        setRightBarButtonItem(new ToolbarButtonItem.Builder()
                .title("添加")
                .listener(view1 -> {
                    ContractEditFragment contractEditFragment = new ContractEditFragment();
                    getNavigationFragment().pushFragment(contractEditFragment);
                })
                .build());
        mRecycleView = view.findViewById(R.id.recycleView);
        // Each row gets exactly one right-side delete item, as tall as the row and as wide as the
        // x90 dimension.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem swipeMenuItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.recycle_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth((int) getResources().getDimension(R.dimen.x90))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(swipeMenuItem);
        };
        mRecycleView.setSwipeMenuCreator(swipeMenuCreator);
        // adapterPosition indexes the adapter's list, so the item and its position go to the
        // presenter together. The cast fails if the presenter installed any other adapter type.
        mRecycleView.setSwipeMenuItemClickListener((menuBridge, adapterPosition, menuPosition, direction) -> {
            ContractPresenter.ContractListAdapter adapter = (ContractPresenter.ContractListAdapter) mRecycleView.getAdapter();
            mPresenter.delete(adapter.getList().get(adapterPosition), adapterPosition);
        });
    }

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        mPresenter.getContract();
    }

    /**
     * Gives ContractView callers the list view. It is null until onViewCreated has run.
     */
    @Override
    public SwipeMenuRecyclerView getRecyclerView() {
        return mRecycleView;
    }
}
