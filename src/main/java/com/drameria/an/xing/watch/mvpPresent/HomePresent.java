/*
 * Presenter for the home screen of a watch companion app. Every request is an HTTP POST carrying
 * the saved token as the "Authentication" header. getDeviceList is the entry point: it fetches the
 * user's bound devices, picks one and saves it in AppApplication. It then calls getMenu,
 * loadBanner, getNotice twice and getOfflineMsg, and each of these reads that saved device back.
 * Results are pushed into the HomeView only while isPresenting() holds. Offline messages are
 * downloaded as files, stored through MessageDao and announced on EventBus. The presenter also
 * handles the call and listen buttons and the update check.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.GlideImageLoader;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.Menu;
import com.drameria.an.xing.watch.beans.PushPara;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.beans.VersionData;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.events.AudioEvent;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.fragments.AncnFragment;
import com.drameria.an.xing.watch.fragments.ClassFragment;
import com.drameria.an.xing.watch.fragments.NoteFragment;
import com.drameria.an.xing.watch.fragments.NotifyFragment;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.HomeView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.FileCallBack;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BannerResponse;
import com.drameria.an.xing.watch.response.DeviceResponse;
import com.drameria.an.xing.watch.response.MenuResponse;
import com.drameria.an.xing.watch.response.OffLineResponse;
import com.drameria.an.xing.watch.response.VersionResponse;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.utils.TimeUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class HomePresent extends BaseMvpPresenter<HomeView> implements IHomePresent {

    /**
     * Activity given at construction; used for package info and the update dialog. It is cast to
     * MainActivity when no device is bound, so callers of getDeviceList must pass a MainActivity.
     */
    Activity mAct;
    /**
     * One DAO per presenter; each downloaded offline message is inserted through it.
     */
    private MessageDao mMessageDao = new MessageDao();

    public HomePresent(Activity act) {
        mAct = act;
    }


    @Override
    public void saveDeviceToken() {

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        User user = AppApplication.get().getSavedUser();

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.getUserId()));
        String push = AppApplication.get().getPushToken();
        // With a null or empty push token nothing is sent, so this must be called again once a
        // token exists.
        if (push == null || push.length() <= 0) {
            return;
        }
        params.put("deviceToken", AppApplication.get().getPushToken());
        params.put("os", "1");

        // The reply is parsed as MenuResponse but its content is ignored; both callbacks only call
        // dismiss().
        OkHttpUtils.post()
                .url(UrlConfig.SAVEDEVICETOKEN)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int id) {
                        dismiss();
                    }
                });
    }

    /**
     * 获取通知消息
     * type
     */
    @Override
    public void getNotice(final String type) {
        // Fetches one notice for the saved device and writes its content into the school or class
        // TextView.
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        // A null type leaves the "type" parameter out, and the result then goes to the class view.
        if (type != null) {
            params.put("type", type);
        }
        // Page 1 with size 1 asks for a single row, and only rows.get(0) is displayed.
        params.put("pageSize", "1");
        params.put("pageNum", "1");
        OkHttpUtils.post()
                .url(UrlConfig.NOTICES)
                .headers(header)
                .params(params)
                .build()
                .execute(new ResponseCallBack<BannerResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BannerResponse response, int id) {
                        // The reply is asynchronous, so the view may already be detached; in that
                        // case the reply is dropped.
                        if (isPresenting()) {
                            if (response.getTotal() > 0) {
                                // Only the exact value "school" selects the school view. For
                                // example, "school" with total 3 shows row 0 in getSchoolView(),
                                // while null with total 0 shows the "no class notice" placeholder
                                // in getClassView().
                                if (type != null && type.equals("school")) {
                                    getView().getSchoolView().setText(response.getRows().get(0).getContent());
                                } else {
                                    getView().getClassView().setText(response.getRows().get(0).getContent());
                                }
                            } else {
                                if (type != null && type.equals("school")) {
                                    getView().getSchoolView().setText("暂无校园通知");
                                } else {
                                    getView().getClassView().setText("暂无班级通知");
                                }

                            }

                        }
                    }
                });
    }

    /**
     * 获取banner 数据
     */
    @Override
    public void loadBanner() {
        // Uses the same NOTICES endpoint with type "app" and no paging parameters, and hands all
        // rows to the banner as its images.
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Device device = AppApplication.get().getDevice();
        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        params.put("type", "app");
        OkHttpUtils.post()
                .url(UrlConfig.NOTICES)
                .headers(header)
                .params(params)
                .build()
                .execute(new ResponseCallBack<BannerResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(BannerResponse response, int id) {
                        if (isPresenting()) {
                            // When total is 0 the banner is left untouched, keeping whatever it
                            // showed before.
                            if (response.getTotal() > 0) {
                                Banner banner = getView().getBanner();
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setImages(response.getRows());
                                banner.start();
                            }
                        }
                    }
                });
    }

    /**
     * 获取设备列表
     */
    @Override
    public void getDeviceList() {

        // show() here is matched by dismiss() in getMenu's callbacks on the success path, and by
        // the dismiss() calls in this method's failure branches.
        show();
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());
        String userId = String.valueOf(AppApplication.get().getSavedUser().getUserId());
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        OkHttpUtils.post()
                .url(UrlConfig.DEVICE_LIST)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<DeviceResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(DeviceResponse response, int id) {
                        // Code 1 means success. Any other code, or a detached view, only dismisses
                        // and leaves the saved device unchanged.
                        if (response.getCode() == 1) {
                            if (isPresenting()) {
                                if (response.getData().size() > 0) {
                                    // Keeps the previously saved device if its studentId is still
                                    // in the list, and otherwise falls back to the first entry.
                                    Device itemDevice = AppApplication.get().getDevice();
                                    Device tempDevice = null;
                                    if (itemDevice == null) {
                                        tempDevice = response.getData().get(0);
                                    } else {
                                        int id_device = itemDevice.getStudentId();

                                        // The loop has no break, so if several entries share the
                                        // saved studentId the last one wins. For example, saved id
                                        // 7 with list ids [3, 7] picks index 1, and saved id 9
                                        // finds no match, so index 0 is used.
                                        for (int i = 0; i < response.getData().size(); i++) {
                                            if (id_device == response.getData().get(i).getStudentId()) {
                                                tempDevice = response.getData().get(i);

                                            }
                                        }
                                    }

                                    if (tempDevice == null) {
                                        tempDevice = response.getData().get(0);
                                    }
                                    // The device is saved before the follow-up calls because each
                                    // of them reads AppApplication.get().getDevice().
                                    AppApplication.get().saveDevice(tempDevice);
                                    AppApplication.get().saveDeviceList(response.getData());
                                    // Posted as sticky so that subscribers registering after this
                                    // point still receive the latest UiEvent.
                                    EventBus.getDefault().postSticky(new UiEvent());
                                    // These five requests start together and complete in any
                                    // order. Only getMenu dismisses the show() from above.
                                    getMenu();
                                    loadBanner();
                                    getNotice("school");
                                    getNotice(null);
                                    getOfflineMsg();
                                } else {
                                    // An empty device list sends the user to the binding screen
                                    // instead of loading home content.
                                    getView().ToastMsg("请绑定设备");
                                    dismiss();
                                    ((MainActivity) mAct).toBindView();
                                }
                            } else {
                                dismiss();
                            }

                        } else {
                            dismiss();
                        }
                    }
                });

    }

    /**
     * 获取功能钮
     */
    @Override
    public void getMenu() {
        // Requires a saved device, since its studentId is read without a null check.
        Device device = AppApplication.get().getDevice();

        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());
        Map<String, String> params = new HashMap<>();
        params.put("studentId", String.valueOf(device.getStudentId()));
        // The type code "119" is sent as is.
        params.put("type", "119");
        OkHttpUtils.post()
                .url(UrlConfig.MENU)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int id) {
                        // dismiss() comes first so that the show() from getDeviceList is closed
                        // whatever the response code.
                        dismiss();
                        if (response.getCode() == 1) {
                            if (isPresenting()) {
                                List<Menu> menus = response.getData();

                                // Clearing the container first keeps repeated calls from stacking
                                // duplicate buttons.
                                getView().getLinearItem().removeAllViews();
                                for (int i = 0; i < menus.size(); i++) {
                                    final Menu menu = menus.get(i);
                                    // Only entries whose active flag is 1 become buttons.
                                    if (menu.getActive() == 1) {
                                        View view = LayoutInflater.from(getView().getAct()).inflate(R.layout.item_home, null);
                                        TextView textView = view.findViewById(R.id.textItem);
                                        textView.setText(menu.getMenuName());
                                        // The icon resource is looked up by the menu's display
                                        // name, so each server-supplied name needs a drawable
                                        // resolvable by ResourceUtils.
                                        Drawable drawable = getView().getAct().getResources().getDrawable(ResourceUtils.getResourceByName(menu.getMenuName()));
                                        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                        getView().getLinearItem().addView(view);

                                        // Each iteration captures its own final menu, so every
                                        // button routes its own entry to onItemClick.
                                        view.setOnClickListener(view1 -> {
                                            onItemClick(menu);
                                        });
                                    }
                                }
                            }

                        }
                    }
                });

    }

    /**
     * 功能模块点击跳转Fragment
     *
     * @param menu
     */
    @Override
    public void onItemClick(final Menu menu) {
        // Dispatches on the exact menu name and pushes a new fragment onto the navigation
        // fragment. Names matching none of the four branches only get logged.
        Log.e("TAG", menu.getMenuName());
        if (menu.getMenuName().equals("今日考勤")) {
            AncnFragment fragment = new AncnFragment();
            getView().getNavigationFragment().pushFragment(fragment);
        } else if (menu.getMenuName().equals("今日作业")) {
            NoteFragment fragment = new NoteFragment();
            getView().getNavigationFragment().pushFragment(fragment);
        } else if (menu.getMenuName().equals("今日课程")) {
            ClassFragment fragment = new ClassFragment();
            getView().getNavigationFragment().pushFragment(fragment);
        } else if (menu.getMenuName().equals("校园通知")) {
            NotifyFragment fragment = new NotifyFragment();
            getView().getNavigationFragment().pushFragment(fragment);
        }
    }

    @Override
    public void callClick(View view) {

        if (view.getId() == R.id.textCall) {
            // CALL_PHONE is requested at runtime. Dialing happens only in hasPermission, and a
            // denial shows a toast.
            XXPermissions.with(getView().getAct())
                    .permission(Manifest.permission.CALL_PHONE)
                    .request(new OnPermission() {

                        // The lint suppression is needed because ACTION_CALL here runs only inside
                        // the granted-permission callback.
                        @SuppressLint("MissingPermission")
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            String phone_number = AppApplication.get().getDevice().getMobile();
                            // A null or empty device mobile number ends the call attempt silently.
                            if (phone_number == null || phone_number.length() <= 0) {
                                return;
                            }
                            // ACTION_CALL dials immediately rather than opening the dialer.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_number));
                            getView().getAct().startActivity(intent);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            getView().ToastMsg("请打开拨号权限");
                        }
                    });
        } else if (view.getId() == R.id.textLisnener) {
            callBack();
        }
    }

    /**
     * 开启语音监听
     */
    @Override
    public void callBack() {

        // Sends the device's studentId under the key "userId" together with the saved user's
        // mobile, and shows the server's message as a toast.
        show();
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());
        User user = AppApplication.get().getSavedUser();
        Device device = AppApplication.get().getDevice();

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(device.getStudentId()));
        params.put("mobile", user.getMobile());
        OkHttpUtils.post()
                .url(UrlConfig.HEAR)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(MenuResponse response, int id) {
                        getView().ToastMsg(response.getMessage());
                        dismiss();

                    }
                });

    }

    @Override
    public void checkVersion() {
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("softName", "xhk_android");
        OkHttpUtils.post()
                .url(UrlConfig.CHECKSOFTVERSION)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<VersionResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(VersionResponse response, int id) {
                        if (response.getCode() == 1) {
                            if (isPresenting()) {

                                PackageManager manager = mAct.getPackageManager();
                                // If the package lookup fails, code stays 0, so any positive
                                // server version triggers the prompt. For example, installed 12
                                // against server 13 shows the dialog, while 12 against 12 does
                                // not.
                                int code = 0;
                                try {
                                    PackageInfo info = manager.getPackageInfo(mAct.getPackageName(), 0);
                                    code = info.versionCode;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }

                                VersionData versionData = response.getData();

                                if (versionData.getSoftVersion() > code) {
                                    new AlertDialog(mAct).builder()
                                            .setMsg(versionData.getSoftDesc()).setTitle("软件更新")
                                            .setPositiveButton("确定", view -> {
                                                // Confirming opens the download URL with
                                                // ACTION_VIEW; the negative button's handler is
                                                // empty.
                                                Uri uri = Uri.parse(versionData.getDownloadUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                getView().getAct().startActivity(intent);
                                            })
                                            .setNegativeButton("取消", view -> {
                                            })

                                            .show();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取离线消息
     */
    @Override
    public void getOfflineMsg() {
        // Fetches the saved user's pending one-to-one and group messages, and starts one download
        // per message.
        Map<String, String> header = new HashMap<>();
        header.put("Authentication", AppApplication.get().getToken());
        User user = AppApplication.get().getSavedUser();
        Device device = AppApplication.get().getDevice();

        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(user.getUserId()));
        OkHttpUtils.post()
                .url(UrlConfig.OFFLINE_MSG)
                .params(params)
                .headers(header)
                .build()
                .execute(new ResponseCallBack<OffLineResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("TAG", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(OffLineResponse response, int id) {

                        if (response.getCode() == 1) {

                            // oneList is processed before groupList, and a null list is skipped.
                            // Downloads run independently, so their files and events can arrive in
                            // any order.
                            List<PushPara.Data> oneList = response.getData().getOneList();
                            if (oneList != null) {
                                for (int i = 0; i < oneList.size(); i++) {
                                    PushPara.Data data = oneList.get(i);
                                    downLoadFile(data);
                                }
                            }

                            List<PushPara.Data> dataList = response.getData().getGroupList();
                            if (dataList != null) {
                                for (int i = 0; i < dataList.size(); i++) {
                                    PushPara.Data data = dataList.get(i);
                                    downLoadFile(data);
                                }
                            }

                        }
                    }
                });

    }

    /**
     * Downloads one message's attachment into UrlConfig.PATH, records it as a MsgBean and
     * announces it.
     */
    private void downLoadFile(PushPara.Data upload) {
        // The local file name is the current time, the message's id and the file type, independent
        // of the remote name, so files fetched in the same second keep apart.
        String fileName = TimeUtils.getCurrentTime() + upload.getId() + upload.getFileType();
        Log.e("TAG", fileName);

        // The target directory is created first so that FileCallBack can write the file into it.
        File dir = new File(UrlConfig.PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The message's fileName field holds the remote URL. It is fetched with a plain GET that
        // carries no Authentication header.
        OkHttpUtils.get().url(upload.getFileName())
                .build()
                .execute(new FileCallBack(UrlConfig.PATH, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "下载失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("TAG", response + "file");
                        MsgBean insertBean = new MsgBean();
                        insertBean.setCreateTime(String.valueOf(upload.getSubmitDate()));
                        insertBean.setDuartion(String.valueOf(upload.getDuration()));
                        insertBean.setFileName(response.getName());
                        // The check runs on the generated local name, so it depends on the file
                        // type text. A type containing "jpg" marks ifSent "2", and anything else
                        // marks "1".
                        if (fileName.contains("jpg")) {
                            insertBean.setIfSent("2");
                        } else {
                            insertBean.setIfSent("1");
                        }

                        insertBean.setPath(response.getPath());
                        insertBean.setPathDown(upload.getFileName());
                        // New rows start unread ("0") with ifUp "1".
                        insertBean.setIfRead("0");
                        insertBean.setIfUp("1");
                        // chatType "0" keys the row by the target user plus a "group" suffix. Any
                        // other chatType keys it by the sender's id, which gives group and direct
                        // conversations separate uids.
                        if (upload.getChatType().equals("0")) {
                            insertBean.setUid(upload.getToUser() + "group");
                        } else {
                            insertBean.setUid(String.valueOf(upload.getFromUser()));
                        }
                        insertBean.setUserName(upload.getFromUserName());
                        insertBean.setPicUrl(upload.getFromUserPic());

                        // The row is stored first, then an AudioEvent carrying the same bean is
                        // posted with dialog display turned off.
                        mMessageDao.insert(insertBean);
                        AudioEvent event = new AudioEvent();
                        event.setIfShowDialog(false);
                        event.setmInsertBean(insertBean);
                        EventBus.getDefault().post(event);
                    }
                });
    }
}
