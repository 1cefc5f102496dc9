/*
 * Shows a short toast saying whether SDK initialization succeeded or failed. The error code and
 * message are not shown.
 */
package com.belvazo.m;

import android.os.Bundle;
import android.widget.Toast;

import com.belvazo.msdk.api.SQResultListener;

class InitResultListener implements SQResultListener
{

	final MainActivity activity;

	InitResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailture(int errCode, String errMsg)
	{
		Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Bundle data)
	{
		Toast.makeText(activity, "初始化完成", Toast.LENGTH_SHORT).show();
	}

}
