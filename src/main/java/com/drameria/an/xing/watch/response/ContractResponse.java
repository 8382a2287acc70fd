/*
 * Reply with its own code field and a list of Contract entries, outside BaseResponse.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.Contract;
import java.util.List;

public class ContractResponse {
    private int code;
    private List<Contract> data;

    public int getCode() {
        return code;
    }

    public List<Contract> getData() {
        return data;
    }
}
