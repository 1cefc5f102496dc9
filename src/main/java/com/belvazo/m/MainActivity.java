/*
 * Hosts the demo screen. onCreate builds the SDK from the app's settings, registers a listener for
 * the back-to-game logout, and wires the seven buttons to onClick. onClick turns each click into
 * one SDK call with fixed demo values. Every lifecycle callback, plus onNewIntent and
 * onActivityResult, calls super first and then forwards the same event to the SDK. The sdk field
 * must therefore be set in onCreate before any of them runs.
 */
package com.belvazo.m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQSdkInterface;
import com.belvazo.msdk.api.sdk.ElneRa;
import com.elnera.tlyx.elnera.R;

import java.util.HashMap;

/**
 * The demo game: each button makes one SDK call, and the activity's lifecycle goes through the SDK.
 */
public class MainActivity extends Activity implements View.OnClickListener
{
	private SQSdkInterface sdk;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sy37_demo_main);
		// InitBean.load throws IllegalStateException when assets/msdk.properties cannot be read,
		// so a missing settings file stops onCreate here.
		sdk = new ElneRa(this, InitBean.load(this), new InitResultListener(this));
		sdk.setBackToGameLoginListener(new LogoutResultListener(this));
		// This array must list every button that onClick handles; an id left out gets no listener
		// and its case never runs.
		for (int id : new int[] { R.id.loginBtn, R.id.changeAccountBtn, R.id.payBtn, R.id.logoutBtn,
				R.id.creatRoleBtn, R.id.submitDataBtn, R.id.upgradeDataBtn })
		{
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.loginBtn:
			sdk.login(this, new LoginResultListener(this));
			break;
		case R.id.changeAccountBtn:
			sdk.changeAccount(this, new LogoutResultListener(this));
			break;
		case R.id.payBtn:
			// The order id is "CP" plus the current milliseconds, so each click gives a new one.
			// The rest map in order onto pay's parameters, for example roleLevel 1, money 6.0f and
			// ratio 10.
			sdk.pay(this, "CP" + System.currentTimeMillis(), "60元宝", "元宝", "1", "一区", "demo",
					"10001", "demoRole", 1, 6.0f, 10, new PayResultListener(this));
			break;
		case R.id.logoutBtn:
			sdk.logout(this, new LogoutResultListener(this));
			break;
		case R.id.creatRoleBtn:
			// Create and submit send level "1" and upgrade sends "2"; the level is the only field
			// that differs among the three role calls.
			sdk.creatRoleInfo(roleInfo("1"));
			break;
		case R.id.submitDataBtn:
			sdk.submitRoleInfo(roleInfo("1"));
			break;
		case R.id.upgradeDataBtn:
			sdk.upgradeRoleInfo(roleInfo("2"));
			break;
		}
	}

	private HashMap<String, String> roleInfo(String roleLevel)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("serverId", "1");
		params.put("serverName", "一区");
		params.put("roleId", "10001");
		params.put("roleName", "demoRole");
		params.put("roleLevel", roleLevel);
		// roleCTime travels as a string of seconds; PlatformCallsTest expects it unchanged in the
		// platform's PlayerData extra map.
		params.put("roleCTime", "1785542400");
		return params;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		sdk.onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		sdk.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sdk.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		sdk.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		sdk.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		sdk.onActivityResult(requestCode, resultCode, data);
	}
}
