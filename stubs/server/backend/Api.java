// Stand-in for the app's backend logic (accounts, watches and guardians, per-student settings,
// chat files, watch commands, school data), which can't be had here. Keeps everything in memory;
// school-side data comes from seed.json beside this file. Rows are maps whose keys are the JSON
// field names the app's response/bean classes read.
package backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

@SuppressWarnings("unchecked")
class Api {

    private static final List<String> PER_STUDENT = List.of("relievedevice", "editcontact", "updateuser", "hear",
            "launch", "photo", "videocall", "menu", "notices", "homework", "course", "attendance", "lastpoint",
            "getpointlist", "getcontact", "savecontact", "delcontact", "clcok_list", "save_clock", "school_list",
            "school_save", "school_del", "getaroundlist", "safe_around", "get_power", "set_power");

    private final Map<String, Object> mSeed;
    private final List<Map<String, Object>> mUsers = new ArrayList<>();
    private final List<Map<String, Object>> mStudents = new ArrayList<>();
    private final List<Map<String, Object>> mContacts = new ArrayList<>();
    private final List<Map<String, Object>> mMsgs = new ArrayList<>();
    private final List<Map<String, Object>> mClocks = new ArrayList<>();
    private final List<Map<String, Object>> mSilents = new ArrayList<>();
    private final List<Map<String, Object>> mAreas = new ArrayList<>();
    private final List<Map<String, Object>> mPoints = new ArrayList<>();
    private final List<Map<String, Object>> mSwipes = new ArrayList<>();
    private final List<Map<String, Object>> mCommands = new ArrayList<>();
    private final List<Map<String, Object>> mChatFiles = new ArrayList<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mTokens = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> mOffline = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> mPushes = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Random mRandom = new Random();
    private long mNextId = 10000;

