// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushCommandMessage: the result of a command
// (e.g. "register", whose first argument is then the registration id; result code 0 = success).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private final String mCommand;
    private final List<String> mCommandArguments;
    private final long mResultCode;
    private final String mReason;

    public MiPushCommandMessage(String command, List<String> commandArguments, long resultCode, String reason) {
        mCommand = command;
        mCommandArguments = commandArguments;
        mResultCode = resultCode;
        mReason = reason;
    }

    public String getCommand() {
        return mCommand;
    }

    public List<String> getCommandArguments() {
        return mCommandArguments;
    }

    public long getResultCode() {
        return mResultCode;
    }

    public String getReason() {
        return mReason;
    }

    @Override
    public String toString() {
        return "command={" + mCommand + "}, resultCode={" + mResultCode + "}, reason={" + mReason
                + "}, commandArguments={" + mCommandArguments + "}";
    }
}
