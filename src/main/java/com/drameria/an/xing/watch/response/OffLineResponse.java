/*
 * Reply with its own code and a nested Data object that holds two separate lists of PushPara.Data
 * items, oneList and groupList, each with its own getter.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.PushPara;
import java.util.List;

public class OffLineResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<PushPara.Data> oneList;
        private List<PushPara.Data> groupList;

        public List<PushPara.Data> getOneList() {
            return oneList;
        }

        public List<PushPara.Data> getGroupList() {
            return groupList;
        }
    }
}
