/*
 * Shows three power-related switches and saves them through a SavePowerPresent from the toolbar
 * button. The presenter is asked for current settings with getSets on view creation and reaches
 * the switches only through the SavePowerView getters. One rule is kept locally: while power
 * saving is on, the GPS switch is forced off and disabled.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.SavePowerPresent;
import com.drameria.an.xing.watch.mvpView.SavePowerView;
import com.suke.widget.SwitchButton;

import me.listenzz.navigation.ToolbarButtonItem;

public class SavePowerFragment extends BaseMvpFrgment<SavePowerPresent> implements SwitchButton.OnCheckedChangeListener,SavePowerView {
    
    private View contentView;
    private Context context;

    private SwitchButton mBtnSavePower;
    private SwitchButton mBtnGps;
    private SwitchButton mBtnDzwl;
    
    

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_save_power, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("省电设置");
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("保存").listener(v -> {
            mPresenter.setSets();
        }).build());

        mBtnSavePower = view.findViewById(R.id.btnSavePower);
        mBtnGps = view.findViewById(R.id.btnGps);
        mBtnDzwl = view.findViewById(R.id.btnDzwl);

        // Listeners are attached before getSets is requested, so the GPS lock below is in place
        // before any loaded settings arrive.
        mBtnSavePower.setOnCheckedChangeListener(this);
        mBtnGps.setOnCheckedChangeListener(this);
        mBtnDzwl.setOnCheckedChangeListener(this);

        mPresenter.getSets();
    }

    @Override
    protected SavePowerPresent createPresenter() {
        return new SavePowerPresent();
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
        // All three switches report here, but only btnSavePower matches a case; GPS and the
        // remaining switch change nothing.
        switch (button.getId()) {
            
            case R.id.btnSavePower:
                
                if (isChecked) {
                    // Unchecking before disabling means GPS ends up off and locked whenever power
                    // saving is turned on.
                    mBtnGps.setChecked(false);
                    mBtnGps.setEnabled(false);
                } else {

                    // Turning power saving off only re-enables GPS; it stays unchecked until the
                    // user turns it back on.
                    mBtnGps.setEnabled(true);
                }
                
                break;
        }
    }

    @Override
    public SwitchButton getSavePower() {
        return mBtnSavePower;
    }

    @Override
    public SwitchButton getGps() {
        return mBtnGps;
    }

    @Override
    public SwitchButton getDzwl() {
        return mBtnDzwl;
    }


}
