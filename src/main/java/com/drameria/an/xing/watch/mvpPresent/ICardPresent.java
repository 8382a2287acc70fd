package com.drameria.an.xing.watch.mvpPresent;

/**
 * Presenter contract for the card screen: baby info, device orders and app launch.
 */
public interface ICardPresent {

    /**
     * 保存宝贝信息
     *  @param name
     * @param sex
     * @param date
     * @param weight
     */
    void saveBabyInfo(String name, String sex, String date, String weight);

    /**
     * 拍照指令
     */
    void photoOrder();

    void hearOrder();

    /**
     * 上传宝贝设备信息
     * @param heart
     */
    void upDeviceInfo(int heart);

    /**
     * launchAPP
     * @param  url
     */
    void launchOrder(String url);






}
