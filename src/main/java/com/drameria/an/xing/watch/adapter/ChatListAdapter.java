/*
 * Renders the chat list, one row per Device, and opens a chat screen when a row is tapped. For
 * each row, convert() picks a message key: the student id plus "group" for group rows, or the bare
 * student id for one-to-one rows. It then uses the shared MessageDao to fill in the unread badge
 * and the time of the latest message. stampToDate() turns that stored stamp into the short "MM-dd
 * HH:mm" text shown on the row.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.fragments.ChatFragment;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.NavigationFragment;

public class ChatListAdapter extends BaseAdapter<Device> {


    /**
     * Set only by the four-argument constructor. The row click handler pushes ChatFragment onto
     * it.
     */
    private NavigationFragment navigationFragment;

    /**
     * One DAO instance per adapter, queried twice on every bind (unread count, then latest
     * message) with the same key.
     */
    private MessageDao mMessageDao = new MessageDao();

    public ChatListAdapter(Context context, List<Device> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ChatListAdapter(Context context, List<Device> datas, int layoutId, NavigationFragment navigationFragment) {
        super(context, datas, layoutId);

        this.navigationFragment = navigationFragment;

    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, final Device item) {

        int unReadSize = 0;

        // Group and one-to-one rows differ only in their avatar and message key. For student id
        // 42, the group key is "42group" and the personal key is "42", so the two conversations
        // keep separate unread counts.
        if (item.isIfGroup()) {
            // 获取群组最新的记录的未读数量
            holder.setImageResource(R.id.imgHead, R.mipmap.icon_jiating);
            String  key = item.getStudentId()+"group";
            unReadSize = mMessageDao.getUnReadMsgSize(key);
            holder.setText(R.id.textDate, stampToDate(mMessageDao.getLatestMsg(key)));
        } else {
            // 获取个人最新记录的消息提示
            holder.setImageResource(R.id.imgHead, ResourceUtils.getImgeResourse(item.getAvatar()));
            String  key = String.valueOf(item.getStudentId());
            unReadSize = mMessageDao.getUnReadMsgSize(key);
            holder.setText(R.id.textDate, stampToDate(mMessageDao.getLatestMsg(key)));
        }
        // The count is written to the badge even when it is zero. The visibility switch below then
        // hides the badge for zero, so a recycled row never shows a stale count.
        holder.setText(R.id.imgIdot, String.valueOf(unReadSize));
        if (unReadSize > 0) {
            holder.getView(R.id.imgIdot).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.imgIdot).setVisibility(View.GONE);
        }

        holder.setText(R.id.textName, item.getStudentName());


        // Each bind replaces the listener, so the captured item always matches the row's current
        // data.
        holder.itemView.setOnClickListener(v -> {

            ChatFragment chatFragment = new ChatFragment();
            // Fills the new fragment's argument bundle with the group flag and the Device before
            // pushing it.
            Bundle bundle = FragmentHelper.getArguments(chatFragment);
            if (item.isIfGroup()) {
                bundle.putBoolean("group", true);
            } else {
                bundle.putBoolean("group", false);
            }
            bundle.putSerializable("device",item);
            navigationFragment.pushFragment(chatFragment);

        });

    }


    /**
     * Formats a stored message stamp for the row. An empty string is returned unchanged. A stamp
     * containing "T" is parsed as "yyyy-MM-dd'T'HH:mm:ss"; anything else is read as epoch
     * milliseconds. Either way the result is "MM-dd HH:mm" in the device's default time zone, and
     * a parse failure is logged and yields null.
     */
    public String stampToDate(String stamp) {
        if (stamp.equals("")) return stamp;
        String res = null;
        try {

            // ISO-style text such as "yyyy-MM-ddTHH:mm:ss" returns early from this branch. Only
            // the millisecond path falls through to res.
            if (stamp.contains("T")) {

                SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                Date d = f1.parse(stamp);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                return sdf.format(d);

            } else {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                // Non-numeric text throws NumberFormatException here, which the catch below turns
                // into a null result.
                long lt = new Long(stamp);
                Date date = new Date(lt);
                res = simpleDateFormat.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


}
