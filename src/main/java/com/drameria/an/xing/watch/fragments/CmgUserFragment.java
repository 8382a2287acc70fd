/*
 * Shows a three-column grid of eleven preset head images, each paired with a relationship name;
 * the last entry is a custom-relationship choice. onViewCreated builds the HeadInfo list and
 * passes it to CmgUserAdapter, along with the caller's "tag" argument and the navigation fragment.
 * ContractEditFragment opens this screen with its own class name as the tag and only applies
 * ImgEvent posts that carry that tag.
 */
package com.drameria.an.xing.watch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.CmgUserAdapter;
import com.drameria.an.xing.watch.beans.HeadInfo;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.AncnPresent;

import java.util.ArrayList;
import java.util.List;

public class CmgUserFragment extends BaseMvpFrgment<AncnPresent> {

    private RecyclerView mRecycleView;
    private View contentView;

    @Override
    protected AncnPresent createPresenter() {
        return new AncnPresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_recycleview, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each HeadInfo pairs a mipmap id with a display name. ContractEditFragment.imgEvent reads
        // these back through getPicId and getName.
        List<HeadInfo> list = new ArrayList<>();

        list.add(new HeadInfo(R.mipmap.icon_user_01, "爸爸"));
        list.add(new HeadInfo(R.mipmap.icon_user_02, "妈妈"));
        list.add(new HeadInfo(R.mipmap.icon_user_03, "爷爷"));
        list.add(new HeadInfo(R.mipmap.icon_user_04, "奶奶"));
        list.add(new HeadInfo(R.mipmap.icon_user_05, "外公"));
        list.add(new HeadInfo(R.mipmap.icon_user_06, "外婆"));
        list.add(new HeadInfo(R.mipmap.icon_user_07, "叔叔"));
        list.add(new HeadInfo(R.mipmap.icon_user_08, "阿姨"));
        list.add(new HeadInfo(R.mipmap.icon_user_09, "哥哥"));
        list.add(new HeadInfo(R.mipmap.icon_user_10, "姐姐"));
        list.add(new HeadInfo(R.mipmap.icon_user_11, "自定义关系"));

        // The fragment must be created with arguments that hold "tag". With three columns, the
        // eleven entries fill three full rows and leave two in the fourth.
        String tag = getArguments().getString("tag");
        mRecycleView = view.findViewById(R.id.recycleView);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecycleView.setAdapter(new CmgUserAdapter(getActivity(), list, R.layout.item_cmg_user, getNavigationFragment(), tag));
        setTitle("修改用户信息");
    }
}
