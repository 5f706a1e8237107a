/*
 * Static UI and text helpers. Two static fields track one progress dialog and one alert dialog.
 * Each show dismisses the dialog it replaces, and every show or cancel is posted to the main
 * looper, so they run on the UI thread in the order they were called. Hex text and bytes convert
 * both ways.
 */
package com.tordelin.tcl.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.norsavan.protocol.other.ProtocolUtil;

import java.util.regex.Pattern;

/**
 * Toasts, dialogs and hex helpers. Several callers run off the main thread, so every dialog call
 * is posted to the main looper.
 */
public class Util {

	private static ProgressDialog progressDialog;
	private static AlertDialog alertDialog;

	private static void post(Runnable r) {
		// A Handler on the main looper runs the runnable on the UI thread, after any runnables
		// posted earlier.
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void showToast(Context context, String msg) {
		// This call is not posted, so it runs on the caller's thread.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean detect(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showProgressDialog(final Context context, final String title, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = ProgressDialog.show(context, title, msg);
			}
		});
	}

	public static void cancelProgressDialog() {
		post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}

	public static void cancelAllDialog() {
		// The progress runnable is posted before the alert runnable, so the progress dialog closes
		// first.
		cancelProgressDialog();
		post(new Runnable() {
			@Override
			public void run() {
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			}
		});
	}

	public static void showAlertDialog(final Context context, final String title, final String msg,
			final String positive, final DialogInterface.OnClickListener positiveListener,
			final String negative, final DialogInterface.OnClickListener negativeListener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				alertDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
						.setPositiveButton(positive, positiveListener)
						.setNegativeButton(negative, negativeListener).show();
			}
		});
	}

	/**
	 * "A5010100" gives {0xA5, 0x01, 0x01, 0x00}. Null or empty text gives an empty array.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		// Each pair of characters makes one byte, and an odd last character is dropped: "A50"
		// gives one byte, and "A5" parses to 165, which casts to -91. Empty text gives an empty
		// array, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * Uppercase hex, two digits a byte; null for a null or empty array.
	 */
	public static String bytesToHexString(byte[] src) {
		String hex = ProtocolUtil.byte2Hex(src);
		return hex == null ? null : hex.toUpperCase();
	}
}
