package com.belvazo.m;

import com.elnera.tlyx.elnera.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: opens the demo screen, clicks each button but logout (which ends the process)
 * and prints each toast and what the SDK logged. Run by name: mvn -q test -Dtest=DemoRun
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun
{
	private int logged;

	@Test
	public void run() throws Exception
	{
		DemoHost demo = new DemoHost();
		show("start", DemoHost.nextToast(0));
		show("登录", demo.click(R.id.loginBtn));
		show("切换账号", demo.click(R.id.changeAccountBtn));
		show("支付", demo.click(R.id.payBtn));
		demo.activity.findViewById(R.id.creatRoleBtn).performClick();
		demo.activity.findViewById(R.id.submitDataBtn).performClick();
		demo.activity.findViewById(R.id.upgradeDataBtn).performClick();
		show("角色", "platform got " + demo.platform.getCalls());
	}

	private void show(String step, String result)
	{
		System.out.println("== " + step + ": " + result);
		List<String> logs = DemoHost.logs();
		for (String line : logs.subList(logged, logs.size()))
		{
			System.out.println("   log: " + line);
		}
		logged = logs.size();
	}
}
