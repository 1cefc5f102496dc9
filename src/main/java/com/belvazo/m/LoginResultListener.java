/*
 * Toasts the login outcome: the SDK's own error message on failure, or the values from the result
 * Bundle on success.
 */
package com.belvazo.m;

import android.os.Bundle;
import android.widget.Toast;

import com.belvazo.msdk.api.SQResultListener;

class LoginResultListener implements SQResultListener
{
	final MainActivity activity;

	LoginResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailture(int errCode, String errMsg)
	{
		Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * A missing key prints as "null" in the text, because string concatenation writes a null
	 * reference that way.
	 */
	@Override
	public void onSuccess(Bundle data)
	{
		// 用户登录成功
		Toast.makeText(
				activity,
				"登录成功:\n token:" + data.getString("token") + "\n gid:"
						+ data.getString("gid") + "\n pid:"
						+ data.getString("pid") + "\n uid:"
						+ data.getString("userid"), Toast.LENGTH_LONG).show();
	}
}