    Api() {
        try (InputStream in = Api.class.getResourceAsStream("seed.json")) {
            mSeed = BackendServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stored upload, or a file shipped beside this class under files/. */
    byte[] file(String name) {
        if (mFiles.containsKey(name)) {
            return mFiles.get(name);
        }
        try (InputStream in = Api.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    Object handle(BackendServer.Req r) {
        if (r.name.startsWith("watch/")) {
            return watch(r.name.substring(6), r);
        }
        if (r.name.startsWith("stub/")) {
            return stub(r.name.substring(5), r);
        }
        if (!r.name.startsWith("app/")) {
            return null;
        }
        String n = r.name.substring(4);
        Map<String, Object> me = null;
        if (!n.equals("login") && !n.equals("register") && !n.equals("sendverifycode")) {
            Long uid = r.token == null ? null : mTokens.get(r.token);
            me = uid == null ? null : find(mUsers, "userId", uid);
            if (me == null) {
                return obj("code", 2, "message", "登录已失效，请重新登录");
            }
        }
        switch (n) {
            case "sendverifycode": return sendCode(r);
            case "register": return register(r);
            case "login": return login(r);
            case "modify": return modify(r, user(r, me));
            case "savedevicetoken": {
                Map<String, Object> u = user(r, me);
                u.put("deviceToken", r.get("deviceToken"));
                u.put("os", r.get("os"));
                return ok("保存成功");
            }
            case "device_list": return deviceList(lng(user(r, me), "userId"));
            case "binddevice": return bind(r, lng(user(r, me), "userId"));
            case "bindcheck": return bindCheck(r, lng(me, "userId"));
            case "getmsglist": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : where(mMsgs, "userId", lng(user(r, me), "userId"))) {
                    out.add(0, pick(m, "id", "msgType", "msgContent", "submitDate", "status"));
                }
                return data("成功", out);
            }
            case "student_by_imei": {
                Map<String, Object> s = find(mStudents, "imei", r.get("imei"));
                return data(s == null ? "该手表尚未绑定" : "成功", s == null ? null : device(s, guardian(s, lng(me, "userId"))));
            }
            case "school_info_list": return schools(r);
            case "great_info_list": return grades(r);
            case "class_info_list": return classes(r);
            case "checksoftversion": {
                Map<String, Object> v = find(seed("versions"), "softName", r.get("softName"));
                if (v == null) {
                    return fail("没有该软件的版本信息");
                }
                Map<String, Object> out = pick(v, "softName", "softVersion", "softDesc");
                out.put("downloadUrl", url(r, (String) v.get("downloadUrl")));
                return data("成功", out);
            }
            case "offline_msg": return offline(lng(user(r, me), "userId"));
            case "upload_file": return upload(r);
        }
        // The rest concern one student, named by one of several parameters.
        if (!PER_STUDENT.contains(n)) {
            return null;
        }
        Map<String, Object> s = student(n, r);
        if (s == null) {
            return fail(n.equals("delcontact") ? "联系人不存在" : "设备不存在");
        }
        long sid = lng(s, "studentId");
        switch (n) {
            case "relievedevice":
            case "editcontact": {
                long uid = r.get("customerId") != null ? num(r.get("customerId")) : lng(me, "userId");
                Map<String, Object> c = guardian(s, uid);
                if (c == null) {
                    return fail("未绑定该设备");
                }
                if (n.equals("relievedevice")) {
                    unbind(s, c);
                    return ok("解绑成功");
                }
                set(c, r, "nickname", "pic");
                return ok("修改成功");
            }
            case "updateuser":
                set(s, r, "avatar", "mobile", "ssex");
                if (r.get("username") != null) {
                    s.put("studentName", r.get("username"));
                }
                return ok("修改成功");
            case "hear":
                command(s, "hear", "mobile", r.get("mobile"));
                return ok("指令已发送，手表将回拨" + r.get("mobile"));
            case "launch":
                command(s, r.get("cmd"));
                return ok("find".equals(r.get("cmd")) ? "寻找手表指令已发送" : "reboot".equals(r.get("cmd")) ? "重启指令已发送" : "指令已发送");
            case "photo":
                command(s, "photo", "fromUserId", r.get("fromUserId"));
                return ok("拍照指令已发送");
            case "videocall":
                command(s, "video", "fromUserId", String.valueOf(me.get("userId")));
                return ok("已通知手表视频通话");
            case "menu": {
                List<Map<String, Object>> menus = new ArrayList<>();
                for (Object school : new Object[]{s.get("schoolId"), 0L}) {
                    for (Map<String, Object> m : where(seed("menus"), "schoolId", school)) {
                        if (r.get("type") == null || r.get("type").equals(m.get("type"))) {
                            menus.add(pick(m, "menuName", "active"));
                        }
                    }
                    if (!menus.isEmpty()) {
                        break;
                    }
                }
                return data("成功", menus);
            }
            case "notices": return notices(r, s);
            case "homework": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> h : where(seed("homework"), "classId", s.get("classId"))) {
                    rows.add(pick(h, "id", "subjectName", "content", "createDate"));
                }
                rows.sort((a, b) -> String.valueOf(b.get("createDate")).compareTo(String.valueOf(a.get("createDate"))));
                return page(rows, r);
            }
            case "course": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> c : where(seed("courses"), "classId", s.get("classId"))) {
                    rows.add(pick(c, "weekday", "nodeorder", "subjectName"));
                }
                return data("成功", rows);
            }
            case "attendance": {
                String type = r.get("type");
                String from = "W".equals(type) ? day(-6) : "D".equals(type) ? day(0) : "M".equals(type) ? day(-30) : "";
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> a : where(mSwipes, "imei", s.get("imei"))) {
                    if (str(a, "attendanceTime").compareTo(from) >= 0) {
                        out.add(pick(a, "attendanceTime", "accessType"));
                    }
                }
                out.sort((a, b) -> str(a, "attendanceTime").compareTo(str(b, "attendanceTime")));
                return data("成功", out);
            }
            case "lastpoint": {
                List<Map<String, Object>> points = where(mPoints, "imei", s.get("imei"));
                if (points.isEmpty()) {
                    return fail("暂无定位信息");
                }
                Map<String, Object> last = Collections.max(points, (a, b) -> str(a, "thenDate").compareTo(str(b, "thenDate")));
                Map<String, Object> out = pick(last, "lat", "lng", "type", "power");
                out.put("then_date", last.get("thenDate"));
                return data("成功", out);
            }
            case "getpointlist": {
                String date = r.get("date") != null ? r.get("date") : day(0);
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> p : where(mPoints, "imei", s.get("imei"))) {
                    if (str(p, "thenDate").startsWith(date)) {
                        out.add(pick(p, "lat", "lng", "type", "power", "thenDate"));
                    }
                }
                out.sort((a, b) -> str(a, "thenDate").compareTo(str(b, "thenDate")));
                return data("成功", out);
            }
            case "getcontact": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> c : where(mContacts, "studentId", sid)) {
                    if (!Boolean.TRUE.equals(c.get("pending"))) {
                        out.add(contact(c));
                    }
                }
                return data("成功", out);
            }
            case "savecontact": {
                Map<String, Object> c = upsert(mContacts, r, sid);
                if (c == null) {
                    return fail("联系人不存在");
                }
                c.putIfAbsent("customerId", 0L);
                set(c, r, "nickname", "mobile", "shortNumber", "button", "sos", "tag", "pic");
                return ok("保存成功");
            }
            case "delcontact": {
                Map<String, Object> c = find(mContacts, "id", num(r.get("id")));
                if (lng(c, "customerId") > 0) {
                    unbind(s, c);
                } else {
                    mContacts.remove(c);
                }
                return ok("删除成功");
            }
            case "clcok_list":
                return rows(mClocks, sid, "成功", "id", "studentId", "clockText", "timing", "cycle", "active");
            case "save_clock": {
                Map<String, Object> c = upsert(mClocks, r, sid);
                if (c == null) {
                    return fail("闹钟不存在");
                }
                set(c, r, "clockText", "timing", "cycle", "active");
                return rows(mClocks, sid, "保存成功", "id", "studentId", "clockText", "timing", "cycle", "active");
            }
            case "school_list":
                return rows(mSilents, sid, "成功", "id", "studentId", "startTime", "endTime", "cycle", "active");
            case "school_save": {
                Map<String, Object> t = upsert(mSilents, r, sid);
                if (t == null) {
                    return fail("时段不存在");
                }
                set(t, r, "startTime", "endTime", "cycle", "active");
                return rows(mSilents, sid, "保存成功", "id", "studentId", "startTime", "endTime", "cycle", "active");
            }
            case "school_del": {
                Map<String, Object> t = find(where(mSilents, "studentId", sid), "id", num(r.get("id")));
                if (t == null) {
                    return fail("时段不存在");
                }
                mSilents.remove(t);
                return rows(mSilents, sid, "删除成功", "id", "studentId", "startTime", "endTime", "cycle", "active");
            }
            case "getaroundlist":
                return rows(mAreas, sid, "成功", "id", "studentId", "aroundName", "lat", "lng", "radius", "active");
            case "safe_around": {
                Map<String, Object> a = upsert(mAreas, r, sid);
                if (a == null) {
                    return fail("围栏不存在");
                }
                set(a, r, "aroundName", "active");
                a.put("lat", Double.parseDouble(r.get("lat")));
                a.put("lng", Double.parseDouble(r.get("lng")));
                a.put("radius", num(r.get("radius")));
                return rows(mAreas, sid, "保存成功", "id", "studentId", "aroundName", "lat", "lng", "radius", "active");
            }
            case "get_power":
                return data("成功", pick(s, "powerModel", "gpsModel", "aroundModel"));
            case "set_power":
                set(s, r, "powerModel", "gpsModel", "aroundModel");
                return ok("设置成功");
        }
        return null;
    }

    // ---- accounts

    private Object sendCode(BackendServer.Req r) {
        String mobile = r.get("mobile");
        if (!isPhone(mobile)) {
            return fail("请输入11位的手机号");
        }
        if (find(mUsers, "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        mCodes.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
        return ok("验证码已发送");
    }

    private Object register(BackendServer.Req r) {
        String mobile = r.get("mobile");
        if (!isPhone(mobile)) {
            return fail("请输入11位的手机号");
        }
        if (find(mUsers, "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        if (mCodes.get(mobile) == null || !mCodes.get(mobile).equals(r.get("verifyCode"))) {
            return fail("验证码错误");
        }
        if (r.get("password") == null || r.get("password").length() < 6) {
            return fail("密码至少是六位");
        }
        mCodes.remove(mobile);
        mUsers.add(obj("userId", id(), "mobile", mobile, "password", r.get("password")));
        return ok("注册成功");
    }

    private Object login(BackendServer.Req r) {
        Map<String, Object> u = find(mUsers, "mobile", r.get("mobile"));
        if (u == null || !u.get("password").equals(r.get("password"))) {
            return fail("手机号或密码错误");
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, lng(u, "userId"));
        return data("登录成功", obj("user", pick(u, "userId", "mobile"), "token", token));
    }

    private Object modify(BackendServer.Req r, Map<String, Object> u) {
        if (!u.get("password").equals(r.get("oldPassword"))) {
            return fail("原密码错误");
        }
        if (r.get("password") == null || r.get("password").length() < 6) {
            return fail("新密码长度至少为6位");
        }
        u.put("password", r.get("password"));
        return ok("修改成功");
    }

    // ---- watches and guardians

    private Object deviceList(long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where(mContacts, "customerId", uid)) {
            if (!Boolean.TRUE.equals(c.get("pending"))) {
                out.add(device(find(mStudents, "studentId", c.get("studentId")), c));
            }
        }
        return data("成功", out);
    }

    private Object bind(BackendServer.Req r, long uid) {
        Map<String, Object> s;
        if (r.get("studentId") != null) {
            s = find(mStudents, "studentId", num(r.get("studentId")));
            if (s == null) {
                return fail("设备不存在");
            }
        } else {
            String imei = r.get("imei");
            if (imei == null || imei.isEmpty()) {
                return fail("设备号不能为空");
            }
            if (find(mStudents, "imei", imei) != null) {
                return fail("该设备已被绑定");
            }
            if (!isPhone(r.get("studentMobile"))) {
                return fail("请输入学护卡号码");
            }
            Map<String, Object> school = find(seed("schools"), "schoolId", num(r.get("schoolId")));
            Map<String, Object> clazz = school == null ? null
                    : find((List<Map<String, Object>>) school.get("classes"), "classId", num(r.get("classId")));
            s = obj("studentId", id(), "imei", imei, "studentName", r.get("username"), "ssex", r.get("sex"),
                    "mobile", r.get("studentMobile"), "adminId", 0L,
                    "schoolId", school == null ? 0L : school.get("schoolId"),
                    "schoolName", school == null ? null : school.get("schoolName"),
                    "classId", clazz == null ? 0L : clazz.get("classId"),
                    "className", clazz == null ? null : clazz.get("classname"),
                    "powerModel", "0", "gpsModel", "1", "aroundModel", "1");
            mStudents.add(s);
        }
        long sid = lng(s, "studentId");
        for (Map<String, Object> c : where(mContacts, "studentId", sid)) {
            if (lng(c, "customerId") == uid) {
                return fail(Boolean.TRUE.equals(c.get("pending")) ? "已提交绑定申请，请等待管理员审核" : "你已绑定该设备");
            }
        }
        Map<String, Object> c = obj("id", id(), "studentId", sid, "customerId", uid);
        set(c, r, "nickname", "mobile", "sos", "button", "pic");
        mContacts.add(c);
        long admin = lng(s, "adminId");
        if (admin == 0) {
            c.put("tag", "1");
            s.put("adminId", uid);
            return ok("绑定成功");
        }
        c.put("tag", "3");
        c.put("pending", true);
        String text = r.get("nickname") + "(" + r.get("mobile") + ")申请绑定" + s.get("studentName");
        Map<String, Object> m = obj("id", id(), "userId", admin, "msgType", "7", "msgContent", text + "@" + c.get("id"),
                "submitDate", now(), "status", "0");
        mMsgs.add(m);
        push(admin, "bindMsg", obj("id", m.get("id"), "msgContent", m.get("msgContent"), "contactId", c.get("id")), "绑定申请", text);
        return ok("已向管理员提出绑定申请");
    }

    private Object bindCheck(BackendServer.Req r, long uid) {
        Map<String, Object> m = find(where(mMsgs, "userId", uid), "id", num(r.get("msgId")));
        Map<String, Object> c = find(mContacts, "id", num(r.get("contactId")));
        if (m == null || c == null || !Boolean.TRUE.equals(c.get("pending"))) {
            return fail("该申请不存在或已处理");
        }
        m.put("status", "1");
        Map<String, Object> s = find(mStudents, "studentId", c.get("studentId"));
        String status = "1".equals(r.get("status")) ? "1" : "0";
        String text;
        if (status.equals("1")) {
            c.remove("pending");
            text = "管理员已同意你绑定" + s.get("studentName");
        } else {
            mContacts.remove(c);
            text = "管理员拒绝了你绑定" + s.get("studentName") + "的申请";
        }
        long to = lng(c, "customerId");
        mMsgs.add(obj("id", id(), "userId", to, "msgType", "8", "msgContent", text, "submitDate", now(), "status", "1"));
        push(to, "bindAffirm", obj("message", text, "status", status), "绑定结果", text);
        return ok("处理成功");
    }

    /** Removes a guardian; when it was the admin, the next guardian becomes admin. */
    private void unbind(Map<String, Object> s, Map<String, Object> c) {
        mContacts.remove(c);
        if (lng(s, "adminId") == lng(c, "customerId")) {
            s.put("adminId", 0L);
            for (Map<String, Object> g : where(mContacts, "studentId", s.get("studentId"))) {
                if (lng(g, "customerId") > 0 && !Boolean.TRUE.equals(g.get("pending"))) {
                    s.put("adminId", g.get("customerId"));
                    g.put("tag", "1");
                    break;
                }
            }
        }
    }

    /** The Device of api.md 3.2: the student, with the relation (nickname, pic) of one guardian. */
    private Map<String, Object> device(Map<String, Object> s, Map<String, Object> c) {
        Map<String, Object> d = pick(s, "studentId", "imei", "studentName", "avatar", "mobile", "ssex", "schoolName", "className");
        if (c != null) {
            d.put("nickname", c.get("nickname"));
            d.put("pic", c.get("pic"));
        }
        return d;
    }

    private Map<String, Object> guardian(Map<String, Object> s, long uid) {
        for (Map<String, Object> c : where(mContacts, "studentId", s.get("studentId"))) {
            if (uid > 0 && lng(c, "customerId") == uid && !Boolean.TRUE.equals(c.get("pending"))) {
                return c;
            }
        }
        return null;
    }

    private List<Map<String, Object>> guardians(Map<String, Object> s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : where(mContacts, "studentId", s.get("studentId"))) {
            if (lng(c, "customerId") > 0 && !Boolean.TRUE.equals(c.get("pending"))) {
                out.add(c);
            }
        }
        return out;
    }

    private Map<String, Object> contact(Map<String, Object> c) {
        return pick(c, "id", "studentId", "customerId", "nickname", "mobile", "shortNumber", "button", "sos", "tag", "pic");
    }

    /** The student a request concerns, under the parameter name that request uses. */
    private Map<String, Object> student(String n, BackendServer.Req r) {
        switch (n) {
            case "hear": case "updateuser": case "launch": case "set_power":
                return find(mStudents, "studentId", num(r.get("userId")));
            case "photo":
                return find(mStudents, "studentId", num(r.get("toUserId")));
            case "videocall":
                return find(mStudents, "studentId", num(r.get("number")));
            case "lastpoint":
                return r.get("stuId") != null ? find(mStudents, "studentId", num(r.get("stuId"))) : find(mStudents, "imei", r.get("imei"));
            case "attendance": case "get_power": case "getpointlist":
                return find(mStudents, "imei", r.get("imei"));
            case "delcontact": {
                Map<String, Object> c = find(mContacts, "id", num(r.get("id")));
                return c == null ? null : find(mStudents, "studentId", c.get("studentId"));
            }
            default:
                return find(mStudents, "studentId", num(r.get("studentId")));
        }
    }

    private void command(Map<String, Object> s, String cmd, Object... extra) {
        Map<String, Object> c = obj("imei", s.get("imei"), "studentId", s.get("studentId"), "cmd", cmd, "time", now());
        for (int i = 0; i < extra.length; i += 2) {
            c.put((String) extra[i], extra[i + 1]);
        }
        mCommands.add(c);
    }

    // ---- school-side data (seed)

    private Object schools(BackendServer.Req r) {
        String q = r.get("schoolName") == null ? "" : r.get("schoolName");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : seed("schools")) {
            if (str(s, "schoolName").contains(q)) {
                out.add(pick(s, "schoolId", "schoolName"));
            }
        }
        return data("成功", out);
    }

    private Object grades(BackendServer.Req r) {
        Map<String, Object> school = find(seed("schools"), "schoolId", num(r.get("schoolId")));
        List<Object> grades = school == null ? new ArrayList<>() : (List<Object>) school.get("grades");
        return obj("code", 1, "message", grades.isEmpty() ? "暂无年级信息" : "成功", "total", grades.size(), "data", grades);
    }

    private Object classes(BackendServer.Req r) {
        Map<String, Object> school = find(seed("schools"), "schoolId", num(r.get("schoolId")));
        List<Map<String, Object>> out = new ArrayList<>();
        if (school != null) {
            for (Map<String, Object> c : where((List<Map<String, Object>>) school.get("classes"), "grade", r.get("grade"))) {
                out.add(pick(c, "classId", "classname"));
            }
        }
        return obj("code", 1, "message", out.isEmpty() ? "暂无班级信息" : "成功", "total", out.size(), "data", out);
    }

    /** type "school": the school's notices; none: the class's; "all": both; "app": banner pictures. */
    private Object notices(BackendServer.Req r, Map<String, Object> s) {
        String type = r.get("type");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : seed("notices")) {
            boolean school = "school".equals(n.get("type")) && lng(n, "schoolId") == lng(s, "schoolId");
            boolean clazz = "class".equals(n.get("type")) && lng(n, "classId") == lng(s, "classId");
            boolean app = "app".equals(n.get("type")) && (lng(n, "schoolId") == 0 || lng(n, "schoolId") == lng(s, "schoolId"));
            if ("all".equals(type) ? school || clazz : "school".equals(type) ? school : "app".equals(type) ? app : type == null && clazz) {
                Map<String, Object> row = pick(n, "id", "type", "title", "content", "createDate");
                if (n.get("picture") != null) {
                    row.put("picture", url(r, (String) n.get("picture")));
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> String.valueOf(b.get("createDate")).compareTo(String.valueOf(a.get("createDate"))));
        return page(rows, r);
    }

    // ---- chat files

    private Object upload(BackendServer.Req r) {
        BackendServer.Part f = r.files.get("file");
        Map<String, Object> s = find(mStudents, "studentId", num(r.get("toUser")));
        if (f == null || s == null) {
            return fail(f == null ? "没有文件" : "设备不存在");
        }
        long from = num(r.get("fromUser"));
        Map<String, Object> c = guardian(s, from);
        String chatType = "0".equals(r.get("chatType")) ? "0" : "1";
        Map<String, Object> d = store(r, f, chatType, s.get("studentId"), from,
                c == null ? null : c.get("nickname"), c == null ? null : c.get("pic"));
        d.put("submitDate", stamp(r.get("submitDate")));
        d.put("duration", r.get("duration"));
        mChatFiles.add(obj("imei", s.get("imei"), "file", d));
        if (chatType.equals("0")) {
            for (Map<String, Object> g : guardians(s)) {
                if (lng(g, "customerId") != from) {
                    deliver(lng(g, "customerId"), d);
                }
            }
        }
        return ok("上传成功");
    }

    /** Keeps the file's bytes under a new name and returns its PushPara.Data. */
    private Map<String, Object> store(BackendServer.Req r, BackendServer.Part f, String chatType, Object to,
                                      Object from, Object fromName, Object fromPic) {
        int dot = f.filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : f.filename.substring(dot);
        long id = id();
        mFiles.put(id + ext, f.data);
        return obj("id", id, "fileName", r.base + "files/" + id + ext, "fileType", ext, "chatType", chatType,
                "toUser", to, "fromUser", from, "fromUserName", fromName, "fromUserPic", fromPic);
    }

    private void deliver(long uid, Map<String, Object> d) {
        mOffline.computeIfAbsent(uid, k -> new ArrayList<>()).add(d);
        push(uid, "upload", d, "新消息", d.get("fromUserName") + "发来一条" + (".jpg".equals(d.get("fileType")) ? "图片" : "语音"));
    }

    /** The caller's files not fetched yet, once. */
    private Object offline(long uid) {
        List<Map<String, Object>> one = new ArrayList<>();
        List<Map<String, Object>> group = new ArrayList<>();
        List<Map<String, Object>> list = mOffline.remove(uid);
        if (list != null) {
            for (Map<String, Object> d : list) {
                ("0".equals(d.get("chatType")) ? group : one).add(d);
            }
        }
        return data("成功", obj("oneList", one, "groupList", group));
    }

    /** A push the push cloud would carry to the user's phones: the PushPara body as JSON text. */
    private void push(long uid, String cmd, Map<String, Object> data, String title, String text) {
        Map<String, Object> u = find(mUsers, "userId", uid);
        Map<String, Object> body = obj("extra", obj("cmd", cmd, "data", data), "body", obj("title", title, "text", text, "ticker", text));
        mPushes.computeIfAbsent(uid, k -> new ArrayList<>())
                .add(obj("deviceToken", u == null ? null : u.get("deviceToken"), "body", BackendServer.GSON.toJson(body)));
    }

    // ---- what a watch sends (/watch/...)

    private Object watch(String n, BackendServer.Req r) {
        Map<String, Object> s = find(mStudents, "imei", r.get("imei"));
        String time = r.get("time") != null ? r.get("time") : now();
        switch (n) {
            case "location": {
                Map<String, Object> p = obj("imei", r.get("imei"), "lat", Double.parseDouble(r.get("lat")),
                        "lng", Double.parseDouble(r.get("lng")), "power", num(r.get("battery")),
                        "type", r.get("type") != null ? r.get("type") : "1", "thenDate", time);
                mPoints.add(p);
                if (s != null) {
                    for (Map<String, Object> g : guardians(s)) {
                        push(lng(g, "customerId"), "location", pick(p, "lat", "lng", "power", "type", "thenDate"), "定位", "手表位置已更新");
                    }
                }
                return ok("成功");
            }
            case "attendance":
                mSwipes.add(obj("imei", r.get("imei"), "attendanceTime", time, "accessType", "out".equals(r.get("access")) ? "2" : "1"));
                return ok("成功");
            case "upload": {
                BackendServer.Part f = r.files.get("file");
                if (f == null || s == null) {
                    return fail(f == null ? "没有文件" : "设备未绑定");
                }
                String chatType = "0".equals(r.get("chatType")) ? "0" : "1";
                Map<String, Object> d = store(r, f, chatType, s.get("studentId"), s.get("studentId"), s.get("studentName"), s.get("avatar"));
                d.put("submitDate", stamp(r.get("submitDate")));
                d.put("duration", r.get("duration") != null ? r.get("duration") : "0");
                for (Map<String, Object> g : guardians(s)) {
                    long uid = lng(g, "customerId");
                    if (chatType.equals("0") || r.get("toUser") == null || num(r.get("toUser")) == uid) {
                        Map<String, Object> one = new LinkedHashMap<>(d);
                        if (chatType.equals("1")) {
                            one.put("toUser", uid);
                        }
                        deliver(uid, one);
                    }
                }
                return data("成功", d.get("fileName"));
            }
        }
        return null;
    }

    // ---- what only a phone or a watch would see (/stub/...)

    private Object stub(String n, BackendServer.Req r) {
        switch (n) {
            case "smscode":
                return mCodes.containsKey(r.get("mobile")) ? data("成功", mCodes.get(r.get("mobile"))) : fail("没有发给该号码的验证码");
            case "commands":
                return data("成功", where(mCommands, "imei", r.get("imei")));
            case "chatfiles": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> f : where(mChatFiles, "imei", r.get("imei"))) {
                    out.add(f.get("file"));
                }
                return data("成功", out);
            }
            case "pushes": {
                List<Map<String, Object>> list = mPushes.remove(num(r.get("userId")));
                return data("成功", list == null ? new ArrayList<>() : list);
            }
        }
        return null;
    }

    // ---- small helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(String message) {
        return obj("code", 1, "message", message);
    }

    private static Map<String, Object> fail(String message) {
        return obj("code", 0, "message", message);
    }

    private static Map<String, Object> data(String message, Object data) {
        return obj("code", 1, "message", message, "data", data);
    }

    /** total + rows, one page of them when pageNum/pageSize are given. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, BackendServer.Req r) {
        int total = rows.size();
        if (r.get("pageSize") != null) {
            int size = (int) num(r.get("pageSize"));
            int from = Math.min(total, (int) Math.max(0, (num(r.get("pageNum")) - 1) * size));
            rows = rows.subList(from, Math.min(total, from + size));
        }
        return obj("code", 1, "message", "成功", "total", total, "rows", rows);
    }

    private static Map<String, Object> rows(List<Map<String, Object>> table, long sid, String message, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : where(table, "studentId", sid)) {
            out.add(pick(row, keys));
        }
        return obj("code", 1, "message", message, "total", out.size(), "rows", out);
    }

    /** The row named by the parameter id (of this student), or a new one when id is absent or 0. */
    private Map<String, Object> upsert(List<Map<String, Object>> table, BackendServer.Req r, long sid) {
        long id = num(r.get("id"));
        if (id > 0) {
            return find(where(table, "studentId", sid), "id", id);
        }
        Map<String, Object> row = obj("id", id(), "studentId", sid);
        table.add(row);
        return row;
    }

    private static void set(Map<String, Object> row, BackendServer.Req r, String... keys) {
        for (String k : keys) {
            if (r.get(k) != null) {
                row.put(k, r.get(k));
            }
        }
    }

    private Map<String, Object> user(BackendServer.Req r, Map<String, Object> me) {
        Map<String, Object> u = find(mUsers, "userId", num(r.get("userId")));
        return u != null ? u : me;
    }

    private List<Map<String, Object>> seed(String key) {
        return (List<Map<String, Object>>) mSeed.get(key);
    }

    private static String url(BackendServer.Req r, String path) {
        return path == null || path.startsWith("http") ? path : r.base + path;
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, String key, Object value) {
        List<Map<String, Object>> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Rows whose key equals value, numbers compared by value (seed numbers are longs). */
    private static List<Map<String, Object>> where(List<Map<String, Object>> table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                out.add(row);
            }
        }
        return out;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) {
            out.put(k, row.get(k));
        }
        return out;
    }

    private static String str(Map<String, Object> row, String key) {
        return row.get(key) == null ? "" : String.valueOf(row.get(key));
    }

    private static long lng(Map<String, Object> row, String key) {
        return row == null ? 0 : num(String.valueOf(row.get(key)));
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("\\d{11}");
    }

    private long id() {
        return ++mNextId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A chat file's submitDate in epoch milliseconds: the sender's yyyyMMddHHmmss, else the time it arrived. */
    private static long stamp(String sent) {
        try {
            return sent == null ? System.currentTimeMillis() : new SimpleDateFormat("yyyyMMddHHmmss").parse(sent).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("submitDate " + sent, e);
        }
    }

    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
