/*
 * Loads the current device's alarms and shows exactly three slots at least, padding a shorter list
 * with default entries. The adapter receives this presenter, which gives it access to setClock for
 * saving an alarm. setClock posts the alarm's fields and adds an id only for an alarm that already
 * has one, and its showDialog flag decides whether a dialog, a toast and a navigation pop follow.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.ClockListAdapter;
import com.drameria.an.xing.watch.beans.ClockBean;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.ClockListView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.ClockListResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClockListPresent extends BaseMvpPresenter<ClockListView> implements IClockListPresent {

    /**
     * The Activity is the context for the layout manager and adapter built in getList.
     */
    private Activity mAct;

    public ClockListPresent(Activity act) {
        this.mAct = act;
    }

    @Override
    public void getList() {

        show();

        Device device = AppApplication.get().getDevice();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();
        // The student of the app's current device is the owner of the alarms requested.
        param.put("studentId", String.valueOf(device.getStudentId()));
        OkHttpUtils.post().url(UrlConfig.CLCOK_LIST).params(param).headers(header).build().execute(new ResponseCallBack<ClockListResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG","" + e.getMessage());

                dismiss();

            }

            @Override
            public void onResponse(ClockListResponse response, int id) {

                dismiss();

                if(isPresenting()){

                    List<ClockBean> rows = response.getRows();

                    // The size is read once before padding, so the loop bound does not move as
                    // rows grow; with 1 row the loop runs twice, and with 3 or more rows it adds
                    // nothing.
                    int size = rows.size();

                    // fill up to three alarm slots with defaults
                    for (int i = 0; i < 3 - size ; i++) {

                        ClockBean c = new ClockBean();
                        c.setActive("0");
                        c.setCycle("0000000");
                        c.setClockText("闹钟名称");
                        // The padded slot carries the same student id, so saving it later targets
                        // the same student.
                        c.setStudentId(device.getStudentId());
                        // A default slot starts inactive ("0"), at 08:00, with an all-zero cycle
                        // and a placeholder name.
                        c.setTiming("08:00");

                        rows.add(c);
                    }

                    getView().getRecyclerView().setLayoutManager(new LinearLayoutManager(mAct));
                    // response.getRows() is the same list as rows, so the adapter gets the padded
                    // list.
                    getView().getRecyclerView().setAdapter(new ClockListAdapter(mAct, response.getRows(), R.layout.item_silent_list,ClockListPresent.this,getView().getNavigationFragment()));

                }

            }
        });

    }


    @Override
    public void setClock(ClockBean c,boolean showDialog) {

        // Without showDialog the call is silent, so no show() and no dismiss() are paired.
        if(showDialog){ show();}

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();

        param.put("clockText", c.getClockText());
        param.put("timing", c.getTiming());
        param.put("cycle", c.getCycle());
        param.put("active", c.getActive());
        param.put("studentId", String.valueOf(c.getStudentId()));

        // An id of 0 sends no id field, which is the case for the padded default slots built in
        // getList.
        if(c.getId()!= 0){

            param.put("id", String.valueOf(c.getId()));
        }

        OkHttpUtils.post().url(UrlConfig.SAVE_CLOCK).params(param).headers(header).build().execute(new ResponseCallBack<ClockListResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {



                Log.e("TAG","" + e.getMessage());

                // dismiss() is called only when show() was called.
                if(showDialog) dismiss();

            }

            @Override
            public void onResponse(ClockListResponse response, int id) {


                // Only a dialog-mode save shows the message, and it leaves the screen only when
                // the alarm was saved (code 1).
                if(showDialog){

                    dismiss();

                    getView().ToastMsg(response.getMessage());

                    if (response.getCode() == 1) getView().getNavigationFragment().popFragment();
                }

            }
        });

    }


}
