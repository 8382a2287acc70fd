package com.drameria.an.xing.watch.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {
	
	public static String PREFERENCE_NAME = "huanxiang_pref";
	
	/**
	 * @功能 保存字符串
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 value 变量值
	 * @返回值 boolean true 成功，false 失败
	 */
	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		return editor.commit();
		
	}
	
	/**
	 * @功能 获取字符串
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 String 相应的变量值，默认返回null
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}
	
	/**
	 * @功能 获取字符串
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 defValue 若取不到值，则使用此默认值
	 * @返回值 String 相应的变量值
	 */
	public static String getString(Context context, String key, String defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getString(key, defValue);
		
	}
	
	/**
	 * @功能 保存int数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 value 变量值
	 * @返回值 boolean true 成功，false 失败
	 */
	public static boolean putInt(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		return editor.commit();
		
	}

	/**
	 * @功能 获取int数值
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 int 相应的变量值，默认返回-1
	 */
	public static int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	/**
	 * @功能 获取int数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 defValue 若取不到值，则使用此默认值
	 * @返回值 int 相应的变量值
	 */
	public static int getInt(Context context, String key, int defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getInt(key, defValue);
		
	}
	
	/**
	 * @功能 保存long数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 value 变量值
	 * @返回值 boolean true 成功，false 失败
	 */
	public static boolean putLong(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, value);
		return editor.commit();
		
	}

	/**
	 * @功能 获取long数值
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 long 相应的变量值，默认返回-1
	 */
	public static long getLong(Context context, String key) {
		return getLong(context, key, -1);
	}

	
	/**
	 * @功能 获取long数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 defValue 若取不到值，则使用此默认值
	 * @返回值 long 相应的变量值
	 */
	public static long getLong(Context context, String key, long defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getLong(key, defValue);
		
	}
	
	/**
	 * @功能 保存float数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 value 变量值
	 * @返回值 boolean true 成功，false 失败
	 */
	public static boolean putFloat(Context context, String key, float value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(key, value);
		return editor.commit();
		
	}

	/**
	 * @功能 获取float数值
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 float 相应的变量值，默认返回-1
	 */
	public static float getFloat(Context context, String key) {
		return getFloat(context, key, -1);
	}

	/**
	 * @功能 获取Float数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 defValue 若取不到值，则使用此默认值
	 * @返回值 float 相应的变量值
	 */
	public static float getFloat(Context context, String key, float defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getFloat(key, defValue);
		
	}
	
	/**
	 * @功能 保存boolean型数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 value 变量值
	 * @返回值 boolean true 成功，false 失败
	 */
	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
		
	}

	/**
	 * @功能 获取Boolean型数值
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 boolean 相应的变量值，默认返回false
	 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	
	/**
	 * @功能 获取Boolean型数值
	 * @参数 context
	 * @参数 key 变量名
	 * @参数 defValue 若取不到值，则使用此默认值
	 * @返回值 boolean 相应的变量值
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		return settings.getBoolean(key, defValue);
	}

	/**
	 * @功能 清除所有数据
	 * @参数 context
	 * @返回值 void
	 */
	public static void clearData(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		settings.edit().clear().commit();
	}
	
	/**
	 * @功能 清除单个数据
	 * @参数 context
	 * @参数 key 变量名
	 * @返回值 void
	 */
	public static void removeData(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(
				PREFERENCE_NAME, Context.MODE_MULTI_PROCESS);
		settings.edit().remove(key).commit();
	}
}
