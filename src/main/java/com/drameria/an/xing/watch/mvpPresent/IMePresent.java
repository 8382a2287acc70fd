/*
 * Presenter contract to update the user's profile from a HeadInfo.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.HeadInfo;

public interface IMePresent {
    void updateUserInfo(final HeadInfo info);
}
