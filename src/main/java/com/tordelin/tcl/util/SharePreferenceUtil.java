/*
 * Wraps one SharedPreferences file in private mode, by default "userinfo", with a typed setter and
 * getter per key. Every setter writes through the single Editor made in the constructor and calls
 * commit, which saves to storage synchronously before returning. Getters return "" for a missing
 * string, false for a missing flag and -1 for a missing version.
 */
package com.tordelin.tcl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPrefereces工具类，保存数据
 */
public class SharePreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public static final String USER_SHAREPRE_FILE = "userinfo";

	public SharePreferenceUtil(Context context, String file_name) {
		sp = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences(USER_SHAREPRE_FILE,
				Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * 保存登录信息
	 */
	private static final String ISLOGIN = "islogin";

	/**
	 * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
	 */
	public void setIsLogin(Boolean islogin) {
		editor.putBoolean(ISLOGIN, islogin);
		editor.commit();
	}

	public boolean getIsLogin() {
		return sp.getBoolean(ISLOGIN, false);
	}

	/**
	 * 用户登录成功之后的token信息
	 */
	private static final String TOKEN = "token";

	public void setToken(String token) {
		editor.putString(TOKEN, token);
		editor.commit();
	}
	
	/**
	 * 保存获取的设备Mac地址
	 */
	private static final String DEVICE_ID = "deviceid";
	
	public void setDeviceId(String data){
		editor.putString(DEVICE_ID, data);
		editor.commit();
	}
	
	public String getDeviceId(){
		return sp.getString(DEVICE_ID, "");
	}

	public String getToken() {
		return sp.getString(TOKEN, "");
	}

	/**
	 * 保存用户手机号
	 */
	private static final String USER_PHONE = "user_phone";

	public void setPhone(String phone) {
		editor.putString(USER_PHONE, phone);
		editor.commit();
	}

	public String getPhone() {
		return sp.getString(USER_PHONE, "");
	}

	/**
	 * 保存用户密码
	 */

	private static final String USER_PW = "user_pw";

	public void setPw(String pw) {
		editor.putString(USER_PW, pw);
		editor.commit();
	}

	public String getPw() {
		return sp.getString(USER_PW, "");
	}

	/**
	 * 保存是否记住密码
	 */
	private static final String IS_REMEBER_PW = "remember_pw";

	/**
	 * As with setIsLogin, a null Boolean throws NullPointerException when unboxed.
	 */
	public void setIsRemember_pw(Boolean is_remberber) {
		editor.putBoolean(IS_REMEBER_PW, is_remberber);
		editor.commit();
	}

	public boolean getIsRemember_pw() {
		return sp.getBoolean(IS_REMEBER_PW, false);
	}

	/**
	 * 保存用户头像地址
	 * 
	 * @param img_url
	 */
	private static final String USER_IMG_URL = "img_url";

	public void setImg_Url(String img_url) {
		editor.putString(USER_IMG_URL, img_url);
		editor.commit();
	}

	public String getImg_Url() {
		return sp.getString(USER_IMG_URL, "");
	}

	private static final String USERNAME = "user_name";
	private static final String USER_EXIT = "user_exit";

	public void setName(String name) {
		editor.putString(USERNAME, name);
		editor.commit();
	}

	public String getName() {
		return sp.getString(USERNAME, "");
	}

	public void setName_EXIT(boolean isExit) {
		editor.putBoolean(USER_EXIT, isExit);
		editor.commit();
	}

	public boolean getName_EXIT() {
		return sp.getBoolean(USER_EXIT, false);
	}

	/**
	 * 保存当前APP版本号
	 */
	private static final String VERSION = "version";

	public void setVersion(int version) {
		editor.putInt(VERSION, version);
		editor.commit();
	}

	/**
	 * A result of -1 means no version has been saved yet.
	 */
	public int getVersion() {
		return sp.getInt(VERSION, -1);
	}
}
