/*
 * Toasts the logout outcome. Failure means the user cancelled and play continues, while success
 * ends the process.
 */
package com.belvazo.m;

import android.os.Bundle;
import android.widget.Toast;

import com.belvazo.msdk.api.SQResultListener;

class LogoutResultListener implements SQResultListener
{

	final MainActivity activity;

	LogoutResultListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailture(int errCode, String errMsg)
	{
		Toast.makeText(activity, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Bundle data)
	{
		Toast.makeText(activity, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
		// Terminates the process right after the toast is queued, so no game code runs after a
		// successful logout.
		System.exit(0);
	}

}
