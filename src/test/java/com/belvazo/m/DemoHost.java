package com.belvazo.m;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.talkingsdk.MainApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import msdkserver.MsdkServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The demo app as a user starts it here: the msdk server stand-in at the app's serverUrl setting,
 * and MainActivity opened in Robolectric, the host.
 */
final class DemoHost
{
	private static MsdkServer server;

	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final MainApplication platform = MainApplication.getInstance();

	DemoHost() throws IOException
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		if (server == null)
		{
			server = MsdkServer.start(InitBean.load(activity).getServerUrl());
		}
	}

	/** Clicks a button and returns the toast that it brings. */
	String click(int id)
	{
		int before = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		return nextToast(before);
	}

	/** Waits for a toast after the first `before` ones and returns its text. */
	static String nextToast(int before)
	{
		idleUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Runs the main looper until done holds; the msdk server answers from another thread. */
	static void idleUntil(BooleanSupplier done)
	{
		long deadline = System.currentTimeMillis() + 10000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > deadline)
			{
				fail("timed out");
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	static List<String> logs()
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BelvaZoCore.TAG))
		{
			messages.add(item.msg);
		}
		return messages;
	}
}
