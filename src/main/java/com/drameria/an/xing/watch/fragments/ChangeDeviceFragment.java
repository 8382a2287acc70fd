/*
 * Shows the devices from AppApplication in a swipe-menu list where the user can switch the active
 * device, unbind one, or open the scanner to add one. Tapping a row saves that device through
 * AppApplication, posts a UiEvent and pops back. Swiping a row shows a delete button; its listener
 * calls deleteDeice and then removes the row from the list and the adapter right away, without
 * waiting for the server. A reply with code 1 posts a sticky DlistEvent; any other code shows the
 * server's message. The adapter reads mDeviceList directly, so the list and the adapter
 * notifications must change together.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.events.DlistEvent;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.MenuResponse;
import com.drameria.an.xing.watch.scan.CaptureActivity;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.listenzz.navigation.ToolbarButtonItem;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class ChangeDeviceFragment extends BaseMvpFrgment<AncnPresent> {
    private SwipeMenuRecyclerView mRecycleView;
    private View contentView;
    /**
     * Set in onCreateView and used by the adapter to inflate rows, so rows must not be created
     * before the view exists.
     */
    private Context mContext;
    /**
     * The list reference returned by AppApplication.getDeviceList(); the adapter indexes it by
     * position, and the delete listener removes entries from it in place.
     */
    private ArrayList<Device> mDeviceList;
    private ContractListAdapter mAdapter;

    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contract, container, false);
        mContext = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("设备列表");


        // Filled before the adapter is attached, so the first layout pass already sees the rows; a
        // null list shows as zero rows through getItemCount.
        mDeviceList = AppApplication.get().getDeviceList();
        mRecycleView = view.findViewById(R.id.recycleView);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ContractListAdapter();
        mRecycleView.setAdapter(mAdapter);
        // The add button pushes CaptureActivity onto the navigation stack as a fragment instead of
        // starting it as an activity.
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("添加").listener(v -> {
            CaptureActivity fragment = new CaptureActivity();
            getNavigationFragment().pushFragment(fragment);
        }).build());

        // 设置滑动删除菜单。
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            // The width comes from the x90 dimension, converted to whole pixels; the height fills
            // the row so the button covers the item's full height.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.recycle_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(
                            (int) getResources()
                                    .getDimension(R.dimen.x90))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加删除按钮。
        };
        mRecycleView.setSwipeMenuCreator(mSwipeMenuCreator);


        // 菜单的点击监听。
        SwipeMenuItemClickListener mMenuItemClickListener = (menuBridge, adapterPosition, menuPosition, direction) -> {
            // The item is read before it is removed, so the request gets the device at the swiped
            // position; removing first would send the next row's device, or go out of range on the
            // last row.
            Device device = mDeviceList.get(adapterPosition);
            deleteDeice(device);
            mDeviceList.remove(adapterPosition);
            // notifyItemRemoved must follow the removal from mDeviceList, because the adapter
            // counts rows from that same list.
            mAdapter.notifyItemRemoved(adapterPosition);
            // Closes the open swipe menu so it does not stay open over the row that slides into
            // this position.
            menuBridge.smoothCloseMenu();


        };
        mRecycleView.setSwipeMenuItemClickListener(mMenuItemClickListener);


    }

    /**
     * Posts an unbind request for the device's studentId and the saved user's userId, with the
     * token in the Authentication header. The outcome is only reported: failures are logged, and
     * the row is already gone from the list.
     */
    private void deleteDeice(Device device) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());

        User user = AppApplication.get().getSavedUser();
        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        // The saved user is read without a check, so this call expects a logged-in user.
        params.put("customerId", String.valueOf(user.getUserId()));
        OkHttpUtils.post().url(UrlConfig.RELIEVEDEVICE).params(params).headers(headers).build().execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG", "" + e.getMessage());
            }

            @Override
            public void onResponse(MenuResponse response, int id) {
                if (response.getCode() == 1) {
                    DlistEvent event = new DlistEvent();
                    // Posted as a sticky event so a subscriber that registers later still gets the
                    // latest device-list change.
                    EventBus.getDefault().postSticky(event);
                } else {
                    ToastMsg(response.getMessage());
                }
            }
        });
    }

    /**
     * Binds each Device to a row that shows its avatar and name, hides the date field, and shows a
     * dot on the row of the current device.
     */
    public class ContractListAdapter extends SwipeMenuAdapter<ContractListAdapter.MasonryView> {

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(mContext).inflate(R.layout.item_change_device, parent, false);
        }

        @NonNull
        @Override
        public MasonryView onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MasonryView(realContentView);
        }

        @Override
        public void onBindViewHolder(@NonNull MasonryView holder, int position) {
            Device device = mDeviceList.get(position);
            // ResourceUtils maps the device's avatar value to a drawable resource id.
            holder.mImgHead.setImageResource(ResourceUtils.getImgeResourse(device.getAvatar()));

            holder.mTextName.setText(device.getStudentName());
            holder.mTextDate.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The device is saved before the UiEvent is posted, so subscribers that read
                    // the current device see the new choice.
                    AppApplication.get().saveDevice(device);
                    UiEvent event = new UiEvent();
                    EventBus.getDefault().post(event);
                    getNavigationFragment().popFragment();
                }
            });
            // Every row sets the dot's visibility in both branches, because recycled holders would
            // otherwise keep the dot from an earlier device.
            if (AppApplication.get().getDevice().getStudentId() == device.getStudentId()){
                holder.idotView.setVisibility(View.VISIBLE);
            }else {
                holder.idotView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            if (mDeviceList != null) {
                return mDeviceList.size();
            } else {
                return 0;
            }
        }

        /**
         * Holds the row's views, looked up once per created row.
         */
        public class MasonryView extends RecyclerView.ViewHolder {
            private ImageView mImgHead;
            private TextView mTextName;
            private TextView mTextDate;
            private View idotView;
            private View itemView;

            public MasonryView(View view) {
                super(view);
                mImgHead = view.findViewById(R.id.imgHead);
                mTextName = view.findViewById(R.id.textName);
                mTextDate = view.findViewById(R.id.textDate);
                idotView = view.findViewById(R.id.imgIdot);
                itemView = view;
            }
        }
    }
}
