/*
 * Checks the adapter's remaining platform calls. Logout through the back key and the platform's
 * exit both end the process with status 0. Role info must arrive as PlayerData, and every
 * lifecycle event must reach the platform in order. System.exit is caught by installing a
 * SecurityManager for the length of one action.
 */
package com.belvazo.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.sdk.ElneRa;
import com.elnera.tlyx.elnera.R;
import com.talkingsdk.models.PlayerData;

import java.security.Permission;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformCallsTest
{
	/**
	 * Is a SecurityException so that checkExit can throw it, and it carries the requested exit
	 * status out to exitStatusOf.
	 */
	private static class Exited extends SecurityException
	{
		final int status;

		Exited(int status)
		{
			this.status = status;
		}
	}

	/** Runs action with System.exit trapped; returns the exit status, or -1 if it did not exit. */
	private static int exitStatusOf(Runnable action)
	{
		SecurityManager previous = System.getSecurityManager();
		// Both checkPermission overrides permit everything, so only the exit check changes
		// behaviour while this manager is installed.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkPermission(Permission perm, Object context)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new Exited(status);
			}
		});
		try
		{
			action.run();
			return -1;
		}
		catch (RuntimeException e)
		{
			// The Exited can arrive wrapped in another RuntimeException, so the cause chain is
			// walked; any other exception is rethrown.
			for (Throwable t = e; t != null; t = t.getCause())
			{
				if (t instanceof Exited)
				{
					return ((Exited) t).status;
				}
			}
			throw e;
		}
		finally
		{
			// The previous manager is restored even when the action throws, so later tests exit
			// normally.
			System.setSecurityManager(previous);
		}
	}

	@Test
	public void logoutBackKeyShowsTheBackToGameToastThenExits() throws Exception
	{
		DemoHost demo = new DemoHost();
		int shown = ShadowToast.shownToastCount();
		int status = exitStatusOf(() -> {
			demo.activity.findViewById(R.id.logoutBtn).performClick();
			// An always-false condition keeps the looper running until the exit is trapped; if the
			// 10-second deadline passes first, the test fails instead.
			DemoHost.idleUntil(() -> false);
		});
		assertEquals(0, status);
		// The toast is read after the trapped exit, so it must have been queued before System.exit
		// ran.
		assertEquals("登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", DemoHost.nextToast(shown));
	}

	@Test
	public void platformExitEndsTheProcess() throws Exception
	{
		DemoHost demo = new DemoHost();
		assertEquals(0, exitStatusOf(() -> demo.platform.getListener().onExitAppResult()));
	}

	@Test
	public void roleInfoReachesThePlatformAndANonNumericLevelSendsNothing() throws Exception
	{
		DemoHost demo = new DemoHost();
		demo.activity.findViewById(R.id.upgradeDataBtn).performClick();
		PlayerData player = demo.platform.getPlayerData();
		assertTrue(demo.platform.getCalls().contains("userUpLevel"));
		assertEquals("1", player.getServerNo());
		assertEquals("一区", player.getServerName());
		assertEquals(10001, player.getRoleId());
		assertEquals("demoRole", player.getRoleName());
		assertEquals(2, player.getLevel());
		// Level "2" from the upgrade button arrives as int 2 and roleId as 10001, while roleCTime
		// stays a string in the extra map.
		assertEquals("1785542400", player.getEx().get("roleCTime"));

		// Building a new adapter re-runs the platform's initSdk, which clears the stored
		// PlayerData; that is why null is expected below despite the earlier upgrade.
		ElneRa sdk = new ElneRa(demo.activity, InitBean.load(demo.activity), null);
		HashMap<String, String> params = new HashMap<>();
		params.put("roleId", "10001");
		// A level that does not parse as a number must send nothing: no enterGame call and no
		// PlayerData stored.
		params.put("roleLevel", "ten");
		sdk.submitRoleInfo(params);
		assertFalse(demo.platform.getCalls().contains("enterGame"));
		assertEquals(null, demo.platform.getPlayerData());
	}

	@Test
	public void lifecycleCallsReachThePlatform() throws Exception
	{
		DemoHost demo = new DemoHost();
		demo.controller.pause().stop().restart().resume();
		demo.controller.newIntent(new Intent());
		Intent request = new Intent(Intent.ACTION_VIEW);
		demo.activity.startActivityForResult(request, 7);
		shadowOf(demo.activity).receiveResult(request, 1, null);
		demo.controller.pause().stop().destroy();
		// initSdk comes from onCreate, and onStart and onResume come from setup; the rest follow
		// the controller steps, with onActivityResult delivered by receiveResult.
		assertEquals(Arrays.asList("initSdk", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onStart", "onResume", "onNewIntent", "onActivityResult",
				"onPause", "onStop", "onDestroy"), demo.platform.getCalls());
	}
}
