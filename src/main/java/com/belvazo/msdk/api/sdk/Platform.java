package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of every platform adapter. It keeps the context, the app's InitBean and the init
 * listener, then lets the adapter initialize its platform. It checks logins and creates pay orders
 * with the msdk server; the adapter does the platform's part.
 */
public abstract class Platform {

	protected Context context;
	protected InitBean initBean;
	protected SQResultListener initListener;
	protected SQResultListener back2GameListener;
	/** The logged-in user's identity for msdk requests (accid, session, account, platform_id). */
	protected String pdata;
	protected boolean upingData25g;

	public Platform(Context context, InitBean initBean, SQResultListener initListener) {
		this.context = context;
		this.initBean = initBean;
		this.initListener = initListener;
		initPlatform();
	}

	protected abstract void initPlatform();

	protected abstract void loginPlatform(SQResultListener loginListener);

	protected abstract void payPlatform(Context context, String orderId, String productName,
			String currencyName, String serverId, String serverName,
			String extend, String roleId, String roleName, int roleLevel,
			float money, int ratio, String moid, String data,
			SQResultListener payListener);

	public void login(Context context, SQResultListener loginListener) {
		BelvaZoCore.sendLog("msdk --> login");
		loginPlatform(loginListener);
	}

	/**
	 * Creates the order with the msdk server for the logged-in user (pdata), then hands its moid
	 * and data to the platform's pay. A refusal reaches payListener.onFailture with code 203.
	 */
	public void pay(final Context context, final String orderId, final String productName,
			final String currencyName, final String serverId, final String serverName,
			final String extend, final String roleId, final String roleName, final int roleLevel,
			final float money, final int ratio, final SQResultListener payListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		params.put("product_name", productName);
		params.put("currency_name", currencyName);
		params.put("server_id", serverId);
		params.put("server_name", serverName);
		params.put("extend", extend);
		params.put("role_id", roleId);
		params.put("role_name", roleName);
		params.put("role_level", String.valueOf(roleLevel));
		params.put("money", String.valueOf(money));
		params.put("ratio", String.valueOf(ratio));
		params.put("pdata", pdata);
		new MRequestManager(context).orderRequst(mapToJson(params), new MRequestCallBack() {
			@Override
			public void onRequestSuccess(String response) {
				try {
					JSONObject order = new JSONObject(response);
					payPlatform(context, orderId, productName, currencyName, serverId, serverName,
							extend, roleId, roleName, roleLevel, money, ratio,
							order.getString("moid"), order.getString("data"), payListener);
				} catch (JSONException e) {
					payListener.onFailture(203, "下单结果有误 " + response);
				}
			}

			@Override
			public void onRequestError(String errMsg) {
				payListener.onFailture(203, errMsg);
			}
		}, true);
	}

	public void changeAccount(Context context, SQResultListener logoutListener) {
		BelvaZoCore.sendLog("msdk --> changeAccount");
	}

	public void logout(Context context, SQResultListener logoutListener) {
		BelvaZoCore.sendLog("msdk --> logout");
	}

	public void setBackToGameLoginListener(SQResultListener listener) {
		this.back2GameListener = listener;
	}

	public void creatRoleInfo(HashMap<String, String> params) {
		BelvaZoCore.sendLog("msdk --> creatRoleInfo " + params);
	}

	public void submitRoleInfo(HashMap<String, String> params) {
		BelvaZoCore.sendLog("msdk --> submitRoleInfo " + params);
	}

	public void upgradeRoleInfo(HashMap<String, String> params) {
		BelvaZoCore.sendLog("msdk --> upgradeRoleInfo " + params);
	}

	public void onStart() {
		BelvaZoCore.sendLog("msdk --> onStart");
	}

	public void onRestart() {
		BelvaZoCore.sendLog("msdk --> onRestart");
	}

	public void onResume() {
		BelvaZoCore.sendLog("msdk --> onResume");
	}

	public void onPause() {
		BelvaZoCore.sendLog("msdk --> onPause");
	}

	public void onStop() {
		BelvaZoCore.sendLog("msdk --> onStop");
	}

	public void onDestroy() {
		BelvaZoCore.sendLog("msdk --> onDestroy");
	}

	public void onNewIntent(Intent intent) {
		BelvaZoCore.sendLog("msdk --> onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		BelvaZoCore.sendLog("msdk --> onActivityResult " + requestCode + " " + resultCode);
	}

	protected String mapToJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Hands the login listener the user that the msdk server checked: its session as token and its
	 * accid as userid, with the app's game id (gid) and partner id (pid).
	 */
	protected void loginSuccessCallBack(String response, SQResultListener loginListener) {
		Bundle bundle = new Bundle();
		try {
			JSONObject data = new JSONObject(new JSONObject(response).getString("data"));
			bundle.putString("token", data.optString("session"));
			bundle.putString("userid", data.optString("accid"));
		} catch (JSONException e) {
			BelvaZoCore.sendLog("msdk 登录结果有误 " + response);
		}
		bundle.putString("gid", initBean.getGameId());
		bundle.putString("pid", initBean.getPartnerId());
		if (null != loginListener) {
			loginListener.onSuccess(bundle);
		}
	}
}
