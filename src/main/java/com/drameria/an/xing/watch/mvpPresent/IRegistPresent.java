/*
 * Registration presenter contract: request a code, register, and set up a time TextView.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.widget.TextView;

public interface IRegistPresent {

         void getCode();

         void regist();

        void setTextTime(TextView textTime);
}
