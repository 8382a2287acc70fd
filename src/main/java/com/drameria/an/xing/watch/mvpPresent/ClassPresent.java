/*
 * Drives a three-step lookup in which schools are searched by name, then grades are listed for a
 * school, then classes for a school and grade. Each step posts to its own endpoint with the token
 * header and shows a dialog that is dismissed in both callbacks. On a usable response it gives the
 * view's RecyclerView a new vertical layout manager and a level-specific adapter built on the
 * shared item_query_class layout, passing the view's navigation fragment along. School results
 * count as successful by code 1, while grade and class results count by a total above zero. An
 * empty data list shows a no-results toast and leaves the list as it was.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.ClassGradeAdapter;
import com.drameria.an.xing.watch.adapter.ClassGreatAdapter;
import com.drameria.an.xing.watch.adapter.ClassSchoolAdapter;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.ClassView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.ClassResponse;
import com.drameria.an.xing.watch.response.GreatResponse;
import com.drameria.an.xing.watch.response.SchoolResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ClassPresent extends BaseMvpPresenter<ClassView> implements IClassPresent {

    /**
     * 获取学校信息
     *
     *
     */
    @Override
    public void getSchoolList(String name) {

        // Paired with dismiss() in both callbacks.
        show();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();
        // The search text goes to the server under schoolName.
        param.put("schoolName", name);
        OkHttpUtils.post().url(UrlConfig.SCHOOL_INFO_LIST).params(param).headers(header).build().execute(new ResponseCallBack<SchoolResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG","" + e.getMessage());

                dismiss();
            }

            @Override
            public void onResponse(SchoolResponse response, int id) {

                // dismiss() runs before the isPresenting check, so it happens whether or not the
                // view is still attached.
                dismiss();

                if(isPresenting()){

                    // A code other than 1 shows the server's message and leaves the current list
                    // untouched.
                    if(response.getCode()==1){
                        if(response.getData().size() >0  ){
                            RecyclerView rvView = getView().getRvView();
                            // Each successful search sets a new layout manager and adapter,
                            // replacing any earlier list rather than adding to it.
                            rvView.setLayoutManager(new LinearLayoutManager(getView().getContext()));
                            rvView.setAdapter(new ClassSchoolAdapter(getView().getContext(),response.getData(),R.layout.item_query_class,getView().getNavigationFragment()));
                        }else {
                            getView().ToastMsg("查询无结果");
                        }
                    }else {
                        getView().ToastMsg(response.getMessage());
                    }

                }
            }
        });

    }


    /**
     * 查询学校下面的年级信息
     *
     *
     */
    @Override
    public void getGreatList(String schoolId) {

        show();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();
        // The school id from the previous step selects which grades come back.
        param.put("schoolId", schoolId);

        OkHttpUtils.post().url(UrlConfig.GREAT_INFO_LIST).params(param).headers(header).build().execute(new ResponseCallBack<GreatResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG","" + e.getMessage());
                dismiss();


            }

            @Override
            public void onResponse(GreatResponse response, int id) {
                dismiss();

                if(isPresenting()){

                    // Unlike getSchoolList, success is judged by getTotal() > 0 and not by the
                    // code, so a total of 0 shows the server's message.
                    if(response.getTotal() > 0 ){
                        if(response.getData().size() >0  ){
                            RecyclerView rvView = getView().getRvView();
                            rvView.setLayoutManager(new LinearLayoutManager(getView().getContext()));
                            // ClassGreatAdapter renders the grade rows and receives the navigation
                            // fragment from the view.
                            rvView.setAdapter(new ClassGreatAdapter(getView().getContext(), response.getData(),R.layout.item_query_class,getView().getNavigationFragment()));
                        }else {
                            getView().ToastMsg("查询无结果");
                        }
                    }else {
                        getView().ToastMsg(response.getMessage());
                    }

                }

            }
        });


    }


    /**
     * 查询班级列表
     *
     *
     */
    @Override
    public void getClassList(String schoolId, String gradeId) {

        show();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();
        param.put("schoolId", schoolId);
        // The grade id is sent under the key "grade", together with the school id.
        param.put("grade", gradeId);

        OkHttpUtils.post().url(UrlConfig.CLASS_INFO_LIST).params(param).headers(header).build().execute(new ResponseCallBack<ClassResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG","" + e.getMessage());
                dismiss();

            }

            @Override
            public void onResponse(ClassResponse response, int id) {

                dismiss();

                if(isPresenting()){

                    // Uses the same total-based test as the grade lookup.
                    if(response.getTotal() > 0 ){
                        if(response.getData().size() >0  ){
                            RecyclerView rvView = getView().getRvView();
                            rvView.setLayoutManager(new LinearLayoutManager(getView().getContext()));
                            // ClassGradeAdapter renders the class rows, again on the
                            // item_query_class layout.
                            rvView.setAdapter(new ClassGradeAdapter(getView().getContext(), response.getData(),R.layout.item_query_class,getView().getNavigationFragment()));
                        }else {
                            getView().ToastMsg("查询无结果");
                        }
                    }else {
                        getView().ToastMsg(response.getMessage());
                    }

                }

            }
        });

    }
}
