/*
 * Builds every backend address once, when the class loads, from BASE. The constants are plain
 * strings, so a server property set after the first use of UrlConfig changes none of them. PATH is
 * also fixed at load from Environment.getExternalStorageDirectory() and ends in a slash, so a file
 * name can be appended directly.
 */
package com.drameria.an.xing.watch.configs;

import android.os.Environment;

/**
 * Backend addresses. The server is found through the system property "xing.server"
 * (default http://localhost:8080/); each URL is BASE + "app/" + the member's name in lower case.
 */
public class UrlConfig {
    /**
     * The property is read only once, so it must be set before anything touches UrlConfig. The
     * default ends in a slash, which the "app/..." suffixes rely on; a value without the trailing
     * slash joins straight onto "app/" and loses the path separator.
     */
    public static final String BASE = System.getProperty("xing.server", "http://localhost:8080/");

    /*下载文件保存目录*/
    public static final String PATH = Environment.getExternalStorageDirectory() + "/xing/";

    /**
     * Each endpoint is a full URL, BASE followed by "app/" and a path segment, so it is passed to
     * the HTTP layer as is.
     */
    public static final String ATTENDANCE = BASE + "app/attendance";
    public static final String BINDCHECK = BASE + "app/bindcheck";
    public static final String BINDDEVICE = BASE + "app/binddevice";
    public static final String CHECKSOFTVERSION = BASE + "app/checksoftversion";
    public static final String CLASS_INFO_LIST = BASE + "app/class_info_list";
    /**
     * The path is app/clcok_list, spelled exactly as the constant name.
     */
    public static final String CLCOK_LIST = BASE + "app/clcok_list";
    public static final String COURSE = BASE + "app/course";
    public static final String DELCONTACT = BASE + "app/delcontact";
    public static final String DEVICE_LIST = BASE + "app/device_list";
    public static final String EDITCONTACT = BASE + "app/editcontact";
    public static final String GETAROUNDLIST = BASE + "app/getaroundlist";
    public static final String GETCONTACT = BASE + "app/getcontact";
    public static final String GETMSGLIST = BASE + "app/getmsglist";
    public static final String GETPOINTLIST = BASE + "app/getpointlist";
    public static final String GET_POWER = BASE + "app/get_power";
    public static final String GREAT_INFO_LIST = BASE + "app/great_info_list";
    public static final String HEAR = BASE + "app/hear";
    public static final String HOMEWORK = BASE + "app/homework";
    public static final String LASTPOINT = BASE + "app/lastpoint";
    public static final String LAUNCH = BASE + "app/launch";
    public static final String LOGIN = BASE + "app/login";
    public static final String MENU = BASE + "app/menu";
    public static final String MODIFY = BASE + "app/modify";
    public static final String NOTICES = BASE + "app/notices";
    public static final String OFFLINE_MSG = BASE + "app/offline_msg";
    public static final String PHOTO = BASE + "app/photo";
    public static final String REGISTER = BASE + "app/register";
    public static final String RELIEVEDEVICE = BASE + "app/relievedevice";
    public static final String SAFE_AROUND = BASE + "app/safe_around";
    public static final String SAVECONTACT = BASE + "app/savecontact";
    public static final String SAVEDEVICETOKEN = BASE + "app/savedevicetoken";
    public static final String SAVE_CLOCK = BASE + "app/save_clock";
    public static final String SCHOOL_DEL = BASE + "app/school_del";
    public static final String SCHOOL_INFO_LIST = BASE + "app/school_info_list";
    public static final String SCHOOL_LIST = BASE + "app/school_list";
    public static final String SCHOOL_SAVE = BASE + "app/school_save";
    public static final String SENDVERIFYCODE = BASE + "app/sendverifycode";
    public static final String SET_POWER = BASE + "app/set_power";
    public static final String UPDATEUSER = BASE + "app/updateuser";
    public static final String UPLOAD_FILE = BASE + "app/upload_file";
    public static final String STUDENT_BY_IMEI = BASE + "app/student_by_imei";

    /*视频通话通知 (GET)*/
    public static String videoCall(String number) {
        // Unlike the constants, this is built on each call: videoCall("123") ends with
        // app/videocall?number=123, and by Java string concatenation a null number gives
        // number=null.
        return BASE + "app/videocall?number=" + number;
    }
}
