package com.drameria.an.xing.watch.mvpPresent;

/**
 * Presenter contract for the card screen: baby info, device orders and app launch.
 */
public interface ICardPresent {

    /**
     * 保存宝贝信息
     *  @param username
     * @param mobile
     * @param sex
     * @param avatar
     */
    void saveBabyInfo(String username, String mobile, String sex, String avatar);

    /**
     * 拍照指令
     */
    void photoOrder();

    void hearOrder();

    /**
     * 上传宝贝设备信息
     * @param resId
     */
    void upDeviceInfo(int resId);

    /**
     * launchAPP
     * @param  cmd
     */
    void launchOrder(String cmd);






}
