/*
 * Adds a list of TraceData entries to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.TraceData;
import java.util.List;

public class TraceResponse extends BaseResponse {
    private List<TraceData> data;

    public List<TraceData> getData() {
        return data;
    }
}
