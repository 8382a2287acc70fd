/*
 * Adds a total count and a list of SilentTime rows to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.SilentTime;
import java.util.List;

public class SilentTimeListResponse extends BaseResponse {
    private int total;
    private List<SilentTime> rows;

    public int getTotal() {
        return total;
    }

    public List<SilentTime> getRows() {
        return rows;
    }
}
