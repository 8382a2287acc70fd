/*
 * Binds each ToolBean to a tile that shows its title and icon, and routes a tap by comparing the
 * bean's image resource id against the tool_1 to tool_12 mipmaps. Navigation tools push a new
 * screen onto the NavigationFragment passed in. Command tools first show an AlertDialog and call
 * the CardPresent only when the user confirms. The video tool places a call through the JCManager
 * singleton; if the call starts, it also notifies the server through videoCall and opens
 * JCCallActivity.
 */
package com.drameria.an.xing.watch.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseAdapter;
import com.drameria.an.xing.watch.adapter.baseAdapter.BaseViewHolder;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.ToolBean;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.fragments.BabyInfoFragment;
import com.drameria.an.xing.watch.fragments.ClockListFragment;
import com.drameria.an.xing.watch.fragments.ContractFragment;
import com.drameria.an.xing.watch.fragments.LocationFragment;
import com.drameria.an.xing.watch.fragments.SafeAreaFragment;
import com.drameria.an.xing.watch.fragments.SavePowerFragment;
import com.drameria.an.xing.watch.fragments.SilentTimeFragment;
import com.drameria.an.xing.watch.fragments.TraceFragment;
import com.drameria.an.xing.watch.mvpPresent.CardPresent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BaseResponse;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.video.JCCallActivity;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.listenzz.navigation.NavigationFragment;

import okhttp3.Call;

public class CardFgAdapter extends BaseAdapter<ToolBean> {
    /**
     * Receives the photoOrder, hearOrder and launchOrder commands once they are confirmed in a
     * dialog.
     */
    CardPresent mPresenter;
    /**
     * The stack onto which screens opened from a tile are pushed.
     */
    NavigationFragment navigationFragment;

    public CardFgAdapter(Context context, List<ToolBean> dataList, int layoutResId, CardPresent present, NavigationFragment navigationFragment) {
        super(context, dataList, layoutResId);
        this.mPresenter=present;
        this.navigationFragment=navigationFragment;
    }

    @Override
    protected void convert(final Context context, final BaseViewHolder viewHolder, final ToolBean t) {
        viewHolder.setText(R.id.textStr, t.getTitle());
        viewHolder.setImageResource(R.id.imgIcon, t.getImg());

        // Tiles are told apart only by their icon resource id. A bean whose image matches none of
        // tool_1 to tool_12 does nothing on tap, and two beans with the same icon behave the same.
        viewHolder.itemView.setOnClickListener(view -> {
            if(t.getImg() == R.mipmap.tool_1){
                BabyInfoFragment fragment=new BabyInfoFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_2){
                ContractFragment fragment=new ContractFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_3){
                SilentTimeFragment fragment=new SilentTimeFragment();
            navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_4){
                LocationFragment fragment=new LocationFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_5){
                SafeAreaFragment fragment=new SafeAreaFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_6){
                TraceFragment fragment=new TraceFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_7){
                // Reads the current device from the application. The call id goes through
                // StringUtils.splitVideoId, while the server notice below uses the raw student id.
                Device device = AppApplication.get().getDevice();
                String videoId= StringUtils.splitVideoId(String.valueOf(device.getStudentId()));
                String nickname= device.getNickname();
                String studentName = device.getStudentName();
                new AlertDialog(context).builder()
                        .setTitle("温馨提示")
                        .setMsg("对"+studentName+"发起视频通话请求？")
                        .setPositiveButton("确定", view1 -> {
                            // The call method's boolean result decides the flow. On success the
                            // server is notified and the call screen opens with the student's
                            // name; on failure only a toast appears.
                            if(JCManager.getInstance().call.call(videoId,true,nickname)){
                                videoCall(String.valueOf(device.getStudentId()));

                                Intent intent = new Intent(context, JCCallActivity.class);
                                intent.putExtra("nickName", studentName);
                                context.startActivity(intent);
                            }else{
                                Toast.makeText(context, "连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
                            }

                        })
                        .setNegativeButton("取消", view1 -> {
                        }).show();
            }else if(t.getImg() == R.mipmap.tool_8){
                // Only confirming sends the command; the cancel handlers are empty, so dismissing
                // the dialog sends nothing.
                new AlertDialog(context).builder()
                        .setTitle("温馨提示")
                        .setMsg("远程拍照的图片需要一定的时间传输，请耐心等待一下")
                        .setPositiveButton("确定", view1 -> mPresenter.photoOrder())
                        .setNegativeButton("取消", view1 -> {
                        }).show();
            }else if(t.getImg() == R.mipmap.tool_9){
                new AlertDialog(context).builder()
                        .setTitle("温馨提示")
                        .setMsg("确定远程此设备吗？")
                        .setPositiveButton("确定", view1 -> mPresenter.hearOrder())
                        .setNegativeButton("取消", view1 -> {
                        }).show();
            }else if(t.getImg() == R.mipmap.tool_10){
                SavePowerFragment fragment=new SavePowerFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_11){
                ClockListFragment fragment=new ClockListFragment();
                navigationFragment.pushFragment(fragment);
            }else if(t.getImg() == R.mipmap.tool_12){
                // Passes the command string "reboot" to launchOrder.
                new AlertDialog(context).builder()
                        .setTitle("温馨提示")
                        .setMsg("确定远程命令设备重启吗？")
                        .setPositiveButton("确定", view1 -> mPresenter.launchOrder("reboot"))
                        .setNegativeButton("取消", view1 -> {
                        }).show();
            }
        });

    }

    /**
     * Sends a GET to the video-call URL for the given id, with the stored token in an
     * Authentication header. Both callbacks are empty, so the result and any error are discarded,
     * and the call screen opens without waiting for this request.
     */
    public void videoCall(String deviceId){
        String hostUrl= UrlConfig.videoCall(deviceId);
        Map headers=new HashMap();
        headers.put("Authentication", AppApplication.get().getToken());
        OkHttpUtils.get().url(hostUrl).headers(headers).build().execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback<BaseResponse>()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BaseResponse response, int id) {

            }

        });
    }

}
