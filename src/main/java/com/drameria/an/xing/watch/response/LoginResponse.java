/*
 * Login reply that adds a nested Data object to the BaseResponse code and message; Data pairs the
 * User with a token string.
 */
package com.drameria.an.xing.watch.response;

import com.drameria.an.xing.watch.beans.User;

public class LoginResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private User user;
        private String token;

        public User getUser() {
            return user;
        }

        public String getToken() {
            return token;
        }
    }
}
