package com.drameria.an.xing.watch.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.events.AudioEvent;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.ResourceUtils;

/**
 * Notice at the top of the screen for a message just received: sender's avatar and name, and
 * whether it is a voice message or a picture. The caller makes getView() clickable; any tap
 * closes the notice (after the view's own click has run).
 */
public class ReceiveMsgDialog {
    private Dialog mDialog;
    private View mView;

    public ReceiveMsgDialog(Context context, AudioEvent event) {
        MsgBean bean = event.getmInsertBean();
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_receive_msg, null);
        ((ImageView) mView.findViewById(R.id.dialogHead)).setImageResource(ResourceUtils.getImgeResourse(bean.getPicUrl()));
        ((TextView) mView.findViewById(R.id.dialogName)).setText(bean.getUserName());
        ((TextView) mView.findViewById(R.id.dialogMsg)).setText("2".equals(bean.getIfSent()) ? "发来一张图片" : "发来一条语音消息");
        mDialog = AlertDialog.newDialog(new Dialog(context) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                boolean handled = super.dispatchTouchEvent(ev);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // posted, so the click the view has just posted runs first
                    getWindow().getDecorView().post(this::dismiss);
                }
                return handled;
            }
        }, mView, Gravity.TOP);
        mDialog.setCanceledOnTouchOutside(true);
    }

    public View getView() {
        return mView;
    }

    public void show() {
        mDialog.show();
    }
}
