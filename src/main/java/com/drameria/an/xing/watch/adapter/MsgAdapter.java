/*
 * Shows app messages in a list. Content of the form text@contactId is treated as a contact
 * request: only the text is shown, along with a handled or pending label. Tapping a pending
 * request with message type "7" opens a dialog, where either button marks the message handled
 * locally, rebinds the row and posts the decision through bindAction ("1" to agree, "0" to
 * reject).
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.util.Log;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.AppMsg;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LocationResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MsgAdapter extends BaseAdapter<AppMsg> {

    public MsgAdapter(Context ctx, List<AppMsg> datas, int layoutId) {
        super(ctx, datas, layoutId);
    }

    @Override
    protected void convert(Context ctx,BaseViewHolder holder, final AppMsg d) {
        // split drops trailing empty parts, so there are two parts only when the content has one @
        // followed by text; any other content is shown whole and gets an empty status label.
        final String[] s = d.getMsgContent().split("@");

        holder.setText(R.id.title, d.getSubmitDate());

        if(s.length==2){
            holder.setText(R.id.textContent, s[0]);
        }else{
            holder.setText(R.id.textContent, d.getMsgContent());
        }

        holder.itemView.setOnClickListener(v -> {
            if (d.getMsgType().equals("7") && s.length==2) {

                //添加联系人认证--------------------------------------------------------
                if(d.getStatus()!=null && d.getStatus().equals("0")){
                    // The message id and the contact id taken from after the @ are captured for
                    // the server call.
                    String id = String.valueOf(d.getId());
                    String myId = s[1];

                    AlertDialog dialog = new AlertDialog(ctx).builder()
                            .setTitle("消息")
                            .setMsg(s[0]);

                    // Both buttons set status "1", so the row reads as handled and a later tap
                    // opens no dialog; the actual choice exists only in the state sent to the
                    // server.
                    dialog.setPositiveButton("同意", button -> {
                        d.setStatus("1");
                        // getAdapterPosition is read at click time, so it gives the row's current
                        // position, not the one from binding.
                        notifyItemChanged(holder.getAdapterPosition());
                        bindAction(id, myId, "1");

                    }).setNegativeButton("拒绝", button -> {
                        d.setStatus("1");
                        notifyItemChanged(holder.getAdapterPosition());
                        bindAction(id, myId, "0");
                    }).show();
                }

            }


        });


        // The status label is set only for messages with a contact id and a non-null status; "1"
        // shows as handled, anything else as pending. Other messages show none.
        if(s.length==2 && d.getStatus()!=null){
            if(d.getStatus().equals("1")){
                holder.setText(R.id.textStuts, "已处理");
            }else{
                holder.setText(R.id.textStuts, "未处理");
            }

        }else{
            holder.setText(R.id.textStuts, "");
        }
    }

    /**
     * Posts the message id, contact id and decision as form parameters, with the app's stored
     * token in an Authentication header. An error is only logged, and the response is not read.
     */
    public void bindAction(String id, String contactId, String state) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authentication", AppApplication.get().getToken());

        Map<String, String> params = new HashMap<>();
        params.put("msgId", id);
        params.put("contactId", contactId);
        params.put("status", state);

        OkHttpUtils
                .post()
                .url(UrlConfig.BINDCHECK)
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<LocationResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                    }

                    @Override
                    public void onResponse(LocationResponse response, int id) {


                    }
                });
    }
}
