/*
 * Shared registry of the Handlers that receive every posted command result.
 */
package com.hx.iproled.network;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class Notification {

	public static List<Handler> callbackHandlers = new ArrayList<Handler>();
}
