package com.belvazo.msdk;

import android.util.Log;

/**
 * The msdk core's shared helpers.
 */
public class BelvaZoCore {

	public static final String TAG = "msdk";

	/** Writes msg to the log under the msdk tag. */
	public static void sendLog(String msg) {
		Log.d(TAG, msg);
	}
}
