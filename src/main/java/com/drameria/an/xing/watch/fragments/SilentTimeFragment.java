/*
 * Lists the silent-time periods in a swipeable list and lets the user delete or add them. The
 * presenter's getList runs on every appearance, and getRecyclerView returns the list it works on.
 * A swipe reveals one delete item that passes the row position to delSilentTime, and the add
 * button pushes a fresh SilentTimeAddFragment. The form getters return null because this screen
 * holds no form.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.SilentTimePresenter;
import com.drameria.an.xing.watch.mvpView.SilentTimeView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import me.listenzz.navigation.ToolbarButtonItem;

public class SilentTimeFragment extends BaseMvpFrgment<SilentTimePresenter> implements SilentTimeView {

    private View contentView;
    private Context context;
    private SwipeMenuRecyclerView mRecycleView;

    @Override
    protected SilentTimePresenter createPresenter() {
        return new SilentTimePresenter(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_silent_time, container, false);

        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("在校模式");
        mRecycleView = view.findViewById(R.id.recycleView);
        // Called for each row, so every row gets exactly one right-side delete item with width
        // from R.dimen.x90, full row height and opaque white text.
        SwipeMenuCreator swipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.recycle_delete)
                    .setText("删除")
                    .setTextColor(0xffffffff)
                    .setWidth((int) (getResources().getDimension(R.dimen.x90)))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        mRecycleView.setSwipeMenuCreator(swipeMenuCreator);
        // Only one menu item exists, so any click here is a delete; adapterPosition picks the row
        // and menuBridge is handed to the presenter with it.
        mRecycleView.setSwipeMenuItemClickListener((menuBridge, adapterPosition, menuPosition, direction) -> {
            mPresenter.delSilentTime(adapterPosition, menuBridge);
        });
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("新增").listener(v -> {
            // No SilentTime is supplied, so the form starts from its default 00:00 to 01:00 times
            // and a null clock id.
            SilentTimeAddFragment silentTimeAddFragment = new SilentTimeAddFragment();
            getNavigationFragment().pushFragment(silentTimeAddFragment);
        }).build());

    }

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        // Reloads on every appearance, so coming back from the add screen refreshes the list.
        mPresenter.getList();
    }

    @Override
    public SwipeMenuRecyclerView getRecyclerView() {
        return mRecycleView;
    }

    /**
     * The SilentTimeView form getters have no meaning on the list screen and all return null.
     */
    @Override
    public String getStartTime() {
        return null;
    }

    @Override
    public String getEndTime() {
        return null;
    }

    @Override
    public String getWeekStr() {
        return null;
    }

    @Override
    public String getActive() {
        return null;
    }

    @Override
    public String getClockId() {
        return null;
    }

}
