package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageClaimed;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.wish.Wish;

/** Wishes I claimed (PageClaimed). */
public class ClaimedTest extends ServerTestBase {

	@Test
	public void completeDropsTheRow_publisherShowsPhoneAndQq_completedTab_emptyTabSaysSo() {
		UserInfo li = loginAs("li"), wang = user("wang");
		publish(wang, "帮我修电脑", "3");
		publish(wang, "陪我自习", "3");
		WishApi.claimWish(li.userId, "1", wang.userId);
		WishApi.claimWish(li.userId, "2", wang.userId);
		WishApi.acknowledgeWish(li.userId, "2", wang.userId);
		Session.refreshWishes();
		idle();

		PageClaimed page = Robolectric.setupActivity(PageClaimed.class);
		ListView list = codeListView(page);
		TextView msg = (TextView) page.findViewById(R.id.claimed_msg);
		assertEquals(View.GONE, msg.getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("帮我修电脑", ((TextView) row.findViewById(R.id.wish3_content)).getText());

		row.findViewById(R.id.wish3_authornick).performClick();
		assertEquals("phone:13800000002\nqq:10002",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		row.findViewById(R.id.wish3_btnComplete).performClick();
		assertEquals("确认成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		List<Wish> done = (List<Wish>) WishApi.getOwnsCompletedWishes(li.userId).getObject();
		assertEquals("帮我修电脑", done.get(1).content); // newest first

		page.findViewById(R.id.claimed_tab2).performClick();
		assertEquals(View.GONE, msg.getVisibility());
		View completed = list.getAdapter().getView(0, null, list);
		assertEquals("陪我自习", ((TextView) completed.findViewById(R.id.wish4_content)).getText());
		page.findViewById(R.id.claimed_tab1).performClick();
		assertEquals(View.VISIBLE, msg.getVisibility());
		assertEquals("您没有未完成的心愿", msg.getText().toString());
	}
}
