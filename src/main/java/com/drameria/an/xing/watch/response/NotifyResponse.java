/*
 * Reply holding a total count and a list of Notify entries, with no code field.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Notify;
import java.util.List;

public class NotifyResponse {
    private int total;
    private List<Notify> rows;

    public int getTotal() {
        return total;
    }

    public List<Notify> getRows() {
        return rows;
    }
}
