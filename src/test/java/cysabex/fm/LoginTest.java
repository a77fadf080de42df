package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageLogin;
import cysabex.fm.activities.PageNavi;
import cysabex.fm.api.V2.WishApi;

/** Logging in (PageLogin). */
public class LoginTest extends ServerTestBase {

	@Test
	public void loginSavesTheUserAndOpensTheMenu_andTheNextStartSkipsTheForm() {
		PageLogin page = typeAndLogin("li@wish.example", "li123");
		assertEquals("POST http://wish-api.example/system/login", server.lastRequest); // password in the body

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PageNavi.class.getName(), next.getComponent().getClassName());
		assertEquals("小李", ((UserInfo) next.getExtras().getSerializable("user")).nickName);
		assertTrue(page.isFinishing());
		assertEquals("小李", savedColumn("nicheng"));
		assertEquals("6666", savedColumn("daxue_id"));
		assertEquals("1", savedColumn("hasLogin"));

		Session.setUserInfo(null);
		PageLogin again = Robolectric.setupActivity(PageLogin.class);
		assertNull(again.findViewById(R.id.login_btnLogin));
		assertEquals(PageNavi.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("li@wish.example", Session.getUserInfo().email);
		assertTrue(again.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersInfoAndStays() {
		PageLogin page = typeAndLogin("li@wish.example", "wrong");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
		assertNull(Session.getUserInfo());
	}

	@Test
	public void anUnreachableServerShowsTheErrorAndStays() {
		server.stop();
		PageLogin page = typeAndLogin("li@wish.example", "li123");
		assertEquals(WishApi.loginOn("li@wish.example", "li123").getExceptionInfo(), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}
}
