package com.belvazo.msdk.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvazo.msdk.BelvaZoCore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends requests to the msdk server named by the app's settings (InitBean). Each request is a JSON
 * body posted to serverUrl + action off the main thread; the server answers JSON whose "state" is 1
 * when it accepts, else its "msg" tells why. The callback runs on the main thread.
 */
public class MRequestManager {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MRequestManager(Context context) {
		this.context = context;
	}

	/** Asks the server to check a platform login; action names the server's check. */
	public void verifyTokenRequst(String data, String action,
			MRequestCallBack callBack, boolean showProgress) {
		send(action, data, callBack, showProgress);
	}

	/** Asks the server to create a pay order. */
	public void orderRequst(String data, MRequestCallBack callBack, boolean showProgress) {
		send("order", data, callBack, showProgress);
	}

	private void send(final String action, final String data,
			final MRequestCallBack callBack, boolean showProgress) {
		final String url = InitBean.load(context).getServerUrl() + action;
		final ProgressDialog progress = showProgress && context instanceof Activity
				? ProgressDialog.show(context, null, "请稍候…") : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				String error;
				try {
					String body = post(url, data);
					JSONObject json = new JSONObject(body);
					if (json.optInt("state") == 1) {
						response = body;
						error = null;
					} else {
						error = json.optString("msg", body);
					}
				} catch (IOException | JSONException e) {
					error = "msdk server " + url + ": " + e.getMessage();
				}
				BelvaZoCore.sendLog("msdk " + action + " --> " + (response != null ? response : error));
				final String ok = response;
				final String err = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (progress != null) {
							progress.dismiss();
						}
						if (ok != null) {
							callBack.onRequestSuccess(ok);
						} else {
							callBack.onRequestError(err);
						}
					}
				});
			}
		}).start();
	}

	private static String post(String url, String data) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(data.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
