package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cysabex.fm.activities.PageAbout;
import cysabex.fm.activities.PageLoad;
import cysabex.fm.activities.PageLogin;
import cysabex.fm.view.Dialog;

/** Start, the about page and the confirm dialog helper. */
@RunWith(HostRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToLoginAfterThreeSeconds() {
		PageLoad page = Robolectric.setupActivity(PageLoad.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(page).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PageLogin.class.getName(), next.getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void withoutNetworkAnAlertClosesTheApp() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		PageLoad page = Robolectric.setupActivity(PageLoad.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请打开网络后再试！", shadowOf(alert).getMessage().toString());
		assertFalse(page.isFinishing());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void aboutShowsTheAboutTexts() {
		PageAbout page = Robolectric.setupActivity(PageAbout.class);
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		int[] texts = { R.string.about1, R.string.about2, R.string.about3 };
		for (int i = 0; i < texts.length; i++)
			assertEquals(page.getString(texts[i]), ((TextView) root.getChildAt(i)).getText().toString());
	}

	@Test
	public void isOkShowsTwoButtonsAndStoresTheClickedAnswer() {
		PageAbout page = Robolectric.setupActivity(PageAbout.class);
		Dialog.IsOK(page, "确定删除吗？");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		assertTrue(Dialog.IsOK(page, "再问一次"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Dialog.IsOK(page, "第三次"));
	}
}
