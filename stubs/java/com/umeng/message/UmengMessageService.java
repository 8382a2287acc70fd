// Stand-in for Umeng push's com.umeng.message.UmengMessageService: an IntentService; each start
// hands its intent (the push message JSON in the extra "body") to onMessage on the service's
// worker thread, as the SDK does when a push arrives.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

    public UmengMessageService() {
        super("UmengMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);
}
