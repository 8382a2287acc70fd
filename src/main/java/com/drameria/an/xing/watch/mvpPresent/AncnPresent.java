/*
 * Loads attendance, homework notes, the class timetable, notices and app messages for the selected
 * device or the saved user, and fills the view's RecyclerView with the matching adapter. Each
 * loader puts the app token in an Authentication header, posts a form through OkHttpUtils, calls
 * show() before sending and calls dismiss() in both callbacks. Most responses reach the view only
 * when isPresenting() is true. Attendance and timetable responses are grouped into per-day lists
 * and sorted before display. setChatList sends no request and builds group-chat entries from the
 * device list. The Activity given to the constructor is the context for every layout manager and
 * adapter.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.app.Activity;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.AttendanceAdapter;
import com.drameria.an.xing.watch.adapter.ChatListAdapter;
import com.drameria.an.xing.watch.adapter.ClassListAdapter;
import com.drameria.an.xing.watch.adapter.MsgAdapter;
import com.drameria.an.xing.watch.adapter.NotifyAdapter;
import com.drameria.an.xing.watch.beans.Attendance;
import com.drameria.an.xing.watch.beans.AttendanceList;
import com.drameria.an.xing.watch.beans.ClassBean;
import com.drameria.an.xing.watch.beans.ClassBeanList;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.AncnView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.builder.PostFormBuilder;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.AppMsgResponse;
import com.drameria.an.xing.watch.response.AttendanceResponse;
import com.drameria.an.xing.watch.response.ClassListResponse;
import com.drameria.an.xing.watch.response.NoteResponse;
import com.drameria.an.xing.watch.response.NotifyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Each loader below replaces the RecyclerView's layout manager and adapter rather than updating
 * them, so whichever response is applied last decides what the list shows.
 */
public class AncnPresent extends BaseMvpPresenter<AncnView> implements IAttendancePresent {
    /**
     * Activity passed in at construction; it is the Context for every LinearLayoutManager and for
     * the attendance, chat, notify and message adapters.
     */
    private Activity mAct;

    public AncnPresent(Activity act) {
        this.mAct = act;
    }

