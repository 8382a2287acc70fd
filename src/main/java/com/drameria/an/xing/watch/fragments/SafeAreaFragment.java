/*
 * Edits a circular geofence on an AMap map. A long press hands the pressed point to
 * SafeAreaPresent, and the drawn Circle can come back through setCircle, the only place mCilcle is
 * set. The seek bar then sets both the distance label and that circle's radius in metres. A
 * switch, exposed through ifActive and getSw, holds whether the fence is on, and the toolbar save
 * button asks the presenter to store it. Location permission is requested on start, and the saved
 * fence is loaded only once permission is granted. Typing in the search box fetches AMap input
 * tips into a list whose rows move the camera.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.SafeAreaPresent;
import com.drameria.an.xing.watch.mvpView.SafeAreaView;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.suke.widget.SwitchButton;

import java.util.List;

import me.listenzz.navigation.ToolbarButtonItem;

public class SafeAreaFragment extends BaseMvpFrgment<SafeAreaPresent> implements View.OnClickListener, SafeAreaView {
    
    private View contentView;
    private Context context;
    private MapView mMapview;
    private AMap mMap;
    private RecyclerView mRecycleView;
    private SwitchButton mSwitchButton;
    private TextView mTvDistance;
    private SeekBar mSeekbar;
    private TextView mTextDingwei;
    private EditText mEditQuery;
    private TextView mTvHelp;

    /**
     * Null until setCircle stores the fence drawn on the map; until then the seek bar only updates
     * the label.
     */
    private Circle mCilcle = null;

    

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_safe_are, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("电子围栏");
        mMapview = view.findViewById(R.id.mapview);
        mTvHelp = view.findViewById(R.id.tv_help);
        mSwitchButton = view.findViewById(R.id.switchButton);
        mTvDistance = view.findViewById(R.id.tv_distance);
        mSeekbar = view.findViewById(R.id.seekbar);
        mTextDingwei = view.findViewById(R.id.textDingwei);
        mEditQuery = view.findViewById(R.id.editQuery);
        mRecycleView = view.findViewById(R.id.recycleView);
        // The suggestion list is vertical; textSearch shows or hides it as results arrive.
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // MapView must receive onCreate with the saved state before getMap, and the lifecycle
        // overrides below forward resume, pause, save and destroy to it; skipping these leaves the
        // map view out of step with the fragment.
        mMapview.onCreate(savedInstanceState);
        mMap = mMapview.getMap();

        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoLeftMargin(-200);
        uiSettings.setLogoBottomMargin(-200);

        // Saving is left wholly to the presenter; the fragment supplies the seek bar, distance
        // label, map and switch only through the SafeAreaView getters.
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("保存").listener(v -> {
            mPresenter.setSafeArea();
        }).build());

        mTvHelp.setOnClickListener(this);
        mTextDingwei.setOnClickListener(this);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               
                // Progress is used directly as metres: progress 150 shows 150米 and sets a 150 m
                // radius.
                mTvDistance.setText(progress + "米");
                if (mCilcle != null) {
                    mCilcle.setRadius(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Each long press passes a new centre to the presenter; the fragment itself draws nothing
        // here.
        mMap.setOnMapLongClickListener(latLng -> {
            
           mPresenter.addCircle(latLng);
        });

        // hasPermission also runs on a partial grant, since isAll is not checked. A denial shows a
        // toast and pops this fragment off the navigation stack, so the screen cannot be used
        // without location.
        XXPermissions.with(getActivity()).permission(Permission.Group.LOCATION).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                mPresenter.getSafeArea();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastMsg("请打开定位权限");
                getNavigationFragment().popFragment();
            }
        });

        mEditQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every change, deletions included, starts a new search.
                textSearch();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected SafeAreaPresent createPresenter() {
        return new SafeAreaPresent();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed together with the fragment's view, matching the onCreate call made in
        // onViewCreated.
        mMapview.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_help) {
            // The dialog only explains the steps; its button closes it with no other action.
            new AlertDialog(getActivity()).builder()
                .setMsg("请长按地图设置电子围栏中心点，滑动条设置电子围栏，打开开关,再保存。")
                .setTitle("提示")
                .setPositiveButton("确定", v -> {
                })
                .show();
        } else if (view.getId() == R.id.textDingwei) {
            mPresenter.startLocation();
        }
    }

    @Override
    public SeekBar getSeekBar() {
        return mSeekbar;
    }

    @Override
    public TextView getDistance() {
        return mTvDistance;
    }

    @Override
    public AMap getAMap() {
        return mMap;
    }

    @Override
    public boolean ifActive() {
        // Reads the switch each call, so the result reflects its current position.
        return mSwitchButton.isChecked();
    }

    @Override
    public SwitchButton getSw() {
        return mSwitchButton;
    }

    @Override
    public void setCircle(Circle circle) {
        mCilcle = circle;
    }

    public void textSearch() {
        // Blank or whitespace-only input returns before any request. The text sent is the
        // untrimmed original, so surrounding spaces still reach the query.
        if (TextUtils.isEmpty(mEditQuery.getText().toString().trim())) {
            return;
        }
        String newText = mEditQuery.getText().toString();
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        Inputtips inputTips = new Inputtips(getActivity(), inputquery);
        // QueryAdapter is an inner class that needs an enclosing SafeAreaFragment. Inside the
        // anonymous listener this would be the listener, so the fragment is captured here for
        // fragment.new.
        SafeAreaFragment fragment = this;
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            /**
             * 输入提示结果的回调
             * @param tipList 提示列表
             * @param rCode 结果码
             */
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // A failed result code or a null list hides the suggestions; a successful but
                // empty list hides them too.
                if (rCode == AMapException.CODE_AMAP_SUCCESS && tipList != null) {// 正确返回

                    if (tipList.size() > 0) {
                        mRecycleView.setVisibility(View.VISIBLE);
                    } else {
                        mRecycleView.setVisibility(View.GONE);
                    }

                    // A new adapter is built for each response, replacing the old one instead of
                    // updating it.
                    mRecycleView.setAdapter(fragment.new QueryAdapter(getActivity(), tipList, R.layout.item_query_msg));

                } else {
                    mRecycleView.setVisibility(View.GONE);
                }
            }
        });
        inputTips.requestInputtipsAsyn();
    }

    /**
     * Being an inner class lets row clicks reach the fragment's list, query box and map directly.
     */
    public class QueryAdapter extends BaseAdapter<Tip> {
        public QueryAdapter(Context context, List<Tip> mList, int layoutId) {
            super(context, mList, layoutId);
        }

        @Override
        protected void convert(Context mContext, BaseViewHolder holder, Tip item) {
            // Each row shows the tip's name over its district.
            holder.setText(R.id.textTitle, item.getName());
            holder.setText(R.id.textContent, item.getDistrict());
            // Clearing the query fires onTextChanged again. textSearch then returns early on the
            // empty text, so no new search starts. The camera centres on the tip at zoom 15; a
            // tip without a point, such as a category, moves nothing.
            holder.itemView.setOnClickListener(view -> {
                mRecycleView.setVisibility(View.GONE);
                mEditQuery.setText("");
                if (item.getPoint() == null) return;
                LatLng tipLatLng = new LatLng(item.getPoint().getLatitude(), item.getPoint().getLongitude());
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(tipLatLng, 15));
            });
        }
    }
}
