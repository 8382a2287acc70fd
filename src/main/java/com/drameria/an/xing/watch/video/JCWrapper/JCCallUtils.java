package com.drameria.an.xing.watch.video.JCWrapper;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;

import java.util.Locale;

public class JCCallUtils {

    /**
     * The call in progress, or null when there is none.
     */
    public static JCCallItem getActiveCall() {
        for (JCCallItem item : JCManager.getInstance().call.getCallItems()) {
            if (item.getActive()) {
                return item;
            }
        }
        return null;
    }

    /**
     * The line shown under the name on the call screen: who is waiting, or the talk time.
     */
    public static String genCallInfo(JCCallItem item) {
        if (item.getState() == JCCall.STATE_TALKING) {
            long seconds = System.currentTimeMillis() / 1000 - item.getTalkingBeginTime();
            return String.format(Locale.getDefault(), "通话中 %02d:%02d", seconds / 60, seconds % 60);
        }
        if (item.getDirection() == JCCall.DIRECTION_IN) {
            return item.getVideo() ? "邀请你进行视频通话" : "邀请你进行语音通话";
        }
        return "正在等待对方接听...";
    }
}
