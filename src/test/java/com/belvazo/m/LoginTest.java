/*
 * Drives login and account switch through the demo activity and the platform's listener. It checks
 * the toast built from the msdk server's answer and the follow-up platform calls, and that an
 * empty session or a refused status fails with 203.
 */
package com.belvazo.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.ElneRa;
import com.elnera.tlyx.elnera.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	/**
	 * The toast must show a 40-hex-digit token, gid 1000861 and pid 1 from the settings file, and
	 * a numeric uid. Group 1 captures the token and group 2 the uid.
	 */
	private static final Pattern LOGGED_IN = Pattern.compile(
			"登录成功:\n token:([0-9a-f]{40})\n gid:1000861\n pid:1\n uid:([0-9]+)");

	@Test
	public void loginShowsTheServersUserWithTheAppsIdsThenAsksForToolBarAndAntiAddiction() throws Exception
	{
		DemoHost demo = new DemoHost();
		String toast = demo.click(R.id.loginBtn);
		assertTrue(toast, LOGGED_IN.matcher(toast).matches());
		assertTrue(demo.platform.getCalls().contains("showToolBar"));
		// The anti-addiction answer (code 30) comes later on the main looper, so the test idles
		// until the logged false appears; code 29, played next, logs true.
		DemoHost.idleUntil(() -> DemoHost.logs().contains("防沉迷接口回调false"));

		demo.platform.getListener().onResult("{\"code\":29}");
		assertTrue(DemoHost.logs().contains("防沉迷接口回调true"));
	}

	@Test
	public void switchAccountShowsAnotherUser() throws Exception
	{
		DemoHost demo = new DemoHost();
		Matcher first = LOGGED_IN.matcher(demo.click(R.id.loginBtn));
		Matcher second = LOGGED_IN.matcher(demo.click(R.id.changeAccountBtn));
		assertTrue(first.matches() && second.matches());
		// Each sign-in yields a fresh platform account, so both the token and the uid must differ
		// between the two toasts.
		assertNotEquals(first.group(1), second.group(1));
		assertNotEquals(first.group(2), second.group(2));
	}

	@Test
	public void serverRefusalAndOtherPlatformStatusFailWith203() throws Exception
	{
		DemoHost demo = new DemoHost();
		final StringBuilder results = new StringBuilder();
		// A second adapter with a null init listener must still log in; only its own login
		// listener is checked.
		ElneRa sdk = new ElneRa(demo.activity, InitBean.load(demo.activity), null);
		sdk.login(demo.activity, new SQResultListener()
		{
			@Override
			public void onSuccess(Bundle data)
			{
				results.append("ok ").append(data.getString("userid")).append('\n');
			}

			@Override
			public void onFailture(int errCode, String errMsg)
			{
				results.append(errCode).append(' ').append(errMsg).append('\n');
			}
		});
		DemoHost.idleUntil(() -> results.length() > 0);
		assertTrue(results.toString(), results.toString().startsWith("ok "));

		results.setLength(0);
		// Status "4" with an empty SessionId must fail with code 203 and the empty-session
		// message.
		demo.platform.getListener().onLoginResult(
				"{\"UserId\":\"42\",\"SessionId\":\"\",\"Ext\":\"{\\\"status\\\":\\\"4\\\"}\"}");
		DemoHost.idleUntil(() -> results.length() > 0);
		assertEquals("203 平台用户或会话为空\n", results.toString());

		results.setLength(0);
		String refused = "{\"UserId\":\"42\",\"SessionId\":\"s\",\"Ext\":\"{\\\"status\\\":\\\"5\\\"}\"}";
		demo.platform.getListener().onLoginResult(refused);
		// No idling is done here, so the refusal must reach the listener during onLoginResult
		// itself, with the raw answer in the message.
		assertEquals("203 中青宝登录失败 " + refused + "\n", results.toString());
	}

	@Test
	public void switchAccountRefusedByTheServerBeforeAnyLoginDoesNotCrash() throws Exception
	{
		DemoHost demo = new DemoHost();
		// Before any login, a switch-account answer with an empty session must only log the token
		// error and close the latest dialog.
		demo.platform.getListener().onChangeAccountResult(
				"{\"UserId\":\"42\",\"SessionId\":\"\",\"Ext\":\"{\\\"status\\\":\\\"4\\\"}\"}");
		DemoHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(DemoHost.logs().contains("msdk token --> 平台用户或会话为空"));
	}
}
