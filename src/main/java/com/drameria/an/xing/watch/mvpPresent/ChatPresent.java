/*
 * Presenter for a chat screen that keeps the message list shown by the view's adapter in msgFiles,
 * ordered oldest to newest. Older history is read page by page from the local MessageDao and put
 * in front of the list, while addItemMsg appends new messages at the end. upAudio posts a voice
 * file with its chat details and writes the upload result back into the message and the DAO.
 * resetPage must run before reopening a conversation so paging starts again at page 1 with an
 * empty list. videoCall and photoOrder send authenticated requests carrying the stored token.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.ChatView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BaseResponse;
import com.drameria.an.xing.watch.response.MenuResponse;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ChatPresent extends BaseMvpPresenter<ChatView> implements IChatPresent{

    /**
     * The same list object is handed to the adapter by setData, so later inserts and appends
     * change what the adapter holds.
     */
    private ArrayList<MsgBean> msgFiles = new ArrayList<>();

    /**
     * Used both for paged history reads and for storing each voice message's upload status.
     */
    MessageDao mMessageDao = new MessageDao();

    /**
     * Number of history pages loaded so far. 0 means none, so the first getHistoryMsgs call asks
     * for page 1.
     */
    private int mPage = 0;


    /**
     * 视频通话
     *
     */
    @Override
    public void videoCall(String number) {

        Map<String, String> header = new HashMap<>();

        // Every request here sends the app's current token under this header name.
        header.put("Authentication", AppApplication.get().getToken());

        // A GET to the video call URL built from the given number.
        OkHttpUtils.get().url(UrlConfig.videoCall(number)).headers(header).build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {


            }

            @Override
            public void onResponse(BaseResponse response, int id) {

            }
        });

    }


    @Override
    public void photoOrder(Device d) {

        // Paired with dismiss() in both callbacks below, so the dialog closes on success and on
        // error.
        show();
        Map<String, String> header = new HashMap<>();

        header.put("Authentication", AppApplication.get().getToken());

        User user = AppApplication.get().getSavedUser();

        Map<String, String> param = new HashMap<>();
        // The device's student is the receiver and the saved user is the sender.
        param.put("toUserId",String.valueOf(d.getStudentId()));
        param.put("fromUserId",String.valueOf(user.getUserId()));

        OkHttpUtils.post().url(UrlConfig.PHOTO).params(param).headers(header).build().execute(new ResponseCallBack<MenuResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("TAG","" + e.getMessage());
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
    public void getHistoryMsgs(String uid) {

        Log.e("TAG",uid);

        // mPage stays incremented even when the page comes back empty, so each call moves one page
        // further back.
        mPage++;

        List<MsgBean> list = mMessageDao.selectByPage(mPage, String.valueOf(uid));

        // Each page is reversed, oldest first, and put in front of the newer pages already shown.
        Collections.reverse(list);

        for (int i = 0; i < list.size(); i++) {

            // Inserting at index i puts the page at positions 0 to n-1 ahead of what is already
            // there; with the reversed page [a, b, c] and msgFiles [d, e], the result is [a, b, c,
            // d, e].
            msgFiles.add(i, list.get(i));
        }

        getView().getAdapter().setData(msgFiles);

        getView().getRefreshLayout().setRefreshing(false);

        // Only the first page scrolls to the newest message; later pages leave the scroll position
        // alone. post() defers the scroll until after the adapter's new data has been laid out.
        if(msgFiles.size() > 0 && mPage == 1)
        {

            getView().getRecycleView().post( () -> getView().getRecycleView().smoothScrollToPosition(ChatPresent.this.msgFiles.size() - 1));


        }
    }


    @Override
    public void upAudio(MsgBean msgFile) {


        // A uid containing "group" is sent as chatType "0", and any other uid as "1".
        String chatType = msgFile.getUid().contains("group") ? "0" : "1";

        String path = msgFile.getPath();

        //音频上传
        User user = AppApplication.get().getSavedUser();

        // The upload name is "01." plus the text after the last dot in the path, so "/x/rec.amr"
        // gives "01.amr"; a path with no dot puts the whole path after "01.".
        OkHttpUtils.post().addFile("file", "01." + path.substring(path.lastIndexOf(".") + 1), new File(path))
                .url(UrlConfig.UPLOAD_FILE).params(new HashMap<String, String>(){{ put("fromUser", String.valueOf(user.getUserId()));
            // The receiver id is read from the view when the request is built, not when it
            // completes.
            put("toUser", getView().getToId());
            put("chatType", chatType);
            put("submitDate", TimeUtils.getCurrentTime());
            put("duration",msgFile.getDuartion());}})
                .headers(new HashMap<String, String>(){{put("Authentication", AppApplication.get().getToken());}})
                .build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
            @Override
            public void onError(Call call, Exception e, int id) {

                // A network or parse failure marks the message as failed ("2") and stores it.
                Log.e("TAG","音频上传失败" + e.toString());
                //修改语音文件状态
                msgFile.setIfUp("2");

                mMessageDao.update(msgFile);

                // The view is touched only while still presenting; the DAO update above happens
                // regardless.
                if (isPresenting()) getView().getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onResponse(BaseResponse response, int id) {

                Log.e("TAG","音频上传" + response.getMessage());

                //修改语音文件状态
                if (response.getCode() == 1) {
                    // Only code 1 counts as uploaded ("1"). Any other code is stored as failed
                    // ("2"), the same as a network error. It is stored even once the chat is
                    // left.
                    msgFile.setIfUp("1");
                } else {
                    msgFile.setIfUp("2");
                }
                mMessageDao.update(msgFile);

                if(isPresenting()){

                    getView().getAdapter().notifyDataSetChanged();

                }
            }
        });

    }

    @Override
    public void addItemMsg(MsgBean msgBean) {

        msgFiles.add(msgBean);

        // Notifying only the inserted last position avoids rebinding the whole list.
        getView().getAdapter().notifyItemInserted(msgFiles.size() - 1);
        getView().getRecycleView().smoothScrollToPosition(msgFiles.size() - 1);
    }

    @Override
    public void resetPage(){

        // The adapter is not notified here, so the caller must reload or refresh before the
        // cleared list is drawn.
        mPage = 0;

        msgFiles.clear();

    }


}
