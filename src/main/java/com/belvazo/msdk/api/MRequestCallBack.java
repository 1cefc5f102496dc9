package com.belvazo.msdk.api;

/**
 * Receives the msdk server's answer to a request, on the main thread.
 */
public interface MRequestCallBack {

	void onRequestSuccess(String response);

	void onRequestError(String errMsg);
}
