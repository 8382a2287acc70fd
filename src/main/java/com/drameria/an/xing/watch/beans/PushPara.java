/*
 * Push message in two nested parts: Extra holds a command string cmd and a Data payload, Body
 * holds title, text and ticker. Data is one flat class whose fields span chat files, text
 * messages, contact ids, status and location with power; nothing here ties a field to a cmd value.
 * No class here has setters, so objects are filled only through reflection or deserialization.
 */
package com.drameria.an.xing.watch.beans;

/**
 * A push message (body of the push, also the items of OFFLINE_MSG).
 */
public class PushPara {
    /**
     * Either part is null on an object made without it, so chains like getExtra().getData() need a
     * null check at each step.
     */
    private Extra extra;
    private Body body;

    public Extra getExtra() {
        return extra;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Pairs the command name with its payload.
     */
    public static class Extra {
        private String cmd;
        private Data data;

        public String getCmd() {
            return cmd;
        }

        public Data getData() {
            return data;
        }
    }

    /**
     * Numeric fields (contactId, power, lat, lng) read 0 when absent, string fields read null.
     */
    public static class Data {
        private String id;
        private String fileType;
        private String fileName;
        private String submitDate;
        /**
         * A string, so any caller needing a number parses it itself.
         */
        private String duration;
        private String chatType;
        private String toUser;
        private String fromUser;
        private String fromUserName;
        private String fromUserPic;
        private String msgContent;
        private int contactId;
        private String message;
        private String status;
        private double lat;
        private double lng;
        private int power;
        private String thenDate;
        private String type;

        public String getId() {
            return id;
        }

        public String getFileType() {
            return fileType;
        }

        public String getFileName() {
            return fileName;
        }

        public String getSubmitDate() {
            return submitDate;
        }

        public String getDuration() {
            return duration;
        }

        public String getChatType() {
            return chatType;
        }

        public String getToUser() {
            return toUser;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getFromUserPic() {
            return fromUserPic;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public int getContactId() {
            return contactId;
        }

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public int getPower() {
            return power;
        }

        public String getThenDate() {
            return thenDate;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Display text of the push: title, body text and ticker.
     */
    public static class Body {
        private String title;
        private String text;
        private String ticker;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getTicker() {
            return ticker;
        }
    }
}
