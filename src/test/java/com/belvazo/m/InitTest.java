/*
 * Checks that the platform's init answer drives the init toast: code 1, sent when the activity
 * starts, gives the completion text, and code 2 played through the listener gives the failure
 * text.
 */
package com.belvazo.m;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest
{
	@Test
	public void platformInitCodeOneSucceedsAndOtherCodesFail() throws Exception
	{
		DemoHost demo = new DemoHost();
		assertEquals("初始化完成", DemoHost.nextToast(0));

		int shown = ShadowToast.shownToastCount();
		demo.platform.getListener().onInitComplete("{\"code\":2}");
		assertEquals("初始化失败", DemoHost.nextToast(shown));
	}
}
