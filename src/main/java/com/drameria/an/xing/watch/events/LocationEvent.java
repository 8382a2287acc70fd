/*
 * Wraps one PushPara.Data, given to the constructor and replaceable with setData; declaring that
 * constructor removes the default no-argument one.
 */
package com.drameria.an.xing.watch.events;

import com.drameria.an.xing.watch.beans.PushPara;

public class LocationEvent {
    PushPara.Data data;

    public PushPara.Data getData() {
        return data;
    }

    public void setData(PushPara.Data data) {
        this.data = data;
    }

    public LocationEvent(PushPara.Data data){
        this.data = data;
    }
}
