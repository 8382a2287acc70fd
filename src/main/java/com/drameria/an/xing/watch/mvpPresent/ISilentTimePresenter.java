/*
 * Declares list, add, toggle and delete calls for silent times; delete takes a row position and a
 * swipe Closeable.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.SilentTime;
import com.yanzhenjie.recyclerview.swipe.Closeable;

public interface ISilentTimePresenter {

	void getList();

	void addSilentTime();

	void changeSwitch(SilentTime silentTime);

	void delSilentTime(int position, Closeable closeable);


}
