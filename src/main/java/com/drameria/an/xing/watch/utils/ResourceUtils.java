/*
 * Maps between string codes and drawable resource ids for the app's icons. getResourceByName picks
 * an icon for one of four fixed labels. getImgeResourse turns an avatar code into its mipmap id,
 * and getImgeId turns that id back into the code, so a choice can be stored as text and restored
 * as an image. Codes "1" to "11" select the icon_user images and "101" to "118" select the ic_st
 * images. Unknown values fall back to icon_user_11, or to its code "11".
 */
package com.drameria.an.xing.watch.utils;

import com.drameria.an.xing.watch.R;

public class ResourceUtils {
	
	/**
	 * Any other label returns main_rfid, the same icon as the first label. A null name throws
	 * NullPointerException, because equals is called on it.
	 */
	public static int getResourceByName(String name){
		if(name.equals("今日考勤")){
			return R.mipmap.main_rfid;
		}
		if(name.equals("今日作业")){
			return R.mipmap.main_note;
		}
		if(name.equals("今日课程")){
			return R.mipmap.main_class;
		}
		if(name.equals("校园通知")){
			return R.mipmap.main_notify;
		}
		return R.mipmap.main_rfid;
	}
	
	public static int getImgeResourse(String name){
		// Unlike getResourceByName, this method accepts null and returns icon_user_11, the same
		// result as code "11".
		if(name == null ){
			return R.mipmap.icon_user_11;
		}
		if(name.equals("1")){
			return R.mipmap.icon_user_01;
		}
		if(name.equals("2")){
			return R.mipmap.icon_user_02;
		}
		if(name.equals("3")){
			return R.mipmap.icon_user_03;
		}
		if(name.equals("4")){
			return R.mipmap.icon_user_04;
		}
		if(name.equals("5")){
			return R.mipmap.icon_user_05;
		}
		if(name.equals("6")){
			return R.mipmap.icon_user_06;
		}
		if(name.equals("7")){
			return R.mipmap.icon_user_07;
		}
		if(name.equals("8")){
			return R.mipmap.icon_user_08;
		}
		if(name.equals("9")){
			return R.mipmap.icon_user_09;
		}
		if(name.equals("10")){
			return R.mipmap.icon_user_10;
		}
		if(name.equals("11")){
			return R.mipmap.icon_user_11;
		}
		// The codes jump from "11" to "101", so "12" to "100" are not recognised and fall through
		// to the default.
		if(name.equals("101")){
			return R.mipmap.ic_st1;
		}
		if(name.equals("102")){
			return R.mipmap.ic_st2;
		}
		if(name.equals("103")){
			return R.mipmap.ic_st3;
		}
		if(name.equals("104")){
			return R.mipmap.ic_st4;
		}
		if(name.equals("105")){
			return R.mipmap.ic_st5;
		}
		if(name.equals("106")){
			return R.mipmap.ic_st6;
		}
		if(name.equals("107")){
			return R.mipmap.ic_st7;
		}
		if(name.equals("108")){
			return R.mipmap.ic_st8;
		}
		if(name.equals("109")){
			return R.mipmap.ic_st9;
		}
		if(name.equals("110")){
			return R.mipmap.ic_st10;
		}
		if(name.equals("111")){
			return R.mipmap.ic_st11;
		}
		if(name.equals("112")){
			return R.mipmap.ic_st12;
		}
		if(name.equals("113")){
			return R.mipmap.ic_st13;
		}
		if(name.equals("114")){
			return R.mipmap.ic_st14;
		}
		if(name.equals("115")){
			return R.mipmap.ic_st15;
		}
		if(name.equals("116")){
			return R.mipmap.ic_st16;
		}
		if(name.equals("117")){
			return R.mipmap.ic_st17;
		}
		if(name.equals("118")){
			return R.mipmap.ic_st18;
		}

		// Default for unknown codes such as "0" or "119", the same image that null and "11" give.
		return R.mipmap.icon_user_11;
	}

	/**
	 * Inverse of getImgeResourse: for each code c that method recognises,
	 * getImgeId(getImgeResourse(c)) returns c; for example, ic_st3 gives "103". Ids of other
	 * resources, such as main_rfid, come back as "11".
	 */
	public static String getImgeId(int resId){

		if(resId == R.mipmap.icon_user_01){
			return "1";
		}
		if(resId == R.mipmap.icon_user_02){
			return "2";
		}
		if(resId == R.mipmap.icon_user_03){
			return "3";
		}
		if(resId == R.mipmap.icon_user_04){
			return "4";
		}
		if(resId == R.mipmap.icon_user_05){
			return "5";
		}
		if(resId == R.mipmap.icon_user_06){
			return "6";
		}
		if(resId == R.mipmap.icon_user_07){
			return "7";
		}
		if(resId == R.mipmap.icon_user_08){
			return "8";
		}
		if(resId == R.mipmap.icon_user_09){
			return "9";
		}
		if(resId == R.mipmap.icon_user_10){
			return "10";
		}
		if(resId == R.mipmap.icon_user_11){
			return "11";
		}
		if(resId == R.mipmap.ic_st1){
			return "101";
		}
		if(resId == R.mipmap.ic_st2){
			return "102";
		}
		if(resId == R.mipmap.ic_st3){
			return "103";
		}
		if(resId == R.mipmap.ic_st4){
			return "104";
		}
		if(resId == R.mipmap.ic_st5){
			return "105";
		}
		if(resId == R.mipmap.ic_st6){
			return "106";
		}
		if(resId == R.mipmap.ic_st7){
			return "107";
		}
		if(resId == R.mipmap.ic_st8){
			return "108";
		}
		if(resId == R.mipmap.ic_st9){
			return "109";
		}
		if(resId == R.mipmap.ic_st10){
			return "110";
		}
		if(resId == R.mipmap.ic_st11){
			return "111";
		}
		if(resId == R.mipmap.ic_st12){
			return "112";
		}
		if(resId == R.mipmap.ic_st13){
			return "113";
		}
		if(resId == R.mipmap.ic_st14){
			return "114";
		}
		if(resId == R.mipmap.ic_st15){
			return "115";
		}
		if(resId == R.mipmap.ic_st16){
			return "116";
		}
		if(resId == R.mipmap.ic_st17){
			return "117";
		}
		if(resId == R.mipmap.ic_st18){
			return "118";
		}

		return "11";
	}
}
