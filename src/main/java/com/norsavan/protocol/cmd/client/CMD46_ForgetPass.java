/*
 * Carries the three values of a forgotten-password request. getBytes copies user, email and locale
 * into a CMD46_Object, serializes it with the shared Gson and prefixes the 0x46 command byte
 * through ProtocolUtil.getBytes. fromBytes parses the JSON after byte 0 back into the same three
 * fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.CMD46_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD46_ForgetPass extends ClientCommand {

	public static final byte Command = 0x46;

	/*
	 * <pre>
	 *    {
	 *    	 user: User name,
	 * 	     email: User email,
	 *       locale: String,
	 *    }
	 * </pre>
	 */
	public String user;
	/**
	 * Email of the account, sent alongside user; nothing here requires either value to be set.
	 */
	public String email;
	/**
	 * Locale string passed through unchanged into the JSON.
	 */
	public String locale;

	public CMD46_ForgetPass(){
		CMDByte = Command;
	}

	public CMD46_ForgetPass(String user, String email, String locale) {
		CMDByte = Command;
		this.user = user;
		this.email = email;
		this.locale = locale;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		CMD46_Object obj = new CMD46_Object(user, email, locale);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD46_ForgetPass result = this;
		if( bytes == null ){
			result = null;
		}
		else{
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}

			Gson gson = ProtocolUtil.getGsonInstance();
			// Fields missing from the JSON come back as null, since Gson leaves unset String
			// fields at their default.
			CMD46_Object obj = gson.fromJson(str, CMD46_Object.class);
			this.user = obj.user;
			this.email= obj.email;
			this.locale = obj.locale;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", locale:").append(locale);
		return sb.toString();
	}

}
