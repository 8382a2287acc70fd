/*
 * Chat presenter contract: history for a uid, appending one message, resetting paging, a photo
 * command to a device, audio upload and a video call.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.sqlite.MsgBean;

public interface IChatPresent {

    void getHistoryMsgs(String uid);

    /**
     * 添加一条数据
     * @param msg
     */

    void addItemMsg(MsgBean msg);

    void resetPage();

    void photoOrder(Device item_device);

    /**
     * 上传音频消息
     */

    void upAudio(MsgBean insertBean);

    void videoCall(String phoneNumber);
}
