/*
 * Holds one MsgBean and a show-dialog flag that starts as true, each with a getter and setter, and
 * has no other logic.
 */
package com.drameria.an.xing.watch.events;

import com.drameria.an.xing.watch.sqlite.MsgBean;

public class AudioEvent {

    private boolean ifShowDialog = true;
    MsgBean mInsertBean;

    public MsgBean getmInsertBean() {
        return mInsertBean;
    }

    public void setmInsertBean(MsgBean mInsertBean) {
        this.mInsertBean = mInsertBean;
    }

    public boolean isIfShowDialog() {
        return ifShowDialog;
    }

    public void setIfShowDialog(boolean ifShowDialog) {
        this.ifShowDialog = ifShowDialog;
    }
}
