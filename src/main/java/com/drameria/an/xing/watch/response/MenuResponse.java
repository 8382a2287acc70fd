/*
 * Adds a list of Menu entries to the code and message of BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Menu;
import java.util.List;

public class MenuResponse extends BaseResponse {
    private List<Menu> data;

    public List<Menu> getData() {
        return data;
    }
}
