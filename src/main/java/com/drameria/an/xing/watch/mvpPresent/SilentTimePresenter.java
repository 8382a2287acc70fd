/*
 * Manages a student's list of silent time periods: it loads them into a swipe-menu list, saves a
 * new or edited period, turns a period on or off, and deletes one. getList builds a MasonryAdapter
 * over the returned rows. That adapter's list is the shared state that delSilentTime reads and
 * shrinks by position. Saving and toggling both post the full period to the same save endpoint,
 * while toggling and deleting run without the indicator and ignore the reply. Tapping a row opens
 * the edit screen with that period passed as an argument.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.SilentTime;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.fragments.SilentTimeAddFragment;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.SilentTimeView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.SilentTimeListResponse;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.suke.widget.SwitchButton;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;

import okhttp3.Call;

public class SilentTimePresenter extends BaseMvpPresenter<SilentTimeView> implements ISilentTimePresenter {
    private Activity mAct;

    /**
     * The host activity is needed for the layout manager and for inflating rows, so it is passed
     * in at construction.
     */
    public SilentTimePresenter(Activity mAct) {
        this.mAct = mAct;
    }

    /**
     * 获取静默时间表
     */
    @Override
    public void getList() {
        show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> params;
        params = new HashMap<>();
        // The list is looked up by the student bound to the current device.
        params.put("studentId", String.valueOf(mDevice.getStudentId()));
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SCHOOL_LIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SilentTimeListResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SilentTimeListResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        if (isPresenting()) {
                            // With no rows, the recycler view keeps whatever adapter it already
                            // had, or none.
                            if (response.getTotal() > 0) {
                                SwipeMenuRecyclerView recyclerView = getView().getRecyclerView();
                                // A fresh layout manager and adapter are set on each load,
                                // replacing the previous list as a whole.
                                recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
                                recyclerView.setAdapter(new MasonryAdapter(response.getRows()));
                            }
                        }
                    }
                });
    }

    /**
     * 添加静默时间
     */
    @Override
    public void addSilentTime() {
        show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> params;
        params = new HashMap<>();
        // Start, end, weekday cycle and active flag are taken as strings straight from the edit
        // form.
        params.put("startTime", getView().getStartTime());
        params.put("endTime", getView().getEndTime());
        params.put("cycle", getView().getWeekStr());
        params.put("active", getView().getActive());
        params.put("studentId", String.valueOf(mDevice.getStudentId()));
        // The id is sent only when the form carries one, which marks an existing period; a new
        // period is posted without it.
        if (getView().getClockId() != null) {
            params.put("id", getView().getClockId());
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SCHOOL_SAVE)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SilentTimeListResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SilentTimeListResponse response, int id) {
                        //获取成功关闭
                        dismiss();
                        if (isPresenting()) {
                            getView().ToastMsg(response.getMessage());
                            // Only a saved entry closes the screen; a refusal keeps the input.
                            if (response.getCode() == 1) {
                                getView().getNavigationFragment().popFragment();
                            }
                        }
                    }
                });
    }

    /**
     * 更改静默时间状态
     */
    @Override
    public void changeSwitch(SilentTime silentTime) {
        // No indicator is shown for a toggle. The whole period is resent with its own student id
        // and id, so the save endpoint receives the same fields as addSilentTime with the new
        // active flag.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Device mDevice = AppApplication.get().getDevice();
        Map<String, String> params;
        params = new HashMap<>();
        params.put("startTime", silentTime.getStartTime());
        params.put("endTime", silentTime.getEndTime());
        params.put("cycle", silentTime.getCycle());
        params.put("active", silentTime.getActive());
        params.put("studentId", String.valueOf(silentTime.getStudentId()));
        params.put("id", String.valueOf(silentTime.getId()));

        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SCHOOL_SAVE)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SilentTimeListResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed toggle is only logged, and the row's item keeps the flag the
                        // switch set.
                        Log.e("TAG", "" + e.getMessage());
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SilentTimeListResponse response, int id) {
                    }
                });
    }

    /**
     * 删除静默时间
     */
    @Override
    public void delSilentTime(int position, Closeable closeable) {
        // The cast expects the MasonryAdapter that getList installed; position indexes the same
        // rows list the adapter shows.
        MasonryAdapter adapter = (MasonryAdapter) getView().getRecyclerView().getAdapter();
        // The item is captured before removal so that its ids can still fill the form.
        SilentTime item = adapter.getList().get(position);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String, String> params;
        params = new HashMap<>();
        params.put("studentId", String.valueOf(item.getStudentId()));
        params.put("id", String.valueOf(item.getId()));

        // The row is removed from the list and the view at once, before the request is sent, and
        // it is not restored if the delete fails.
        adapter.getList().remove(position);
        adapter.notifyItemRemoved(position);

        // Closes the swipe menu that triggered the delete.
        closeable.smoothCloseMenu();
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(UrlConfig.SCHOOL_DEL)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<SilentTimeListResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                    }

                    /**
                     * 获取成功
                     */
                    @Override
                    public void onResponse(SilentTimeListResponse response, int id) {
                    }
                });
    }


    /**
     * An inner, non-static class, so that rows can inflate through mAct and reach getView and
     * changeSwitch on the enclosing presenter.
     */
    public class MasonryAdapter extends SwipeMenuAdapter<MasonryAdapter.MasonryView> {

        /**
         * This is the same list object the response returned, and delSilentTime removes from it
         * directly through getList.
         */
        List<SilentTime> rows;

        public MasonryAdapter(List<SilentTime> rows) {
            this.rows = rows;
        }

        public List<SilentTime> getList() {
            return this.rows;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Rows are inflated with the activity as context.
            return LayoutInflater.from(mAct).inflate(R.layout.item_silent_list, parent, false);
        }

        @Override
        public MasonryView onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MasonryView(realContentView);
        }

        @Override
        public void onBindViewHolder(MasonryView holder, int position) {
            SilentTime item = rows.get(position);
            //设置时间段
            String time = item.getStartTime().substring(0, 5) + "-" + item.getEndTime().substring(0, 5);
            holder.mTextTime.setText(time);
            //设置星期
            holder.mTextWeek.setText(StringUtils.spliteTime((item.getCycle())));
            //设置状态
            if (item.getActive().equals("0")) {
                // Only the exact flag "0" reaches this off branch; every other value turns the
                // switch on.
                holder.mSwitchButton.setChecked(false);
            } else {
                holder.mSwitchButton.setChecked(true);
            }
            //点击进入编辑
            holder.itemView.setOnClickListener(v -> {
                SilentTimeAddFragment silentTimeAddFragment = new SilentTimeAddFragment();
                // The tapped period travels to the edit screen as a Serializable argument under
                // "silentTime", set before the fragment is pushed.
                Bundle arguments = FragmentHelper.getArguments(silentTimeAddFragment);
                arguments.putSerializable("silentTime", item);
                getView().getNavigationFragment().pushFragment(silentTimeAddFragment);
            });
            //静默时间状态
            holder.mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
                // The item is changed in place before posting, so the adapter's list shows the new
                // flag whatever the reply.
                if (isChecked) {
                    item.setActive("1");
                } else {
                    item.setActive("0");
                }
                changeSwitch(item);
            });
        }

        @Override
        public int getItemCount() {
            // A null rows list counts as empty.
            if (rows != null) {
                return rows.size();
            }
            return 0;
        }

        public class MasonryView extends RecyclerView.ViewHolder {
            private TextView mTextTime;
            private TextView mTextWeek;
            private SwitchButton mSwitchButton;
            /**
             * Holds the same view as the inherited itemView, kept here as a field of its own.
             */
            private View itemView;

            public MasonryView(View itemView) {
                super(itemView);
                // All three child views are looked up once per holder and reused across binds.
                mTextTime = itemView.findViewById(R.id.textTime);
                mTextWeek = itemView.findViewById(R.id.textWeek);
                mSwitchButton = itemView.findViewById(R.id.switchButton);
                this.itemView = itemView;
            }
        }
    }
}
