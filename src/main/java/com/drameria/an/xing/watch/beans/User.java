/*
 * The user's id and mobile number; Serializable and read-only after creation.
 */
package com.drameria.an.xing.watch.beans;

import java.io.Serializable;

public class User implements Serializable {
    private int userId;
    private String mobile;

    public int getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }
}
