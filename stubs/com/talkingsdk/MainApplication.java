/*
 * STAND-IN for the platform SDK (com.talkingsdk), a sign-in and billing service that no registry
 * serves. It answers as the platform does on the plain path, on the main looper, from what it was
 * given: init answers code 1; login and switch account sign in a new account of its own making;
 * pay answers unpaid (status "11"); the back key answers "8"; the anti-addiction check answers 30.
 * It keeps the listener, the last PayData and PlayerData and the calls it got, so that a test can
 * read them and play the platform's other answers through the listener.
 */
package com.talkingsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talkingsdk.models.PayData;
import com.talkingsdk.models.PlayerData;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication {

	public static final String PLATFORM_ID = "elnera";

	private static final MainApplication INSTANCE = new MainApplication();

	private final SecureRandom random = new SecureRandom();
	private final List<String> calls = new ArrayList<String>();
	private ElneraSdkListener listener;
	private PayData payData;
	private PlayerData playerData;

	public static MainApplication getInstance() {
		return INSTANCE;
	}

	public ElneraSdkListener getListener() {
		return listener;
	}

	public List<String> getCalls() {
		return calls;
	}

	public PayData getPayData() {
		return payData;
	}

	public PlayerData getPlayerData() {
		return playerData;
	}

	public void initSdk(Activity activity, final ElneraSdkListener listener) {
		this.listener = listener;
		calls.clear();
		payData = null;
		playerData = null;
		calls.add("initSdk");
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onInitComplete("{\"code\":1,\"msg\":\"init success\"}");
			}
		});
	}

	public String getPlatformId() {
		return PLATFORM_ID;
	}

	public void login() {
		calls.add("login");
		final String account = newAccount();
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onLoginResult(account);
			}
		});
	}

	public void changeAccount() {
		calls.add("changeAccount");
		final String account = newAccount();
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onChangeAccountResult(account);
			}
		});
	}

	public void showToolBar() {
		calls.add("showToolBar");
	}

	public void getIsAntiAddiction() {
		calls.add("getIsAntiAddiction");
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onResult("{\"code\":30}");
			}
		});
	}

	public void pay(final PayData payData) {
		calls.add("pay");
		this.payData = payData;
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(json("OrderId", payData.getMyOrderId(),
						"Ext", json("status", "11")));
			}
		});
	}

	public void onKeyBack() {
		calls.add("onKeyBack");
		answer(new Runnable() {
			@Override
			public void run() {
				listener.onLogoutResult("8");
			}
		});
	}

	public void createRole(PlayerData playerData) {
		calls.add("createRole");
		this.playerData = playerData;
	}

	public void enterGame(PlayerData playerData) {
		calls.add("enterGame");
		this.playerData = playerData;
	}

	public void userUpLevel(PlayerData playerData) {
		calls.add("userUpLevel");
		this.playerData = playerData;
	}

	public void onStart() {
		calls.add("onStart");
	}

	public void onRestart() {
		calls.add("onRestart");
	}

	public void onResume() {
		calls.add("onResume");
	}

	public void onPause() {
		calls.add("onPause");
	}

	public void onStop() {
		calls.add("onStop");
	}

	public void onDestroy() {
		calls.add("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		calls.add("onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("onActivityResult");
	}

	/** A freshly signed-in account: user id, name and session made up now, status "4". */
	private String newAccount() {
		String userId = String.valueOf(100000 + random.nextInt(900000));
		return json("UserId", userId, "UserName", "elnera" + userId, "NickName", "玩家" + userId,
				"SessionId", UUID.randomUUID().toString(), "Ext", json("status", "4"));
	}

	private static String json(String... namesAndValues) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				json.put(namesAndValues[i], namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}

	private static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
