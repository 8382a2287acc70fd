// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushMessage: a push message handed to
// PushMessageReceiver callbacks (the app reads nothing from it).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
