/*
 * Message-specific queries over the msg table, using the Dao that BaseDao obtains. The uid column
 * identifies a conversation: a student id for a single chat, or the student id with "group"
 * appended for the group chat. Its queries page a conversation newest first, count unread rows for
 * one uid or for all the current device's conversations, delete a conversation and read its newest
 * timestamp. SQL errors are printed and replaced by null, zero or empty results.
 */
package com.drameria.an.xing.watch.sqlite;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.beans.Device;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class MessageDao extends BaseDao<MsgBean>{
    private int pageCount = 15;
    public MessageDao() {
        super(MsgBean.class);
    }

    public void clear(){
        try {
            // Raw SQL on the literal table name msg, which matches MsgBean.COLUMNNAME_TABLE; it
            // removes every conversation at once.
            dao.executeRaw("delete from msg");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //这里固定每页查多少条记录
    public List<MsgBean> selectByPage(int page , String uId){
        List<MsgBean> result = null;
        try {
            // Pages start at 1: page 2 with pageCount 15 gives offset 15 and limit 15, so it
            // returns the 16th to 30th newest rows for this uid.
            result = dao.queryBuilder().orderBy("id", false).offset((long) pageCount * (page-1)).limit((long)pageCount)
                    .where().eq(MsgBean.COLUMNNAME_UID, uId)
                    .query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //查找所有未读消息总条数
    public int getUnReadMsgSize(){
        int size = 0;

        // Total is the unread count under "<studentId>group" for the current device plus the
        // unread count for each listed device's student id. It is zero when there is no current
        // device, and the device list must be non-null whenever a device is set.
        List<Device> deviceList = AppApplication.get().getDeviceList();
        Device device = AppApplication.get().getDevice();
        if(device != null){
            //查找群消息
            size = size + getUnReadMsgSize(device.getStudentId() + "group");
            //查找单聊消息
            for(int i =0; i<deviceList.size();i++){
                size = size + getUnReadMsgSize(String.valueOf(deviceList.get(i).getStudentId()));
            }
        }

        return size;
    }

    //查找某一个人的未读消息条数
    public int getUnReadMsgSize(String uid){
        List<MsgBean> result = null;
        // A null or empty uid is looked up as "0" instead.
        if (uid == null || uid.isEmpty()){
            uid = "0";
        }
        try {
            // Unread means the ifRead column holds the string "0". The count is taken by loading
            // all matching rows and using the list size.
            result = dao.queryBuilder().where().eq(MsgBean.COLUMNNAME_IFREAD, "0")
                    .and().eq(MsgBean.COLUMNNAME_UID, uid).query();
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(result != null)
            return result.size();
        else
            return 0;
    }

    public void deleteMsg(String uId){
        try {
            DeleteBuilder<MsgBean, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq(MsgBean.COLUMNNAME_UID, uId);
            deleteBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String getLatestMsg(String uId){
        QueryBuilder<MsgBean, Integer> queryBuilder = dao.queryBuilder();
        try {
            queryBuilder.orderBy("id", false).where()
                    .eq(MsgBean.COLUMNNAME_UID, uId);
            List<MsgBean> list = queryBuilder.query();
            // Ordering by id descending makes element 0 the most recently inserted row. Its
            // createTime string is returned as stored, or an empty string when the uid has no rows
            // or the query fails.
            if(list.size() > 0){
                return list.get(0).getCreateTime();
            }else{
                return "";
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return "";
    }
}
