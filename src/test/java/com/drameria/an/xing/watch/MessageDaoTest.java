/*
 * Checks the message DAO against the local database in one ordered sequence. Inserts, paging, the
 * latest message, per-chat and overall unread counts, update and delete are tested in that order,
 * and each later assertion depends on the rows the earlier steps left behind.
 */
package com.drameria.an.xing.watch;

import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The chat messages kept in the local database: per chat, newest first, 15 a page, and their unread counts. */
public class MessageDaoTest extends Host {

    @Test
    public void messagesAreKeptAndCountedPerChat() {
        // Taking a fresh phone number modulo 100000000 keeps at most eight digits, so a, a + 1 and
        // a + 2 all fit an int and differ from run to run.
        int a = (int) (Long.parseLong(newPhone()) % 100000000L);
        String one = String.valueOf(a);
        MessageDao dao = new MessageDao();
        for (int i = 1; i <= 17; i++) {
            // Times 1 to 17 give a full page of 15 plus a page of 2. Only 16 and 17 are stored
            // unread ("0"), which gives the unread count of 2.
            dao.insert(msg(one, i, i > 15 ? "0" : "1"));
        }
        dao.insert(msg(a + "group", 1, "0"));
        dao.insert(msg(String.valueOf(a + 1), 1, "0"));
        dao.insert(msg(String.valueOf(a + 2), 1, "0"));

        List<MsgBean> page = dao.selectByPage(1, one);
        assertEquals(15, page.size());
        assertEquals("17", page.get(0).getCreateTime());
        assertEquals("17", dao.getLatestMsg(one));
        assertEquals(2, dao.selectByPage(2, one).size());
        assertEquals(2, dao.getUnReadMsgSize(one));
        assertEquals(1, dao.getUnReadMsgSize(a + "group"));
        // the home badge: the selected watch's group chat and the own chats of the bound watches
        AppApplication.get().saveDevice(device(a));
        AppApplication.get().saveDeviceList(Arrays.asList(device(a), device(a + 1)));
        // Expected 4 = 1 in the selected watch's group chat + 2 in chat a + 1 in chat a + 1; chat
        // a + 2 belongs to no bound watch and is not counted.
        assertEquals(4, dao.getUnReadMsgSize());

        page.get(0).setIfRead("1");
        dao.update(page.get(0));
        // Marking message 17 read leaves only 16 unread.
        assertEquals(1, dao.getUnReadMsgSize(one));
        dao.deleteMsg(one);
        assertEquals(0, dao.selectByPage(1, one).size());
        // Deleting chat a leaves the group chat's row in place.
        assertEquals(1, dao.selectByPage(1, a + "group").size());
    }

    private static MsgBean msg(String uid, int time, String read) {
        MsgBean bean = new MsgBean();
        bean.setUid(uid);
        // The time doubles as the message text the assertions compare, so "17" is the newest.
        bean.setCreateTime(String.valueOf(time));
        bean.setIfRead(read);
        bean.setIfSent("1");
        bean.setIfUp("1");
        return bean;
    }

    private static Device device(int studentId) {
        Device device = new Device();
        // Only the student id is set, because the overall unread count matches chats against it.
        device.setStudentId(studentId);
        return device;
    }
}
