/*
 * Collects the details for binding a watch to the signed-in user and posts them to the bind
 * endpoint. The "from" argument picks the mode. When it is true, the user also enters the
 * student's card name, card number, sex and an optional class code. When it is false, an existing
 * student id is sent and the reply only tells the user to wait for approval. The avatar and
 * nickname come back from CmgUserFragment as an ImgEvent tagged with this class's name, so the
 * fragment stays on EventBus from onViewCreated until onDestroyView. The Next button runs
 * BindAction, which validates the input, builds the form and handles the reply.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.tu.loadingdialog.LoadingDailog;
import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.HeadInfo;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.dialogs.EditDialog;
import com.drameria.an.xing.watch.events.ImgEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.NonePresent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BindDataResponse;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses NonePresent, so all the work happens in the view callbacks and BindAction rather than in a
 * presenter.
 */
public class BindInfoFragment extends BaseMvpFrgment<NonePresent> implements View.OnClickListener {

    private View contentView;
    private Context context;
    /**
     * Resource name of the chosen avatar, produced by ResourceUtils.getImgeId. It stays null until
     * a matching ImgEvent arrives, and it is sent as the "pic" field either way.
     */
    private  String mAvater;
    private ImageView mImgHead;
    private RelativeLayout mRelativeName;
    private TextView mTextPname;
    private ImageView mImgRight;
    private RelativeLayout mRelativePhone;
    private TextView mTextPhone;
    private ImageView mImgRight2;
    private SwitchButton mSwitchButtonSos;
    private LinearLayout mRadioGroup;

    /**
     * These two check boxes behave like radio buttons through the listeners set in onViewCreated:
     * checking one clears the other, but both may be left unchecked.
     */
    private CheckBox mRadioOne;
    private CheckBox mRadioTwo;
    private LinearLayout mLinearCard;

    private RelativeLayout mRelativeCardName;
    private TextView mCardName;
    private ImageView mCardNameimgRight;
    private RelativeLayout mRelativeCardPhone;
    private TextView mCardPhone;
    private ImageView mCardPhoneimgRight;

    private RelativeLayout mRelativeSex;
    private RadioGroup mRadioSexGroup;

    private RadioButton mMan;
    private RadioButton mWomen;

    private TextView mTvNext;
   private LinearLayout mLinearTop;
   private TextView mTextCardPhone;
   private TextView mTextCardname;
   private EditText mEditClassCode;
   private View mViewCode;
   private RelativeLayout mRelativeClassCode;

    /**
     * True when the student is described here and the card section is shown; false when binding to
     * an existing student given by the stuId argument.
     */
    boolean mFrom;
    private String mImei;
    private String mStuId;
    /**
     * Filled from the int arguments scId and clId. Bundle.getInt returns 0 for a missing key, so
     * an absent id reads as "0".
     */
    private String mSchollId;
    private String mClassId;
    /**
     * Holds the last class code sent. An empty input is stored as "0".
     */
    private String mClassCode = "0";

    @Override
    protected NonePresent createPresenter() {
        return new NonePresent();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bindinfo, container, false);
        context = getActivity();
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("绑定设备");
        mImgHead = view.findViewById(R.id.imgHead);
        mRelativeName = view.findViewById(R.id.relativeName);
        mTextPname = view.findViewById(R.id.textPname);
        mImgRight = view.findViewById(R.id.imgRight);
        mRelativePhone = view.findViewById(R.id.relativePhone);
        mTextPhone = view.findViewById(R.id.textPhone);
        mImgRight2 = view.findViewById(R.id.imgRight2);
        mSwitchButtonSos = view.findViewById(R.id.switchButtonSos);
        mRadioGroup = view.findViewById(R.id.radioGroup);
        mRadioOne = view.findViewById(R.id.radioOne);
        mRadioTwo = view.findViewById(R.id.radioTwo);
        mLinearCard = view.findViewById(R.id.linearCard);
        mRelativeCardName = view.findViewById(R.id.relativeCardName);
        mCardName = view.findViewById(R.id.cardName);
        mCardNameimgRight = view.findViewById(R.id.cardNameimgRight);
        mRelativeCardPhone = view.findViewById(R.id.relativeCardPhone);
        mCardPhone = view.findViewById(R.id.cardPhone);
        mCardPhoneimgRight = view.findViewById(R.id.cardPhoneimgRight);
        mRelativeSex = view.findViewById(R.id.relativeSex);
        mRadioSexGroup = view.findViewById(R.id.radioSexGroup);
        mMan = view.findViewById(R.id.man);
        mWomen = view.findViewById(R.id.women);
        mTvNext = view.findViewById(R.id.tv_next);
        mLinearTop = view.findViewById(R.id.linearTop);
        mTextCardPhone = view.findViewById(R.id.textCardPhone);
        mTextCardname = view.findViewById(R.id.textCardname);
        mEditClassCode = view.findViewById(R.id.editClassCode);
        mViewCode = view.findViewById(R.id.viewCode);
        mRelativeClassCode = view.findViewById(R.id.relativeClassCode);

