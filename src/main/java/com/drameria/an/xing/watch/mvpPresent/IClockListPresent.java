/*
 * Presenter contract to list clocks and save one, with or without a dialog.
 */
package com.drameria.an.xing.watch.mvpPresent;

import com.drameria.an.xing.watch.beans.ClockBean;

public interface IClockListPresent {

        void getList();
        void setClock(ClockBean resultBean, boolean showDialog);

}
