/*
 * Lists contacts with their nickname, mobile number, role label and avatar. The role comes from
 * the tag string: "1" is administrator, "2" is device friend and "3" is contact. Tapping a row
 * opens ContractEditFragment with the Contract, except for device friends, which only get a toast.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Contract;
import com.drameria.an.xing.watch.fragments.ContractEditFragment;
import com.drameria.an.xing.watch.utils.ResourceUtils;

import java.util.List;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.NavigationFragment;

public class ContractListAdapter extends BaseAdapter<Contract> {

    private NavigationFragment navigationFragment;

    public ContractListAdapter(Context context, List<Contract> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public ContractListAdapter(Context context, List<Contract> datas, int layoutId, NavigationFragment navigationFragment) {
        super(context, datas, layoutId);
        this.navigationFragment = navigationFragment;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, Contract item) {

        // The mobile number is shown in the textDate view.
        holder.setText(R.id.textName, item.getNickname());
        holder.setText(R.id.textDate, item.getMobile());
        // Any tag other than "1", "2" or "3" sets neither the role label nor the avatar.
        if (item.getTag().equals("1")) {
            holder.setText(R.id.textShip, "管理员");
            holder.setImageResource(R.id.imgHead, ResourceUtils.getImgeResourse(item.getPic()));
        } else if (item.getTag().equals("2")) {
            holder.setText(R.id.textShip, "设备好友");
            holder.setImageResource(R.id.imgHead, ResourceUtils.getImgeResourse(item.getPic()));
        } else if (item.getTag().equals("3")) {
            holder.setText(R.id.textShip, "联系人");
            holder.setImageResource(R.id.imgHead, ResourceUtils.getImgeResourse(item.getPic()));
        }

        holder.itemView.setOnClickListener(v -> {
            // Device friends ("2") are read-only: a long toast explains that they can't be edited,
            // and no fragment is pushed.
            if (item.getTag().equals("2")) {
                Toast.makeText(context,"设备好友信息不能修改",Toast.LENGTH_LONG).show();
                return;
            }
            ContractEditFragment contractEditFragment = new ContractEditFragment();
            // The Contract goes into the fragment's argument bundle under "contract" before the
            // push.
            Bundle bundle =FragmentHelper.getArguments(contractEditFragment);
            bundle.putSerializable("contract", item);
            navigationFragment.pushFragment(contractEditFragment);
        });

    }
}
