/*
 * ORMLite entity for one row of the msg table. It holds a user name, the conversation uid, the
 * local audio paths for sent and received voice, a received picture path, the creation time and
 * duration as strings, and three string status flags for sent, read and uploaded. The COLUMNNAME
 * constants name the columns for both the annotations and MessageDao's query builders. Fields
 * marked useGetSet are read and written through their accessors. The class is Serializable, so
 * instances can be written with Java serialization.
 */
package com.drameria.an.xing.watch.sqlite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = MsgBean.COLUMNNAME_TABLE)
public class MsgBean implements Serializable{
	public static final String COLUMNNAME_TABLE = "msg";
	public static final String COLUMNNAME_ID = "id";
	public static final String COLUMNNAME_USER_NAME = "userName";
	public static final String COLUMNNAME_UID = "uid";
	public static final String COLUMNNAME_FILE_NAME = "fileName";
	public static final String COLUMNNAME_PATH = "path";
	public static final String COLUMNNAME_CREATE_TIME = "createTime";
	public static final String COLUMNNAME_DUARTION  = "duartion";
	public static final String COLUMNNAME_IFSENT  = "ifSent"; //是否已发送
	public static final String COLUMNNAME_IFREAD  = "ifRead";//是否已读（已播放）
	public static final String COLUMNNAME_IFUP  = "ifUp";//是否上传完成
	public static final String COLUMNNAME_PICURL  = "picUrl";//接收到的图片本地路径
	public static final String COLUMNNAME_PATH_DOWN  = "path_down";//接收到的消息语音本地路径

	/**
	 * Assigned by the database on insert. MessageDao orders by this column in descending order to
	 * get the newest rows first.
	 */
	@DatabaseField(columnName = COLUMNNAME_ID, generatedId = true)
	private int id;//自增ID
	/**
	 * Unique: inserting a second row with the same non-null pathDown fails with an SQLException,
	 * which BaseDao.insert only prints. SQLite still allows several rows with a null value here.
	 */
	@DatabaseField(columnName = COLUMNNAME_PATH_DOWN, unique = true, useGetSet = true)
	private String pathDown;//接收到的消息语音本地路径
	@DatabaseField(columnName = COLUMNNAME_USER_NAME, useGetSet = true)
	private String userName;
	/**
	 * Conversation key used by every MessageDao filter: a contact's student id, or the student id
	 * followed by "group" for the group chat.
	 */
	@DatabaseField(columnName = COLUMNNAME_UID, useGetSet = true)
	private String uid;
	@DatabaseField(columnName = COLUMNNAME_FILE_NAME, useGetSet = true)
	private String fileName;
	@DatabaseField(columnName = COLUMNNAME_PATH, useGetSet = true)
	private String path;
	@DatabaseField(columnName = COLUMNNAME_CREATE_TIME, useGetSet = true)
	private String createTime;
	@DatabaseField(columnName = COLUMNNAME_DUARTION, useGetSet = true)
	private String duartion;
	@DatabaseField(columnName = COLUMNNAME_IFSENT, useGetSet = true)
	private String ifSent;
	/**
	 * Stored as text. MessageDao counts a row as unread only when this equals "0".
	 */
	@DatabaseField(columnName = COLUMNNAME_IFREAD, useGetSet = true)
	private String ifRead;
	@DatabaseField(columnName = COLUMNNAME_IFUP, useGetSet = true)
	private String ifUp;
	@DatabaseField(columnName = COLUMNNAME_PICURL, useGetSet = true)
	private String picUrl;
	/**
	 * Public and unannotated, so it is kept only in memory and is false again on every object
	 * loaded from the database.
	 */
	public boolean ifPlaying = false;



	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDuartion() {
		return duartion;
	}

	public void setDuartion(String duartion) {
		this.duartion = duartion;
	}

	public String getIfSent() {
		return ifSent;
	}

	public void setIfSent(String ifSent) {
		this.ifSent = ifSent;
	}

	public String getIfRead() {
		return ifRead;
	}

	public void setIfRead(String ifRead) {
		this.ifRead = ifRead;
	}

	public String getIfUp() {
		return ifUp;
	}

	public void setIfUp(String ifUp) {
		this.ifUp = ifUp;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public boolean isIfPlaying() {
		return ifPlaying;
	}

	public void setIfPlaying(boolean ifPlaying) {
		this.ifPlaying = ifPlaying;
	}

	public String getPathDown() {
		return pathDown;
	}

	public void setPathDown(String pathDown) {
		this.pathDown = pathDown;
	}
}
