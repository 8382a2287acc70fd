/*
 * Edits an existing device contact or creates a new one, on a form whose fields write straight
 * into a single Contract instance. When arguments are present, the contract is read from them and
 * shown for editing, with a delete option. Otherwise a blank Contract is made with SOS "0" and
 * button code "3". Dialogs, checkbox, switch and role listeners, plus the head picker's ImgEvent,
 * each update both the view and mContract. The toolbar's save button hands that same object to the
 * presenter, and EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Contract;
import com.drameria.an.xing.watch.beans.HeadInfo;
import com.drameria.an.xing.watch.dialogs.EditDialog;
import com.drameria.an.xing.watch.events.ImgEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ContractEditPresent;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.suke.widget.SwitchButton;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractEditFragment extends BaseMvpFrgment<ContractEditPresent> implements View.OnClickListener {
    private ImageView mImgHead, mImgRight, mImgRight1, mImgRight2;
    private RelativeLayout mRelativeName, mRelativePhone, mRelativeShort;
    private TextView mName, mPhone, mShorNum, mTextDelete;
    private SwitchButton mSwitchButton;
    private Context context;
    private View contentView;
    /**
     * Checkboxes for button codes "1" and "2". Their listeners keep at most one checked, and when
     * neither is checked the code is "3".
     */
    private CheckBox mRadioOne, mRadioTwo;
    private RadioButton mRadioContract, mRadioManager;
    /**
     * The contact being edited. Every listener mutates this one object, and it is non-null from
     * the end of onViewCreated onwards.
     */
    private Contract mContract;

    @Override
    protected ContractEditPresent createPresenter() {
        return new ContractEditPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_contract_edit, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImgHead = view.findViewById(R.id.imgHead);
        mRelativeName = view.findViewById(R.id.relativeName);
        mName = view.findViewById(R.id.name);
        mImgRight = view.findViewById(R.id.imgRight);
        mRelativePhone = view.findViewById(R.id.relativePhone);
        mPhone = view.findViewById(R.id.phone);
        mImgRight2 = view.findViewById(R.id.imgRight2);
        mRelativeShort = view.findViewById(R.id.relativeShort);
        mShorNum = view.findViewById(R.id.shorNum);
        mImgRight1 = view.findViewById(R.id.imgRight1);
        mSwitchButton = view.findViewById(R.id.switchButton);
        mRadioOne = view.findViewById(R.id.radioOne);
        mRadioTwo = view.findViewById(R.id.radioTwo);
        mRadioManager = view.findViewById(R.id.radioManager);
        mRadioContract = view.findViewById(R.id.radioContract);
        mTextDelete = view.findViewById(R.id.textDelete);

        // The arguments decide the mode. A bundle means edit, and its "contract" entry is
        // expected; no bundle means add, which hides the delete text.
        if (getArguments() != null) {
            mContract = (Contract) getArguments().getSerializable("contract");
            setTitle("编辑");
            mTextDelete.setVisibility(View.VISIBLE);
        } else {
            setTitle("新增");
            mTextDelete.setVisibility(View.INVISIBLE);
        }

        // This listener is built before mContract is created for a new contact, but it only runs
        // on a tap, by which time mContract is always set.
        setRightBarButtonItem(new ToolbarButtonItem.Builder()
                .title("保存")
                .listener((v) -> {
                    // Starts from "3" and lets a checked box override it; for example, with only
                    // radioTwo checked the result is "2". Because the boxes exclude each other, at
                    // most one override applies.
                    mContract.setButton("3");
                    if (mRadioOne.isChecked()) {
                        mContract.setButton("1");
                    }
                    if (mRadioTwo.isChecked()) {
                        mContract.setButton("2");
                    }
                    mPresenter.saveData(mContract);

                })
                .build());

        if (mContract != null) {
            // getPic holds an id form that ResourceUtils.getImgeResourse turns into a drawable
            // resource. imgEvent stores the opposite way with getImgeId.
            mImgHead.setImageResource(ResourceUtils.getImgeResourse(mContract.getPic()));
            mName.setText(mContract.getNickname());
            mPhone.setText(mContract.getMobile());
            mShorNum.setText(mContract.getShortNumber());
            // A null SOS value, or any value other than "1", shows the switch as off.
            if (mContract.getSos() != null && mContract.getSos().equals("1")) {
                mSwitchButton.setChecked(true);
            } else {
                mSwitchButton.setChecked(false);
            }
            // Button code "1" checks the first box and "2" checks the second. Any other value,
            // including null, leaves both unchecked.
            if (mContract.getButton() != null && mContract.getButton().equals("1")) {
                mRadioOne.setChecked(true);
                mRadioTwo.setChecked(false);
            } else if (mContract.getButton() != null && mContract.getButton().equals("2")) {
                mRadioOne.setChecked(false);
                mRadioTwo.setChecked(true);
            } else {
                mRadioOne.setChecked(false);
                mRadioTwo.setChecked(false);
            }

            // Tag "1" selects the manager role and any other value selects the contact role.
            // getTag must be non-null for a loaded contract.
            if (mContract.getTag().equals("1")) {
                mRadioManager.setChecked(true);
                mRadioContract.setChecked(false);
            } else {
                mRadioManager.setChecked(false);
                mRadioContract.setChecked(true);
            }
        } else {
            // A new contact gets no tag here; one is written only when a role button is checked.
            mContract = new Contract();
            mContract.setSos("0");
            mContract.setButton("3");
        }

        // Listeners are attached only after the fields are filled, so the setChecked calls above
        // do not write back into mContract.
        mImgHead.setOnClickListener(this);
        mRelativeName.setOnClickListener(this);
        mRelativePhone.setOnClickListener(this);
        mRelativeShort.setOnClickListener(this);
        mTextDelete.setOnClickListener(this);
        mSwitchButton.setOnCheckedChangeListener((view1, isChecked) -> {
            if (isChecked) {
                mContract.setSos("1");
            } else {
                mContract.setSos("0");
            }
        });
        // Unchecking the other box makes the pair behave like radio buttons while still allowing
        // both to be off.
        mRadioOne.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                mRadioTwo.setChecked(false);
            }
        });
        mRadioTwo.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                mRadioOne.setChecked(false);
            }
        });
        // Checking a role also writes its tag: "1" for manager, "3" for contact. Unchecking does
        // nothing, because the newly checked button's listener does the write.
        mRadioManager.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                mRadioManager.setChecked(true);
                mRadioContract.setChecked(false);
                mContract.setTag("1");
            }
        });
        mRadioContract.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            if (isChecked) {
                mRadioManager.setChecked(false);
                mRadioContract.setChecked(true);
                mContract.setTag("3");
            }
        });
        // Paired with the unregister in onDestroyView, so each created view registers once and
        // stops receiving events when its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHead:
            case R.id.relativeName:
                // Both the head image and the name open the head picker. The picker is tagged with
                // this class name so that imgEvent can tell which picks are meant for this screen.
                CmgUserFragment cmgUserFragment = new CmgUserFragment();
                Bundle bundle = FragmentHelper.getArguments(cmgUserFragment);
                bundle.putString("tag", ContractEditFragment.class.getName());
                getNavigationFragment().pushFragment(cmgUserFragment);
                break;
            case R.id.relativePhone:
                new EditDialog(getContext()).builder()
                        .setTitle("请输入联系人手机号")
                        .setInputType(InputType.TYPE_CLASS_PHONE)
                        .setNegativeButton("取消", (v1) -> {
                        })
                        .setPositiveButton("确定", (view) -> {
                            // The dialog passes its EditText to the positive callback. The typed
                            // text is copied to both the label and the contract.
                            String text = ((EditText) view).getText().toString();
                            mPhone.setText(text);
                            mContract.setMobile(text);
                        })
                        .show();
                break;
            case R.id.relativeShort:
                new EditDialog(getContext()).builder()
                        .setTitle("请输入短号")
                        .setInputType(InputType.TYPE_CLASS_PHONE)
                        .setNegativeButton("取消", (v1) -> {
                        })
                        .setPositiveButton("确定", (view) -> {
                            String text = ((EditText) view).getText().toString();
                            mShorNum.setText(text);
                            mContract.setShortNumber(text);
                        })
                        .show();
                break;
            case R.id.textDelete:
                // Deletes through the presenter using the contact as loaded. In add mode the
                // delete text is invisible.
                mPresenter.delete(mContract);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views. Only an event whose tag equals this class
     * name, the tag set in onClick, is applied. The picked name becomes the nickname, and the
     * picture id is converted with getImgeId before it is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgEvent(ImgEvent imgEvent) {
        String tag = ContractEditFragment.class.getName();
        if (imgEvent.getTag().equals(tag)) {
            HeadInfo headInfo = imgEvent.getHeadInfo();
            mName.setText(headInfo.getName());
            mImgHead.setImageResource(headInfo.getPicId());
            mContract.setNickname(headInfo.getName());
            mContract.setPic(ResourceUtils.getImgeId(headInfo.getPicId()));
        }
    }
}
