/*
 * Sends the registration details (user, email, phone, locale and the check method) as one JSON
 * object after the 0x48 command byte, and reads them back from bytes in the same layout. getBytes
 * packs the five values into a Query object and serializes it with the shared Gson. fromBytes
 * parses the text after byte 0 as a Query and copies every field back. CMD4C_CheckEmailOrPhone
 * reuses both methods under its own command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.Query;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD48_RegisterWithMethod extends ClientCommand {

	public static final byte Command = 0x48;

	/*
	 * <pre>
	 *    {
	 *    	 user: User name,
	 * 	     email: User email
	 *       ...........
	 *       locale: String
	 *    }
	 * </pre>
	 */
	public String user ;
	public String email;
	public String locale;
	public String phone;
	/**
	 * Passed through unchanged; nothing here checks it against the email or phone fields.
	 */
	public String method; //by email or phone for check

	public CMD48_RegisterWithMethod(){
		CMDByte = Command;
	}

	public CMD48_RegisterWithMethod(String  locale, String user,
			String email, String phone, String method) {
		CMDByte = Command;
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone  = phone;
		this.method = method;
	}

	/**
	 * we use {@link com.norsavan.protocol.object.device.Query} to pack
	 * the register information.
	 *
	 * @return byte[]
	 */
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The five strings are handed over by position, so their order here must match the Query
		// constructor or values land under the wrong keys.
		Query obj = new Query(locale, user, email, phone, method);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD48_RegisterWithMethod result = this;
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
			Query obj = gson.fromJson(str, Query.class);
			this.user = obj.user;
			this.email= obj.email;
			this.locale = obj.locale;
			this.method = obj.method;
			this.phone = obj.phone;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", locale:").append(locale);
		sb.append(", phone:").append(phone);
		sb.append(", method:").append(method);
		return sb.toString();
	}

}
