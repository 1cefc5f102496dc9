/*
 * Follows a pay click from order creation on the msdk server to the PayData handed to the
 * platform, then plays the platform's paid answer. Also covers paying with no logged-in user and
 * an amount that is not whole.
 */
package com.belvazo.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.sdk.ElneRa;
import com.elnera.tlyx.elnera.R;
import com.talkingsdk.models.PayData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest
{
	@Test
	public void payHandsThePlatformTheServersOrderThenUnpaidFailsAndPaidSucceeds() throws Exception
	{
		DemoHost demo = new DemoHost();
		String login = demo.click(R.id.loginBtn);
		// The token is cut from the login toast between "token:" (6 characters) and the gid line,
		// to compare it with the LoginSession the pay carries.
		String token = login.substring(login.indexOf("token:") + 6, login.indexOf("\n gid"));

		String unpaid = demo.click(R.id.payBtn);
		// The platform answers status "11" right after pay, so the first toast is a 203 failure
		// that contains that answer.
		assertTrue(unpaid, unpaid.startsWith("支付失败:203 {") && unpaid.contains("\\\"status\\\":\\\"11\\\""));
		PayData pay = demo.platform.getPayData();
		assertTrue(pay.getMyOrderId().startsWith("CP"));
		assertEquals("60元宝", pay.getProductName());
		assertEquals("60", pay.getProductId());
		assertEquals("60元宝", pay.getDescription());
		// Money 6.0f arrives as 600 in both prices and, below, in GameMoneyAmount.
		assertEquals(600, pay.getProductRealPrice());
		assertEquals(600, pay.getProductIdealPrice());
		assertEquals(1, pay.getProductCount());
		assertTrue(pay.getSubmitTime().matches("[0-9]{10}"));
		Map<String, String> ex = pay.getEx();
		assertEquals(token, ex.get("LoginSession"));
		// OutOrderID starts with "M", while MyOrderId keeps the game's "CP" id.
		assertTrue(ex.get("OutOrderID").startsWith("M"));
		assertEquals("demo", ex.get("LoginDataEx"));
		assertEquals("600", ex.get("GameMoneyAmount"));
		assertEquals("10001", ex.get("UserRoleId"));
		assertEquals("http://127.0.0.1:18937/notify", ex.get("NoticeUrl"));
		assertEquals(40, ex.get("AccessKey").length());

		int shown = ShadowToast.shownToastCount();
		// Status "10" played through the listener is read as paid and gives the success toast.
		demo.platform.getListener().onPayResult("{\"Ext\":\"{\\\"status\\\":\\\"10\\\"}\"}");
		assertEquals("支付成功", DemoHost.nextToast(shown));
	}

	@Test
	public void orderWithoutLoggedInUserIsRefused() throws Exception
	{
		DemoHost demo = new DemoHost();
		// With no login, the order is refused with 203 and the platform's pay is never called.
		assertEquals("支付失败:203 用户未登录", demo.click(R.id.payBtn));
		assertFalse(demo.platform.getCalls().contains("pay"));
	}

	@Test
	public void decimalAmountFailsThePayInsteadOfCrashing() throws Exception
	{
		DemoHost demo = new DemoHost();
		// An anonymous subclass reaches the protected payPlatform directly, skipping the order
		// request, to feed it a data amount of 6.5.
		var sdk = new ElneRa(demo.activity, InitBean.load(demo.activity), null)
		{
			void payAmount(String amount)
			{
				payPlatform(demo.activity, "CP1", "60元宝", "元宝", "1", "一区", "demo", "10001", "demoRole",
						1, 6.5f, 10, "M1", "{\"pparams\":\"{\\\"amount\\\":\\\"" + amount + "\\\"}\"}",
						new PayResultListener(demo.activity));
			}
		};
		int shown = ShadowToast.shownToastCount();
		sdk.payAmount("6.5");
		// A non-whole amount must end in a 203 toast rather than an exception, with no platform
		// pay call.
		assertTrue(DemoHost.nextToast(shown).startsWith("支付失败:203 "));
		assertFalse(demo.platform.getCalls().contains("pay"));
	}
}
