package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageLogin;
import cysabex.fm.activities.PageNavi;

/** Job 2: log in. */
public class LoginTest extends ServerTestBase {

	@Test
	public void loginSavesTheUserAndOpensTheMenu_andTheNextStartSkipsTheForm() {
		PageLogin page = typeAndLogin("li@wish.example", "li123");

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PageNavi.class.getName(), next.getComponent().getClassName());
		assertEquals("小李", ((UserInfo) next.getExtras().getSerializable("user")).nickName);
		assertTrue(page.isFinishing());
		Cursor row = Session.dbHelper.getReadableDatabase().rawQuery(
				"SELECT nicheng, daxue_id, hasLogin FROM user WHERE yonghu_id=?", new String[] { "1" });
		assertTrue(row.moveToFirst());
		assertEquals("小李", row.getString(0));
		assertEquals("6666", row.getString(1));
		assertEquals(1, row.getInt(2));
		row.close();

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
}