        // Every tappable row goes through the single switch in onClick. The phone row is wired
        // here too, but no case in onClick handles it, so it stays read-only.
        mImgHead.setOnClickListener(this::onClick);
        mRelativeName.setOnClickListener(this::onClick);
        mRelativePhone.setOnClickListener(this::onClick);
        mRelativeCardName.setOnClickListener(this::onClick);
        mRelativeCardPhone.setOnClickListener(this::onClick);
        mTvNext.setOnClickListener(this::onClick);
        // The dialog can be cancelled by the user, but the request still finishes and its
        // callbacks call dismiss anyway.
        mDialog = new LoadingDailog.Builder(getActivity())
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();

        // getBoolean gives false when the key is missing, which falls into the existing-student
        // mode.
        mFrom = getArguments().getBoolean("from");
        if (mFrom){
            mImei = getArguments().getString("imei");
            mSchollId = String.valueOf(getArguments().getInt("scId"));
            mClassId = String.valueOf(getArguments().getInt("clId"));
            mLinearCard.setVisibility(View.VISIBLE);
            mLinearTop.setVisibility(View.GONE);
            // The class-code row is shown if either id is non-zero. For example, scId 5 and clId 0
            // give "5" and "0", so the row is shown; only 0 and 0 hide it.
            if ( mSchollId.equals("0") &&  mClassId.equals("0")){
                mEditClassCode.setVisibility(View.GONE);
                mViewCode.setVisibility(View.GONE);
                mRelativeClassCode.setVisibility(View.GONE);
            }else{
                mEditClassCode.setVisibility(View.VISIBLE);
                mViewCode.setVisibility(View.VISIBLE);
                mRelativeClassCode.setVisibility(View.VISIBLE);
            }
        }else{
            // In this mode only imei and stuId are sent with the request. The name and mobile
            // arguments are just displayed in the top section.
            mImei = getArguments().getString("imei");
            mStuId = getArguments().getString("stuId");
            mLinearCard.setVisibility(View.GONE);
            mLinearTop.setVisibility(View.VISIBLE);
            String name = getArguments().getString("name");
            String mobile = getArguments().getString("mobile");
            mTextCardPhone.setText(name);
            mTextCardname.setText(mobile);
        }
        // The phone row is prefilled from the saved user, so the empty-mobile check in BindAction
        // fails only when that stored mobile is empty.
        mTextPhone.setText(AppApplication.get().getSavedUser().getMobile());
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        mRadioOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                if (mRadioTwo.isChecked()){
                    mRadioTwo.setChecked(false);
                }
            }
        });

        mRadioTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                if (mRadioOne.isChecked()){
                    mRadioOne.setChecked(false);
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Validates the input in order and stops at the first failure with a toast, before any network
     * call. It then adds the mode-specific fields to the shared ones and posts them. The loading
     * dialog spans the request, and the reply decides where to navigate.
     */
    private void BindAction(){
        Map<String, String> headers = new HashMap<String, String>();
        // The saved login token travels as the Authentication header, not as a form field.
        headers.put("Authentication",AppApplication.get().getToken());
        Map<String, String> params = new HashMap<String, String>();
        String studentName;
        String studentNo;
        if (!mFrom){
            params.put("studentId",mStuId);

        }else{
            studentName = mCardName.getText().toString().trim();
            // Sex is "1" only when the man button is checked. "0" covers both women and neither
            // being checked.
            String sex = mMan.isChecked() ? "1" : "0";
            studentNo = mCardPhone.getText().toString().trim();

            if (studentName.isEmpty()) {
                ToastMsg("请输入学护卡姓名");
                return;
            }
            // The length check alone already rejects an empty string. For example, a 10-digit
            // number fails and an 11-digit one passes.
            if (studentNo.isEmpty() || studentNo.length()!=11) {
                ToastMsg("请输入学护卡号码");
                return;
            }
            params.put("username",studentName);
            params.put("sex",sex);
            params.put("studentMobile",studentNo);
            params.put("classId",mClassId);
            params.put("schoolId",mSchollId);
        }
        // The user id comes from the saved login, not from any field on this screen.
        String userId = String.valueOf(AppApplication.get().getSavedUser().getUserId());

        // The nickname is only set by imgEvent, so it stays empty until the user has picked a
        // profile in CmgUserFragment.
        String nickname = mTextPname.getText().toString().trim();
        String mobile = mTextPhone.getText().toString().trim();
        String sos =  mSwitchButtonSos.isChecked() ? "1" : "0";
        String button = "3";


        if (nickname.isEmpty()) {
            ToastMsg("请选择你的昵称");
            return;
        }
        if (mobile.isEmpty()) {
            ToastMsg("请输入你的手机号");
            return;
        }

        // "3" when neither box is checked; the second box wins over the first
        if (mRadioOne.isChecked()){
            button = "1";
        }
        if (mRadioTwo.isChecked()){
            button = "2";
        }
        // An empty or whitespace-only class code is sent as "0", which also covers the case where
        // the field is hidden.
        String classCode = mEditClassCode.getText().toString().trim();
        if (classCode.length()<=0){
            classCode="0";
        }

        mClassCode = classCode;
        params.put("imei",mImei);
        params.put("userId",userId);
        params.put("nickname",nickname);
        params.put("mobile",mobile);
        params.put("sos",sos);
        params.put("button",button);
        params.put("pic",mAvater);
        params.put("classCode",mClassCode);
        // The dialog is shown before the asynchronous call, and both onError and onResponse
        // dismiss it.
        mDialog.show();
        OkHttpUtils.post()
                .url(UrlConfig.BINDDEVICE )
                .params(params)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<BindDataResponse>(new JsonResponseCallback()){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged; the user sees the dialog close with no
                        // message.
                        Log.e("TAG", "" + e.getMessage());
                        mDialog.dismiss();
                    }
                    @Override
                    public void onResponse(BindDataResponse response, int id) {
                        mDialog.dismiss();
                        // The screen has been left, so there is nothing to show or open.
                        if (getActivity() == null) return;
                        // A code of 1 means the bind was accepted; any other code shows the
                        // server's message as a toast.
                        if (response.getCode()==1){
                            if (mFrom){
                                ToastMsg("绑定成功");
                                ((MainActivity)getActivity()).toMainView();

                            }else{
                                new AlertDialog(getActivity()).builder()
                                        .setTitle("消息")
                                        .setMsg("已向管理员提出绑定申请，请耐心等待")
                                        .setPositiveButton("确定", v -> getNavigationFragment().popToRootFragment()).show();
                            }
                        }else{
                            Toast.makeText(getActivity(),response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        // Routes the row taps. The avatar and the nickname row both open the same picker, and the
        // card rows open input dialogs.
        switch (v.getId()){
            case R.id.imgHead:
            case R.id.relativeName:
                CmgUserFragment cmgUserFragment = new CmgUserFragment();
                // The tag makes the picker's ImgEvent carry this class's name, and imgEvent only
                // accepts events with that exact tag.
                FragmentHelper.getArguments(cmgUserFragment).putString("tag",BindInfoFragment.class.getName());
                getNavigationFragment().pushFragment(cmgUserFragment);
                break;
            case R.id.relativeCardName:
                new EditDialog(getContext()).builder().setTitle("请输入学生姓名").setNegativeButton(
                        "取消",
                        v1 -> {

                        }).setPositiveButton("确定", v1 -> {
                    // EditDialog passes its EditText to the positive-button callback, so the view
                    // is cast to read the typed value.
                    String value = ((EditText) v1).getText().toString();
                    mCardName.setText(value);
                }).show();
                break;
            case R.id.relativeCardPhone:
                // Numeric input keeps the card number to digits. The exact 11-digit length is
                // still checked only in BindAction.
                new EditDialog(getContext()).builder().setTitle("请输入学护卡号码").setInputType(InputType.TYPE_CLASS_NUMBER).setNegativeButton(
                        "取消",
                        v2 -> {

                        }).setPositiveButton("确定", v2 -> {
                    String value = ((EditText) v2).getText().toString();
                    mCardPhone.setText(value);
                }).show();
                break;
            case R.id.tv_next:
                    BindAction();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgEvent(ImgEvent event) {
        String name  = BindInfoFragment.class.getName();
        if (event.getTag().equals(name)){
            HeadInfo  info =  event.getHeadInfo();
            mTextPname.setText(info.getName());
            mImgHead.setImageResource(info.getPicId());
            mAvater = ResourceUtils.getImgeId(info.getPicId());

        }
    }
}
