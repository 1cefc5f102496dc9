/*
 * Turns a pay result into a toast on the activity: a failure shows its code and message, such as
 * 203 with the reason, and a success shows a short fixed text.
 */
package com.belvazo.m;

import android.os.Bundle;
import android.widget.Toast;

import com.belvazo.msdk.api.SQResultListener;

class PayResultListener implements SQResultListener
{
	final MainActivity activity;

	PayResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailture(int errCode, String errMsg)
	{
		Toast.makeText(activity, "支付失败:" + errCode + " " + errMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Bundle data)
	{
		Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
	}
}
