/*
 * Describes the client app to the server as a JSON body: operating system, version text and
 * number, model, locale, imei and token. The one constructor sets all seven fields, and toString
 * lists every one of them.
 */
package com.norsavan.protocol.object;

/**
 * 客户端环境
 */
public class AppEnv extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String os;
	public String ver;
	public int vercode;
	public String model;
	public String locale;
	public String imei;
	public String token;

	public AppEnv(String os, String ver, int vercode, String model, String locale, String imei, String token) {
		this.os = os;
		this.ver = ver;
		this.vercode = vercode;
		this.model = model;
		this.locale = locale;
		this.imei = imei;
		this.token = token;
	}

	@Override
	public String toString() {
		return "os:" + os + ", ver:" + ver + ", vercode:" + vercode + ", model:" + model + ", locale:" + locale + ", imei:" + imei + ", token:" + token;
	}
}
