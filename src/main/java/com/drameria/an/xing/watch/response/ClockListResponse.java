package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.ClockBean;
import java.util.List;

public class ClockListResponse {
    private String message;
    private List<ClockBean> rows;

    public String getMessage() {
        return message;
    }

    public List<ClockBean> getRows() {
        return rows;
    }
}
