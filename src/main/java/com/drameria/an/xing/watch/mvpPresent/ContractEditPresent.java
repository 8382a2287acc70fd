/*
 * Validates a contact entry and saves it for the current device's student, or deletes a contact by
 * id. Saving checks the nickname, an 11-character mobile number and a tag in that order, and stops
 * with a toast at the first that fails, before any request or dialog. Both save and delete post
 * with the token header, show the server's message, and pop the current fragment only on code 1.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Contract;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @ Name 修改或添加联系人
 * @ Description 1.联系人昵称和头像为必填
 * 2.联系人电话为必填
 * 3.联系人短号为选填
 */

public class ContractEditPresent extends BaseMvpPresenter<BaseMvpView> implements IContractEdit {

    /**
     * Each check returns before show(), so a rejected entry sends nothing and leaves no dialog
     * open.
     */
    @Override
    public void saveData(Contract c) {

        //1
        if (c.getNickname() == null ) {
            getView().ToastMsg("请选择头像和昵称");
            return;
        }

        //2
        if (c.getMobile() == null || c.getMobile().length() != 11) {
            getView().ToastMsg("请输入11位的手机号码");
            return;
        }

        if (c.getTag() == null) {
            getView().ToastMsg("请选择联系人权限");
            return;
        }

        show();

        Device device = AppApplication.get().getDevice();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();

        param.put("studentId", String.valueOf(device.getStudentId()));
        param.put("nickname", c.getNickname());
        param.put("mobile", c.getMobile());
        // The short number is optional and is left out entirely when null.
        if (c.getShortNumber() != null) param.put("shortNumber", c.getShortNumber());//短号
        param.put("button", c.getButton());
        param.put("sos", c.getSos());
        param.put("tag", c.getTag());
        // An id above 0 updates that contact, while 0 or less sends no id.
        if (c.getId() > 0) param.put("id", String.valueOf(c.getId()));

        param.put("pic", c.getPic());
        OkHttpUtils.post().url(UrlConfig.SAVECONTACT).params(param).headers(header).build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG", "" + e.getMessage());
                dismiss();

            }

            @Override
            public void onResponse(BaseResponse response, int id) {


                // The dialog is dismissed before the isPresenting check, so it closes even if the
                // view has gone.
                dismiss();

                if (isPresenting()) {

                    getView().ToastMsg(response.getMessage());

                    if (response.getCode() == 1) {

                        getView().getNavigationFragment().popFragment();
                    }
                }

            }
        });

    }


    @Override
    public void delete(Contract c) {


        show();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> param = new HashMap<>();
        // The id is sent as it is, with no check like the one saveData makes.
        param.put("id", String.valueOf(c.getId()));
        OkHttpUtils.post().url(UrlConfig.DELCONTACT).params(param).headers(header).build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("TAG", "" + e.getMessage());
                dismiss();

            }

            @Override
            public void onResponse(BaseResponse response, int id) {

                dismiss();

                if (isPresenting()) {

                    getView().ToastMsg(response.getMessage());

                    // The screen is left only after a successful delete, and on any other code the
                    // server's message is shown and the screen stays.
                    if (response.getCode() == 1) {

                        getView().getNavigationFragment().popFragment();
                    }
                }

            }
        });

    }
}
