/*
 * Reply holding a total count and a list of BannerBean rows, with no code or message field.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.BannerBean;
import java.util.List;

public class BannerResponse {
    private int total;
    private List<BannerBean> rows;

    public int getTotal() {
        return total;
    }

    public List<BannerBean> getRows() {
        return rows;
    }
}
