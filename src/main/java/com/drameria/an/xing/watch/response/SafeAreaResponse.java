/*
 * Adds a total count and SafeArea rows to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.SafeArea;
import java.util.List;

public class SafeAreaResponse extends BaseResponse {
    private int total;
    private List<SafeArea> rows;

    public int getTotal() {
        return total;
    }

    public List<SafeArea> getRows() {
        return rows;
    }
}
