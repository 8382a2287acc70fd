/*
 * Adds a list of School entries to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.School;
import java.util.List;

public class SchoolResponse extends BaseResponse {
    private List<School> data;

    public List<School> getData() {
        return data;
    }
}
