/*
 * Shows day labels with checkboxes and keeps their checked state in a seven-entry array of "0" and
 * "1" strings, indexed by adapter position. getWeeks and setWeeks convert that array to and from a
 * seven-character string such as "1010000".
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;

import java.util.List;

public class WeeksAdapter extends BaseAdapter<String> {
    /**
     * The list can hold at most seven rows, because each row's position indexes this array.
     */
    private String[] weekState = {"0", "0", "0", "0", "0", "0", "0"};

    public WeeksAdapter(Context ctx, List<String> datas, int layoutId) {
        super(ctx, datas, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, String s) {
        CheckBox checkBox = holder.itemView.findViewById(R.id.checkBox);
        // The checked state is taken from the array rather than from the recycled view, so each
        // row shows its own day's flag.
        if (weekState[holder.getAdapterPosition()].equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        holder.setText(R.id.tv_interst_point, s);

        holder.setOnCheckedChangeListener(R.id.checkBox, (buttonView, isChecked) -> {
            if (isChecked) {
                weekState[holder.getAdapterPosition()] = "1";
            } else {
                weekState[holder.getAdapterPosition()] = "0";
            }
        });

        // Tapping anywhere on the row toggles the checkbox, and the change goes through the
        // listener above, which updates the array.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
    }

    public String getWeeks() {
        String res = "";
        for (int i = 0; i < weekState.length; i++) {
            res += weekState[i];
        }

        return res;
    }

    /**
     * A string of any other length is ignored and the current flags are kept. Characters are
     * copied as they are, so "1100000" checks the first two rows, but only after the list is
     * rebound, since nothing here refreshes the rows.
     */
    public void setWeeks(String d) {
        if (d.length() == 7) {
            for (int i = 0; i < weekState.length; i++) {
                weekState[i] = d.charAt(i) + "";
            }
        }
    }
}
