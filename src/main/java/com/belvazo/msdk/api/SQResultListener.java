package com.belvazo.msdk.api;

import android.os.Bundle;

/**
 * Receives the result of an SDK call: onSuccess with its data, or onFailture with a code and a
 * message.
 */
public interface SQResultListener {

	void onSuccess(Bundle data);

	void onFailture(int errCode, String errMsg);
}
