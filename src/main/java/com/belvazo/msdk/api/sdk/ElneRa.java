/*
 * Bridges the Platform base class to the MainApplication SDK singleton, turning each SDK callback
 * into a call on the caller's result listeners. initPlatform registers one ElneraSdkListener, and
 * init, login, account-switch and pay results reach the stored listeners only through it, so
 * initialization must come before login or pay. Login runs in steps: loginPlatform keeps the
 * listener and starts the SDK login, the callback parses the result, and loginTo37 verifies the
 * token over the network, stores pdata and only then reports success. Payments turn a nested JSON
 * string into a PayData. Role events and lifecycle calls are forwarded after the base class
 * handles them.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.talkingsdk.MainApplication;
import com.talkingsdk.ElneraSdkListener;
import com.talkingsdk.models.PayData;
import com.talkingsdk.models.PlayerData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElneRa extends Platform implements SQSdkInterface {

	/**
	 * Set by loginPlatform and payPlatform and read later by the asynchronous SDK callbacks. A new
	 * login or pay replaces the listener of any request still pending.
	 */
	private SQResultListener loginListener;
	private SQResultListener logoutListener;
	private SQResultListener payListener;

	public ElneRa(Context context, InitBean initBean,
			SQResultListener initListener) {
		super(context, initBean, initListener);
	}

	@Override
	protected void initPlatform() {
		initSDK();
	}

	@Override
	protected void loginPlatform(SQResultListener loginListener) {
		this.loginListener = loginListener;
		upingData25g = false;
		// The outcome comes back later through onLoginResult, not as a return value.
		MainApplication.getInstance().login();
	}

	@Override
	protected void payPlatform(Context context, String orderId, String productName,
			String currencyName, String serverId, String serverName,
			String extend, String roleId, String roleName, int roleLevel,
			float money, int ratio, String moid, String data,
			SQResultListener payListener) {
		// Stored so that onPayResult, which fires later, reports to this same listener.
		this.payListener = payListener;
		try {
			// The "pparams" value is itself a JSON string and is parsed a second time. If it is
			// missing or malformed, pay is not called and payListener fails with code 203.
			JSONObject jsonObject = new JSONObject(data);
			String payParamsStr = jsonObject.getString("pparams");
			JSONObject payParams = new JSONObject(payParamsStr);
			// optString turns a missing key into empty text instead of failing. The exception is
			// amount, which is parsed as a number below.
			String cpOrderId = payParams.optString("game_order");
			String goodsId = payParams.optString("goods_id");
			String goodsName = payParams.optString("goods_name");
			String cost = payParams.optString("amount");
			String desc = payParams.optString("goods_desc");
			String submitTime = payParams.optString("create_time");
			PayData payData = new PayData();
			payData.setSubmitTime(submitTime);
			payData.setMyOrderId(cpOrderId);
			payData.setDescription(desc);
			payData.setProductCount(1);
			payData.setProductId(goodsId);
			payData.setProductName(goodsName);
			// "amount" must be an integer string such as "600". Anything else fails the pay below.
			payData.setProductRealPrice(Integer.parseInt(cost));
			payData.setProductIdealPrice(Integer.parseInt(cost));

			// Extra key-value pairs sent to the SDK with the order. Role and server values come
			// from the method arguments, and the order and signing values come from pparams.
			Map<String, String> exParams = new HashMap<String, String>();
			exParams.put("UserBalance", "123");
			exParams.put("UserGamerVip", "3");
			exParams.put("UserLevel", String.valueOf(roleLevel));
			exParams.put("UserPartyName", "默认值");
			exParams.put("UserRoleName", roleName);
			exParams.put("UserRoleId", roleId);
			exParams.put("UserServerName", serverName);
			exParams.put("UserServerId", serverId);
			exParams.put("GameMoneyAmount", cost);
			exParams.put("GameMoneyName", productName);
			exParams.put("UserId", roleId);
			exParams.put("LoginAccount", roleName);
			// getString makes ext, session, sign, plat_order and notice_url required. Any missing
			// key fails before pay.
			exParams.put("LoginDataEx", payParams.getString("ext"));
			exParams.put("LoginSession", payParams.getString("session"));
			exParams.put("AccessKey", payParams.getString("sign"));
			exParams.put("OutOrderID", payParams.getString("plat_order"));
			exParams.put("NoticeUrl", payParams.getString("notice_url"));// 自定义 支付成功回调地址
			payData.setEx(exParams);
			MainApplication.getInstance().pay(payData);
		} catch (JSONException | NumberFormatException e) {
			BelvaZoCore.sendLog("中青宝支付调用有问题。");
			e.printStackTrace();
			if (null != payListener) {
				payListener.onFailture(203, "中青宝支付调用有问题 " + data);
			}
		}

	}

	/**
	 * Registers the one listener through which the SDK reports every result. context must be an
	 * Activity, or the cast throws ClassCastException.
	 */
	private void initSDK() {
		MainApplication.getInstance().initSdk((Activity)context, new ElneraSdkListener() {
			@Override
			public void onPayResult(String data) {
				BelvaZoCore.sendLog("中青宝支付结果回调 msg : " + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// "Ext" holds nested JSON. If it is absent or malformed, the pay fails with code
					// 203 and the raw data.
					String payInfoStr = jsonObject.optString("Ext");
					JSONObject payInfo = new JSONObject(payInfoStr);
					String status = payInfo.getString("status");
					// "10" is the only success status. For example, {"Ext":"{\"status\":\"11\"}"}
					// fails with code 203 and the whole callback text.
					if ("10".equals(status)) {
						BelvaZoCore
								.sendLog("elnera --> payPlatform --> callback --> onSuccess");
						if (null != payListener) {
							payListener.onSuccess(new Bundle());
						}
					} else {
						BelvaZoCore
								.sendLog("elnera --> payPlatform --> callback --> onFail");
						if (null != payListener) {
							payListener.onFailture(203, data);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != payListener) {
						payListener.onFailture(203, data);
					}
				}
			}

			@Override
			public void onLogoutResult(String data) {
				// Only "8" reaches back2GameListener. Any other value is logged and otherwise
				// ignored.
				BelvaZoCore.sendLog("中青宝logout结果回调 msg : " + data);
				// "8": 返回游戏
				if ("8".equals(data)) {
					if (null != back2GameListener) {
						back2GameListener.onSuccess(new Bundle());
					}
				}
			}

			@Override
			public void onLoginResult(String data) {
				BelvaZoCore.sendLog("中青宝登录回调 msg : " + data);
				loginResult(data);
			}

			@Override
			public void onInitComplete(String data) {
				BelvaZoCore.sendLog("中青宝初始化回调 msg : " + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					int code = jsonObject.optInt("code");
					// Code 1 is success. Any other code, or malformed data, fails with code 203 and
					// the raw data.
					if (1 == code) {
						BelvaZoCore.sendLog("中青宝初始化成功");
						if (null != initListener) {
							initListener.onSuccess(new Bundle());
						}
					} else if (null != initListener) {
						initListener.onFailture(203, "中青宝初始化失败 " + data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != initListener) {
						initListener.onFailture(203, "中青宝初始化失败 " + data);
					}
				}
			}

			@Override
			public void onResult(String data) {
				BelvaZoCore.sendLog("中青宝防沉迷回调 msg : " + data);
				try {
					// Codes 29 and 30 are only logged. No listener is told, and any other code or
					// bad JSON is dropped.
					JSONObject jsonObject = new JSONObject(data);
					int code = jsonObject.optInt("code");
					if (29 == code) {
						BelvaZoCore.sendLog("防沉迷接口回调true");
					} else if (30 == code) {
						BelvaZoCore.sendLog("防沉迷接口回调false");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onExitAppResult() {
				BelvaZoCore.sendLog("中青宝退出exit"); // 游戏中处理退出流程
				// Ends the whole process at once, so no listener hears about the exit.
				System.exit(0);
			}

			@Override
			public void onChangeAccountResult(String data) {
				BelvaZoCore.sendLog("中青宝切换账号回调 msg : " + data);
				// An account switch goes through the same parsing and token check as a first
				// login, so its result reaches loginListener.
				loginResult(data);
			}
		});
	}

	/**
	 * The top level carries UserId and SessionId, while Ext is a JSON string whose status decides
	 * the outcome. Status "4" or "12" counts as success. For example,
	 * {"UserId":"u1","SessionId":"s1","Ext":"{\"status\":\"4\"}"} leads to loginTo37("u1", "s1",
	 * the Ext text). Any other status, or malformed JSON, fails loginListener with code 203.
	 */
	private void loginResult(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			String extStr = jsonObject.optString("Ext");
			JSONObject ext = new JSONObject(extStr);
			String status = ext.getString("status");
			if ("4".equals(status)
					|| "12".equals(status)) {
				BelvaZoCore.sendLog("中青宝登录成功");
				String uid = jsonObject.optString("UserId");
				String token = jsonObject.optString("SessionId");
				// Success is not reported here. loginTo37 tells loginListener only after the
				// server check.
				loginTo37(uid, token, extStr);

				BelvaZoCore.sendLog("登录成功，显示悬浮窗");
				// These run whatever the token check reports, so the toolbar can appear even when
				// the login later fails.
				MainApplication.getInstance().showToolBar(); // 登陆后调用显示
				MainApplication.getInstance().getIsAntiAddiction();
			} else {
				BelvaZoCore.sendLog("中青宝登录不成功");
				if (null != loginListener) {
					loginListener.onFailture(203, "中青宝登录失败 "
							+ data);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (null != loginListener) {
				loginListener.onFailture(203, "中青宝登录失败 " + data);
			}
		}
	}

	/**
	 * Sends the SDK uid, token and raw Ext text, plus the platform id, in the verify request. On a
	 * good answer it rebuilds pdata from the server's accid, session and account before reporting
	 * success.
	 */
	private void loginTo37(String uid, String token, String ext) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("puid", uid);
		params.put("ptoken", token);
		params.put("ext", ext);
		// Kept in a final local so the callback below can reuse it when building pdata.
		final String platformId = MainApplication.getInstance().getPlatformId();
		params.put("platform_id", platformId);
		String param = mapToJson(params);
		MRequestManager request = new MRequestManager(context);
		request.verifyTokenRequst(param, "token", new MRequestCallBack() {
			@Override
			public void onRequestSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// data is itself a JSON string holding accid, session and account. A missing
					// key fails the login with code 203.
					String dataStr = jsonObject.getString("data");
					JSONObject retData = new JSONObject(dataStr);
					String uid = retData.getString("accid");
					String token = retData.getString("session");
					String name = retData.getString("account");
					Map<String, String > params = new HashMap<String, String>();
					params.put("accid", uid);
					params.put("session", token);
					params.put("account", name);
					params.put("platform_id", platformId);
					String pdata = mapToJson(params);
					setPdata(pdata);
				} catch (JSONException e) {
					e.printStackTrace();
					if (null != loginListener) {
						loginListener.onFailture(203, "登录验证结果有误 " + response);
					}
					// Returning here keeps loginSuccessCallBack from running when pdata was not
					// set.
					return;
				}
				// Runs only after setPdata, so pdata already holds the verified account when
				// success is reported.
				loginSuccessCallBack(response, loginListener);
			}

			@Override
			public void onRequestError(String errMsg) {
				if (null != loginListener) {
					loginListener.onFailture(203, errMsg);
				}
			}
		}, true);
	}

	private void setPdata(String pdata) {
		this.pdata = pdata;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Each lifecycle hook lets the base class act first, then forwards the same call to the
		// SDK singleton.
		super.onActivityResult(requestCode, resultCode, data);
		MainApplication.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MainApplication.getInstance().onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		MainApplication.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MainApplication.getInstance().onPause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		MainApplication.getInstance().onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MainApplication.getInstance().onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		MainApplication.getInstance().onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		MainApplication.getInstance().onStop();
	}

	@Override
	public void creatRoleInfo(HashMap<String, String> params) {
		super.creatRoleInfo(params);
		submitInfo(params, 1);
	}

	@Override
	public void submitRoleInfo(HashMap<String, String> params) {
		super.submitRoleInfo(params);
		submitInfo(params, 2);
	}

	@Override
	public void upgradeRoleInfo(HashMap<String, String> params) {
		super.upgradeRoleInfo(params);
		submitInfo(params, 3);
	}

	/**
	 * Builds one PlayerData and routes it by type: 1 goes to createRole, 2 to enterGame, 3 to
	 * userUpLevel. Any other type builds it and sends nothing. roleId and roleLevel must be
	 * integer strings such as "1024" and "35". A missing or non-numeric value throws, and every
	 * exception is only logged, so the SDK gets no report.
	 */
	private void submitInfo(HashMap<String, String> params, int type) {
		try {
			PlayerData playerData = new PlayerData();
			playerData.setServerNo(params.get("serverId"));
			playerData.setServerName(params.get("serverName"));
			playerData.setRoleId(Integer.parseInt(params.get("roleId")));
			playerData.setRoleName(params.get("roleName"));
			playerData.setLevel(Integer.parseInt(params.get("roleLevel")));
			Map<String, String> map = new HashMap<String, String>();
			// roleCTime is passed through as given, and a missing key stores null.
			map.put("roleCTime", params.get("roleCTime"));
			playerData.setEx(map);
			switch (type) {
			case 1:
				MainApplication.getInstance().createRole(playerData);
				break;
			case 2:
				MainApplication.getInstance().enterGame(playerData);
				break;
			case 3:
				MainApplication.getInstance().userUpLevel(playerData);
				break;
			}
		} catch (Exception e) {
			BelvaZoCore.sendLog("中青--> 进入服务器提交角色信息出错" + e.getMessage());
		}
	}

	@Override
	public void changeAccount(Context context, SQResultListener logoutListener) {
		super.changeAccount(context, logoutListener);
		MainApplication.getInstance().changeAccount();
	}

	@Override
	public void logout(Context context, SQResultListener logoutListener) {
		super.logout(context, logoutListener);
		MainApplication.getInstance().onKeyBack();
	}

	@Override
	public void setBackToGameLoginListener(SQResultListener listener) {
		super.setBackToGameLoginListener(listener);
		this.logoutListener = listener;
	}
}