    /**
     * Fetches attendance records for the selected device's IMEI, with type fixed to "W", and shows
     * them grouped by day with the largest day key first.
     */
    @Override
    public void getAttendanceData() {
        // show() is paired with the dismiss() calls in both callbacks below, so every outcome
        // reaches dismiss().
        show();
        Device device = AppApplication.get().getDevice();
        Map<String, String> map = new HashMap<>();
        // Every request in this class sends the app token under the Authentication header.
        map.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("imei", device.getImei());
        params.put("type", "W");
        Log.e("TAG", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.ATTENDANCE);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<AttendanceResponse>(new JsonResponseCallback()) {

                    // Errors are only logged, so the view keeps whatever list it had before.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(AttendanceResponse response, int i) {
                        dismiss();
                        // A code other than 1 is shown as a toast of the server message, and only
                        // code 1 builds the grouped list.
                        if (isPresenting()) {
                            if (response.getCode() == 1) {
                                // The first ten characters of each attendanceTime are its day key,
                                // and the map serves only as a set of distinct keys. A time
                                // shorter than ten characters throws
                                // StringIndexOutOfBoundsException.
                                Map<String, String> mapDate = new HashMap<>();
                                for (int j = 0; j < response.getData().size(); j++) {
                                    String date = response.getData().get(j).getAttendanceTime().substring(0, 10);
                                    mapDate.put(date, date);
                                }

                                List<AttendanceList> lists = new ArrayList<>();
                                List<Attendance> dayRecords = null;
                                // One AttendanceList is built per distinct day and filled by
                                // rescanning all records, so records keep their response order
                                // within a day and the cost is days times records.
                                for (String key : mapDate.keySet()) {
                                    AttendanceList attendanceList = new AttendanceList();
                                    attendanceList.setDate(key);
                                    dayRecords = new ArrayList<>();
                                    for (int j = 0; j < response.getData().size(); j++) {
                                        String date = response.getData().get(j).getAttendanceTime().substring(0, 10);
                                        if (key.equals(date)) {
                                            dayRecords.add(response.getData().get(j));
                                        }
                                    }
                                    attendanceList.setList(dayRecords);
                                    lists.add(attendanceList);
                                }

                                // HashMap key order is unspecified, so the groups are sorted here.
                                // Each key has its dashes stripped and is parsed as an int, and
                                // the larger number comes first. For example, keys "12-34" and
                                // "12-35" become 1234 and 1235, so "12-35" is listed first. Keys
                                // must be digits and dashes that fit in an int, or parseInt throws
                                // NumberFormatException.
                                Collections.sort(lists, new Comparator<AttendanceList>() {
                                    public int compare(AttendanceList arg0, AttendanceList arg1) {
                                        if (Integer.parseInt(arg0.getDate().replace("-", ""))
                                                > Integer.parseInt(arg1.getDate().replace("-", ""))) {
                                            return -1;
                                        } else if (Integer.parseInt(arg0.getDate().replace("-", ""))
                                                == Integer.parseInt(arg1.getDate().replace("-", ""))) {
                                            return 0;
                                        }
                                        return 1;
                                    }
                                });

                                // A fresh vertical layout manager and adapter are set on each
                                // load, replacing the previous list.
                                getView().getRecycleView().setLayoutManager(new LinearLayoutManager(mAct));
                                getView().getRecycleView().setAdapter(new AttendanceAdapter(mAct, lists, R.layout.item_attendance));
                            } else {
                                getView().ToastMsg(response.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Loads one page of homework notes for the selected device's student, ten per page. pageNum is
     * passed through unchanged, so paging is up to the caller.
     */
    @Override
    public void getNoteData(int pageNum) {
        show();
        Device device = AppApplication.get().getDevice();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        params.put("pageSize", "10");
        params.put("pageNum", String.valueOf(pageNum));
        Log.e("TAG", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.HOMEWORK);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<NoteResponse>(new JsonResponseCallback()) {

                    // On failure the view still receives setData(null, 0), so failures and empty
                    // results reach it the same way.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", e.getMessage() + i + "id");
                        dismiss();
                        getView().setData(null, 0);
                    }

                    @Override
                    public void onResponse(NoteResponse response, int i) {
                        dismiss();
                        // Rows are passed only when total is positive and the presenter is
                        // presenting. Any total of 0 or below gives the view null rows and total
                        // 0.
                        if (response.getTotal() > 0 && isPresenting()) {
                            int total = response.getTotal();
                            getView().setData(response.getRows(), total);
                        } else {
                            getView().setData(null, 0);
                        }
                    }
                });
    }

    /**
     * Loads the student's course timetable and shows one column per weekday in a horizontal list,
     * with an extra built-in column placed first.
     */
    @Override
    public void getClassData() {
        show();
        Device device = AppApplication.get().getDevice();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        Log.e("TAG", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.COURSE);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<ClassListResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(ClassListResponse response, int i) {
                        dismiss();
                        // Codes other than 1 end here silently, with no toast, unlike the
                        // attendance loader.
                        if (response.getCode() == 1 && isPresenting()) {
                            // Holds the distinct weekdays found in the response, so a weekday with
                            // no class gets no column at all.
                            Map<Integer, Integer> mapDate = new HashMap<>();
                            for (int j = 0; j < response.getData().size(); j++) {
                                int weekday = response.getData().get(j).getWeekday();
                                mapDate.put(weekday, weekday);
                            }

                            List<ClassBeanList> lists = new ArrayList<>();
                            List<ClassBean> dayClasses = null;
                            for (Integer key : mapDate.keySet()) {
                                ClassBeanList classBeanList = new ClassBeanList();
                                classBeanList.setWeekDay(key);
                                dayClasses = new ArrayList<>();
                                for (int j = 0; j < response.getData().size(); j++) {
                                    int weekday = response.getData().get(j).getWeekday();
                                    // key is an Integer and weekday is an int, so == unboxes key
                                    // and compares values, not references.
                                    if (key == weekday) {
                                        dayClasses.add(response.getData().get(j));
                                    }
                                }
                                classBeanList.setList(dayClasses);
                                lists.add(classBeanList);
                            }
                            // Columns are ordered by ascending weekday, because compare returns 1
                            // when the first is larger. For example, weekdays 3, 1, 2 become 1, 2,
                            // 3.
                            Collections.sort(lists, new Comparator<ClassBeanList>() {
                                @Override
                                public int compare(ClassBeanList arg0, ClassBeanList arg1) {
                                    if (arg0.getWeekDay() > arg1.getWeekDay()) {
                                        return 1;
                                    } else if (arg0.getWeekDay() == arg1.getWeekDay()) {
                                        return 0;
                                    }
                                    return -1;
                                }
                            });

                            // Horizontal orientation lays the weekday columns side by side.
                            LinearLayoutManager lim = new LinearLayoutManager(mAct);
                            lim.setOrientation(LinearLayoutManager.HORIZONTAL);
                            getView().getRecycleView().setLayoutManager(lim);

                            // A synthetic column of eleven entries is built after sorting and
                            // inserted at index 0, so it always comes before the sorted days.
                            // Entry j has subjectName String.valueOf(j), nodeorder j and weekday
                            // 10, for j from 0 to 10. The weekDay of its ClassBeanList is never
                            // set.
                            ClassBeanList classBeanLists = new ClassBeanList();
                            List<ClassBean> classBeanList = new ArrayList<>();
                            for (int j = 0; j < 11; j++) {
                                ClassBean classBean = new ClassBean();
                                classBean.setSubjectName(String.valueOf(j));
                                classBean.setNodeorder(j);
                                classBean.setWeekday(10);
                                classBeanList.add(classBean);
                            }
                            classBeanLists.setList(classBeanList);
                            lists.add(0, classBeanLists);

                            getView().getRecycleView().setAdapter(new ClassListAdapter(lists));
                        }
                    }
                });
    }

    /**
     * Loads only the first page of up to ten notices, with type "all", for the selected device's
     * student.
     */
    @Override
    public void getNotifyData() {
        show();
        Device device = AppApplication.get().getDevice();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        params.put("pageSize", "10");
        params.put("pageNum", "1");
        params.put("type", "all");
        Log.e("TAG", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.NOTICES);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<NotifyResponse>(new JsonResponseCallback()) {

                    // Errors only dismiss, and nothing is logged or shown.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismiss();
                    }

                    @Override
                    public void onResponse(NotifyResponse response, int i) {
                        dismiss();
                        // A total of 0 leaves the current list in place rather than clearing it.
                        if (response.getTotal() > 0 && isPresenting()) {
                            getView().getRecycleView().setLayoutManager(new LinearLayoutManager(mAct));
                            getView().getRecycleView().setAdapter(new NotifyAdapter(mAct, response.getRows(), R.layout.item_notify));
                        }
                    }
                });
    }

    /**
     * Builds the chat list without a request: one group-chat entry per device, all placed ahead of
     * the device entries.
     */
    @Override
    public void setChatList() {
        ArrayList<Device> deviceList = AppApplication.get().getDeviceList();
        // The loop reads from this copy while inserting into deviceList, so insertions at index 0
        // don't shift the items still to be read.
        ArrayList<Device> chatLists = new ArrayList<>();
        chatLists.addAll(deviceList);
        // Walking backwards and inserting each group at index 0 keeps device order. For devices A
        // and B, group B goes in first and group A then lands ahead of it, giving [group A, group
        // B, A, B].
        for (int i = chatLists.size(); i > 0; i--) {
            Device device = chatLists.get(i - 1);

            // The group entry takes the device's student name with a fixed suffix, its picture and
            // its student id. setIfGroup(true) distinguishes it from the device entries.
            Device groupDevice = new Device();
            groupDevice.setStudentName(device.getStudentName() + "的家庭群聊");
            groupDevice.setPic(device.getPic());
            groupDevice.setStudentId(device.getStudentId());
            groupDevice.setIfGroup(true);

            // Insertions go into the list returned by getDeviceList(), not into chatLists, and
            // that list is what the adapter receives.
            deviceList.add(0, groupDevice);
        }

        getView().getRecycleView().setLayoutManager(new LinearLayoutManager(mAct));

        // The adapter also receives the view's NavigationFragment.
        getView().getRecycleView().setAdapter(new ChatListAdapter(mAct, deviceList, R.layout.item_chat_list, getView().getNavigationFragment()));
    }

    /**
     * Loads the app message list for the saved user, and unlike the other loaders it uses no
     * device data.
     */
    @Override
    public void getMsgData() {
        show();
        User user2 = AppApplication.get().getSavedUser();
        Map<String, String> map = new HashMap<>();
        map.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        // Messages are fetched for getUser()'s userId, not for the selected device.
        params.put("userId", String.valueOf(user2.getUserId()));
        Log.e("TAG", params.toString());

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(UrlConfig.GETMSGLIST);
        postFormBuilder.params(params).headers(map).build()
                .execute(new ResponseCallBack<AppMsgResponse>(new JsonResponseCallback()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismiss();
                    }

                    @Override
                    public void onResponse(AppMsgResponse response, int i) {
                        dismiss();
                        // Codes other than 1, like errors, leave the current list unchanged.
                        if (response.getCode() == 1 && isPresenting()) {
                            getView().getRecycleView().setLayoutManager(new LinearLayoutManager(mAct));
                            getView().getRecycleView().setAdapter(new MsgAdapter(mAct, response.getData(), R.layout.item_app_msg));
                        }
                    }
                });
    }

    /**
     * Adds nothing to the base presenter's teardown and only delegates.
     */
    @Override
    public void onMvpDestroy() {
        super.onMvpDestroy();
    }
}
