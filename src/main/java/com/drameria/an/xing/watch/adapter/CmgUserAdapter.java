/*
 * Shows a list of relationship entries, each with a name and a picture. Tapping a normal entry
 * posts an ImgEvent with the HeadInfo and tag, then pops the hosting fragment. The entry whose
 * picture is icon_user_11 first asks for a custom name in an EditDialog and posts only after a
 * non-blank name is confirmed.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.widget.EditText;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.HeadInfo;
import com.drameria.an.xing.watch.dialogs.EditDialog;
import com.drameria.an.xing.watch.events.ImgEvent;

import java.util.List;

import me.listenzz.navigation.NavigationFragment;

import org.greenrobot.eventbus.EventBus;

public class CmgUserAdapter extends BaseAdapter<HeadInfo> {

    private NavigationFragment fragment;
    private String tag;

    public CmgUserAdapter(Context context, List<HeadInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CmgUserAdapter(Context context, List<HeadInfo> datas, int layoutId, NavigationFragment fragment, String tag) {
        super(context, datas, layoutId);
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, HeadInfo item) {

        holder.setText(R.id.textName, item.getName());
        holder.setImageResource(R.id.headImg, item.getPicId());

        holder.itemView.setOnClickListener(v -> {

            // The custom entry is recognised by its picture resource id, not by its name or
            // position.
            if (item.getPicId() == R.mipmap.icon_user_11) {
                new EditDialog(context).builder().setTitle("自定义关系").setPositiveButton("确定", view -> {

                    EditText editText = (EditText) view;
                    // Blank or whitespace-only input leaves the dialog action with no effect, and
                    // nothing is posted.
                    if (editText.getText().toString().trim().isEmpty()) return;

                    // Stores the text untrimmed and mutates the list's own HeadInfo, so the new
                    // name also shows if the row is bound again.
                    item.setName(editText.getText().toString());
                    EventBus.getDefault().post(new ImgEvent(item, tag));
                    fragment.popFragment();

                }).setNegativeButton("取消", view -> {

                }).show();
            } else {

                // Normal entries skip the dialog and return the item unchanged.
                EventBus.getDefault().post(new ImgEvent(item, tag));
                fragment.popFragment();
            }

        });

    }
}
