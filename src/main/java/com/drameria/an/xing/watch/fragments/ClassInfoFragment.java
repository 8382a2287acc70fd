/*
 * Collects a school, a Great value and a class for the device named by the "imei" argument, then
 * pushes BindInfoFragment with the result. Each row opens a picker screen. The picks come back as
 * SchoolEvent, GreatEvent and GradeEvent on the main thread and are stored in mSchool, mGreat and
 * mGrade. The rows are gated in order: the Great picker needs a school, and the class picker needs
 * both. The EventBus registration in onViewCreated is paired with unregistering in onDestroyView,
 * so events arrive only while the view exists.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Grade;
import com.drameria.an.xing.watch.beans.School;
import com.drameria.an.xing.watch.events.GradeEvent;
import com.drameria.an.xing.watch.events.GreatEvent;
import com.drameria.an.xing.watch.events.SchoolEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.NonePresent;

import me.listenzz.navigation.FragmentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级信息
 */

public class ClassInfoFragment extends BaseMvpFrgment<NonePresent> implements View.OnClickListener {

    private String mImei;
    private Context context;
    private View contentView;
    private TextView mSchoolName;
    private RelativeLayout mRelativeName;
    private RelativeLayout mRelativeGreat;
    private RelativeLayout mRelativeClass;
    private TextView mTextGreat;
    private TextView mTextClass;
    private TextView mTvNext;
    private CheckBox mCheckBox;
    /**
     * Set only by setSchool. It stays null until a school event arrives, and while null it blocks
     * the later pickers.
     */
    private School mSchool;
    private ImageView mImgRight;
    private ImageView mImgRight2;
    private ImageView mImgRight1;
    /**
     * Set by setGreat and passed on as the "grade" argument. It is reset to null whenever a new
     * school arrives.
     */
    private String mGreat;
    /**
     * Set by setGrade. Its getClassId becomes "clId" in the bind step.
     */
    private Grade mGrade;


    @Override
    protected NonePresent createPresenter() {
        return new NonePresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_class_info, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("班级信息");
        mRelativeName = view.findViewById(R.id.relativeName);
        mSchoolName = view.findViewById(R.id.schoolName);
        mImgRight = view.findViewById(R.id.imgRight);
        mRelativeGreat = view.findViewById(R.id.relativeGreat);
        mTextGreat = view.findViewById(R.id.great);
        mImgRight2 = view.findViewById(R.id.imgRight2);
        mRelativeClass = view.findViewById(R.id.relativeClass);
        mTextClass = view.findViewById(R.id.textClass);
        mImgRight1 = view.findViewById(R.id.imgRight1);
        mTvNext = view.findViewById(R.id.tv_next);
        mCheckBox = view.findViewById(R.id.checkBox);

        mRelativeName.setOnClickListener(this);
        mRelativeGreat.setOnClickListener(this);
        mRelativeClass.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // The tv_next branch forwards this value unchanged to BindInfoFragment.
        mImei = getArguments().getString("imei");
        // Registering a second time without unregistering makes EventBus throw, so this call must
        // stay paired with onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeName:
                // This screen learns the chosen school only through the SchoolEvent subscriber
                // below.
                ClassSchoolFragment classSchoolFragment = new ClassSchoolFragment();
                getNavigationFragment().pushFragment(classSchoolFragment);

                break;
            case R.id.relativeGreat:
                if (mSchool != null) {
                    ClassGreatFragment classGreatFragment = new ClassGreatFragment();
                    // FragmentHelper hands back the bundle attached to the new fragment, so values
                    // put here are what that fragment reads through getArguments.
                    Bundle bundle = FragmentHelper.getArguments(classGreatFragment);
                    bundle.putInt("id", mSchool.getSchoolId());
                    getNavigationFragment().pushFragment(classGreatFragment);
                } else {
                    ToastMsg("请先选择学校");
                }
                break;
            case R.id.relativeClass:
                // The school is checked first and Great second, so the toast names the earliest
                // missing step.
                if (mSchool != null) {
                    if (mGreat != null) {
                        ClassClassFragment classClassFragment = new ClassClassFragment();
                        Bundle bundle = FragmentHelper.getArguments(classClassFragment);
                        bundle.putInt("id", mSchool.getSchoolId());
                        bundle.putString("grade", mGreat);
                        getNavigationFragment().pushFragment(classClassFragment);
                    } else {
                        ToastMsg("请先选择年级");
                    }
                } else {
                    ToastMsg("请先选择学校");
                }
                break;
            case R.id.tv_next:
                // A checked box skips every selection check and binds with school and class ids of
                // 0. When unchecked, all three picks must exist, and the first missing one is
                // named in a toast.
                if (mCheckBox.isChecked()) {
                    BindInfoFragment fragment = new BindInfoFragment();
                    Bundle bundle = FragmentHelper.getArguments(fragment);

                    bundle.putBoolean("from", true);
                    bundle.putInt("scId", 0);
                    bundle.putInt("clId", 0);
                    bundle.putString("imei",mImei);

                    getNavigationFragment().pushFragment(fragment);
                } else {
                    if (mSchool != null) {
                        if (mGreat != null) {
                            if (mGrade != null) {
                                BindInfoFragment fragment = new BindInfoFragment();
                                Bundle bundle = FragmentHelper.getArguments(fragment);

                                bundle.putBoolean("from", true);
                                bundle.putInt("scId", mSchool.getSchoolId());
                                bundle.putInt("clId", mGrade.getClassId());
                                bundle.putString("imei",mImei);

                                getNavigationFragment().pushFragment(fragment);
                            } else {
                                ToastMsg("请先选择班级");
                            }
                        } else {
                            ToastMsg("请先选择年级");
                        }
                    } else {
                        ToastMsg("请先选择学校");
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops later events from reaching TextViews that belong to the
        // destroyed view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, which these subscribers need because they write
     * to TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setSchool(SchoolEvent schoolEvent) {
        // A new school invalidates the earlier Great choice. mGreat and both labels are cleared,
        // which locks the class picker again until a new GreatEvent arrives.
        mSchool = schoolEvent.getSchool();
        mSchoolName.setText(mSchool.getSchoolName());
        mGreat = null;
        mTextGreat.setText("");
        mTextClass.setText("");

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGreat(GreatEvent greatEvent) {
        // Picking a Great value drops the class choice, so tv_next stays blocked until a new
        // GradeEvent comes.
        mGreat = greatEvent.getGreat();
        mTextGreat.setText(mGreat);
        mGrade = null;
        mTextClass.setText("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setGrade(GradeEvent gradeEvent) {
        // Last step of the chain. The event's grade must be non-null, because its class name is
        // read at once.
        mGrade = gradeEvent.getGrade();
        mTextClass.setText(mGrade.getClassname());
    }
}
