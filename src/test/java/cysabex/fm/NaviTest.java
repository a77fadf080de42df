package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cysabex.fm.activities.*;

/** The menu and logging out. */
public class NaviTest extends ServerTestBase {

	/** Logs in on PageLogin and starts the menu with the intent PageLogin started. */
	private static ActivityController<PageNavi> loginAndOpenMenu() {
		return Robolectric.buildActivity(PageNavi.class, loginOnPage("li")).setup();
	}

	@Test
	public void buttonsOpenTheirPagesHighlighted_backResetsThemAndCountsNotices() {
		ActivityController<PageNavi> controller = loginAndOpenMenu();
		PageNavi menu = controller.get();
		assertEquals(WishService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());

		int[][] buttons = { { R.id.navi_btn_wishpool, R.drawable.navi_wishpool1, R.drawable.navi_wishpool },
				{ R.id.navi_btn_claimed, R.drawable.navi_claimed1, R.drawable.navi_claimed },
				{ R.id.navi_btn_publish, R.drawable.navi_publish1, R.drawable.navi_publish },
				{ R.id.navi_btn_mine, R.drawable.navi_mine1, R.drawable.navi_mine },
				{ R.id.navi_btn_personal, R.drawable.navi_personal1, R.drawable.navi_personal },
				{ R.id.navi_btn_notice, R.drawable.navi_notice1, R.drawable.navi_notice },
				{ R.id.navi_btn_about, R.drawable.navi_about1, R.drawable.navi_about } };
		Class<?>[] pages = { PageWishpool.class, PageClaimed.class, PageNewwish.class, PageMine.class,
				PagePersonal.class, PageNotices.class, PageAbout.class };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) menu.findViewById(buttons[i][0]);
			button.performClick();
			assertEquals(pages[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			assertEquals(buttons[i][1], shadowOf(button.getBackground()).getCreatedFromResId());
		}

		Session.notices = Arrays.asList(new Notice(), new Notice());
		controller.pause().stop().restart().start().resume();
		for (int[] b : buttons)
			assertEquals(b[2], shadowOf(menu.findViewById(b[0]).getBackground()).getCreatedFromResId());
		assertEquals("2", ((Button) menu.findViewById(R.id.navi_btn_notice)).getText().toString());

		Session.notices = Arrays.asList();
		controller.pause().stop().restart().start().resume();
		assertEquals("", ((Button) menu.findViewById(R.id.navi_btn_notice)).getText().toString());
	}

	@Test
	public void logoutClearsHasLoginAndTheNextStartShowsTheForm() {
		PageNavi menu = loginAndOpenMenu().get();
		shadowOf(menu).clickMenuItem(0);
		assertTrue(menu.isFinishing());
		assertEquals("0", savedColumn("hasLogin"));

		PageLogin again = Robolectric.setupActivity(PageLogin.class);
		assertNotNull(again.findViewById(R.id.login_btnLogin));
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
