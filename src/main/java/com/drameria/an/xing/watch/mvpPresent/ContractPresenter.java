/*
 * Loads the contacts of the current device's student from the server and shows them in a
 * swipe-menu RecyclerView. It also deletes a contact and opens an edit screen when a row is
 * tapped. Each request calls show() first and dismiss() in both its error and success callbacks. A
 * successful delete calls getContract() again, which builds a fresh adapter from the server's
 * list. The Activity passed in at construction supplies the context for the layout manager and for
 * row inflation.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Contract;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.fragments.ContractEditFragment;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvpView.ContractView;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.BaseResponse;
import com.drameria.an.xing.watch.response.ContractResponse;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.listenzz.navigation.FragmentHelper;

import okhttp3.Call;

public class ContractPresenter extends BaseMvpPresenter<ContractView> implements IContractPresenter{
    /**
     * Context for the LinearLayoutManager and for inflating item_contract rows; it is held for the
     * presenter's whole life.
     */
    private Activity mAct;
    public ContractPresenter(Activity act){
        mAct =act;
    }

    /**
     * Posts the auth token as a header and the device's studentId as a form parameter. Only a
     * response with code 1 updates the list; any other code, and any network error, leaves the
     * current list on screen.
     */
    public void getContract(){
        show();
        Map headers=new HashMap();
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String,String> param=new HashMap<>();
        Device device= AppApplication.get().getDevice();
        param.put("studentId",String.valueOf(device.getStudentId()));
        OkHttpUtils.post()
                .url(UrlConfig.GETCONTACT)
                .params(param)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<ContractResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        // Balances the show() above, so the request ends the same way on failure
                        // as on success.
                        dismiss();
                    }

                    @Override
                    public void onResponse(ContractResponse response, int id) {
                        dismiss();
                        if (response.getCode() == 1) {
                            // The view may have been detached while the request was running, so
                            // getView() is used only while the presenter is still presenting.
                            if(isPresenting()){
                                RecyclerView recyclerView=getView().getRecyclerView();
                                // Every successful load installs a new layout manager and a new
                                // adapter rather than updating the old ones, so a reload fully
                                // replaces the list.
                                recyclerView.setLayoutManager(new LinearLayoutManager(mAct));
                                ContractListAdapter adapter=new ContractListAdapter(response.getData());
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                });
    }
    /**
     * Sends the contact's id and customerId to the delete endpoint. On code 1 the whole list is
     * fetched again instead of changing the current adapter.
     */
    public void delete(Contract contact,int pos){
        show();
        Map headers=new HashMap();
        headers.put("Authentication", AppApplication.get().getToken());
        Map<String,String> param=new HashMap<>();
        param.put("id",String.valueOf(contact.getId()));
        param.put("customerId",String.valueOf(contact.getCustomerId()));
        OkHttpUtils.post()
                .url(UrlConfig.DELCONTACT)
                .params(param)
                .headers(headers)
                .build()
                .execute(new ResponseCallBack<BaseResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "" + e.getMessage());
                        dismiss();
                    }

                    @Override
                    public void onResponse(BaseResponse response, int id) {
                        dismiss();
                        if(isPresenting()){
                            // The server message is toasted for every reply, whether the delete
                            // worked or not.
                            getView().ToastMsg(response.getMessage());
                            if(response.getCode()==1){
                                getContract();
                            }
                        }
                    }
                });
    }
    /**
     * Binds Contract rows into swipeable items. It is an inner class, so it can reach mAct and the
     * presenter's view.
     */
    public class ContractListAdapter extends SwipeMenuAdapter<ContractListAdapter.MasonryView> {
        List<Contract> rows ;
        public ContractListAdapter(List<Contract> rows) {
            this.rows=rows;
        }
        public List<Contract> getList(){
            return  rows;
        }
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // 这里渲染的是Item的布局。
            return LayoutInflater.from(mAct).inflate(R.layout.item_contract, parent, false);
        }
        @Override
        public MasonryView onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MasonryView(realContentView);
        }
        @Override
        public void onBindViewHolder(MasonryView holder, int position) {
            // 绑定数据。
            Contract contact=rows.get(position);
            holder.mTextName.setText(contact.getNickname());
            holder.mTextDate.setText(contact.getMobile());
            // Tag "1" shows the admin label, "2" the device-friend label and "3" the contact
            // label. Each of these also sets the avatar from getPic(). For any other tag, text and
            // image are left as they were, so a recycled holder keeps the previous row's values.
            if(contact.getTag().equals("1")){
                holder.mTextShip.setText("管理员");
                holder.mImgHead.setImageResource(ResourceUtils.getImgeResourse(contact.getPic()));
            }else if(contact.getTag().equals("2")){
                holder.mTextShip.setText("设备好友");
                holder.mImgHead.setImageResource(ResourceUtils.getImgeResourse(contact.getPic()));
            }else if(contact.getTag().equals("3")){
                holder.mTextShip.setText("联系人");
                holder.mImgHead.setImageResource(ResourceUtils.getImgeResourse(contact.getPic()));
            }
            // A new listener is set on every bind, so it captures the contact for this position
            // and not a stale one.
            holder.itemView.setOnClickListener(v -> {
                // Device friends (tag "2") only get a toast; every other tag opens the editor.
                if(contact.getTag().equals("2")){
                    Toast.makeText(getOuterPresenter().getView().getContext(), "设备好友信息不能修改", Toast.LENGTH_LONG).show();
                }else{
                    ContractEditFragment contactEditFragment =new ContractEditFragment();
                    // The contact is stored in the fragment's argument bundle under "contract"
                    // before the push, so the edit screen can read it when it starts.
                    Bundle bundle = FragmentHelper.getArguments(contactEditFragment);
                    bundle.putSerializable("contract", contact);
                    getOuterPresenter().getView().getNavigationFragment().pushFragment(contactEditFragment);
                }
            });
        }
        @Override
        public int getItemCount() {
            // A null list counts as empty instead of throwing.
            return rows != null ? rows.size() : 0;
        }
        /**
         * Gives the click lambda a named way to reach the enclosing presenter and its view.
         */
        private ContractPresenter getOuterPresenter() {
            return ContractPresenter.this;
        }
        /**
         * Looks up the four row views once per holder, so binding does not repeat findViewById.
         */
        public class MasonryView extends RecyclerView.ViewHolder {

            private ImageView mImgHead;
            private TextView mTextName;
            private TextView mTextDate;
            private  TextView mTextShip;
            private View itemView;
            public MasonryView(View itemView) {
                super(itemView);
                this.mImgHead = itemView.findViewById(R.id.imgHead);
                this.mTextName = itemView.findViewById(R.id.textName);
                this.mTextDate = itemView.findViewById(R.id.textDate);

                this.mTextShip = itemView.findViewById(R.id.textShip);
                // Keeps the same view that was handed to super(), which the bind code uses for
                // click handling.
                this.itemView=itemView;
            }
        }
    }
}
