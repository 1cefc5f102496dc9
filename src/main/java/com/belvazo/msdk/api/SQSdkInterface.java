/*
 * Declares the game-facing SDK calls: account calls that report through an SQResultListener, pay
 * with its order and role fields, three role reports taking a string map, and the activity events
 * a host forwards.
 */
package com.belvazo.msdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The calls a game makes on the SDK.
 */
public interface SQSdkInterface {

	void login(Context context, SQResultListener loginListener);

	void changeAccount(Context context, SQResultListener logoutListener);

	void logout(Context context, SQResultListener logoutListener);

	void setBackToGameLoginListener(SQResultListener listener);

	void pay(Context context, String orderId, String productName,
			String currencyName, String serverId, String serverName,
			String extend, String roleId, String roleName, int roleLevel,
			float money, int ratio, SQResultListener payListener);

	/**
	 * All three role calls receive the keys that MainActivity.roleInfo builds: serverId,
	 * serverName, roleId, roleName, roleLevel and roleCTime.
	 */
	void creatRoleInfo(HashMap<String, String> params);

	void submitRoleInfo(HashMap<String, String> params);

	void upgradeRoleInfo(HashMap<String, String> params);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
