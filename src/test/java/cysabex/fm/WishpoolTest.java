package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageWishpool;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.view.PullToRefreshListView;
import cysabex.fm.wish.Wish;

/** The wish pool (PageWishpool). */
public class WishpoolTest extends ServerTestBase {

	private static ListAdapter wishes(PullToRefreshListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String content(PullToRefreshListView list, int position) {
		View row = wishes(list).getView(position, null, list);
		return ((TextView) row.findViewById(R.id.wish1_content)).getText().toString();
	}

	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void firstPageLeavesClaimedOut_moreAddsTheNextPage_pullRefetchesEveryPage() {
		UserInfo wang = user("wang");
		for (int i = 1; i <= 7; i++)
			publish(wang, "心愿" + i, "3");
		assertTrue(WishApi.claimWish(user("zhang").userId, "7", wang.userId).IsApiSucceed());
		loginAs("li");

		PageWishpool page = Robolectric.setupActivity(PageWishpool.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.wishpool_listview);
		assertEquals(4, wishes(list).getCount());
		assertEquals("心愿6", content(list, 0));
		assertEquals("小王", ((TextView) wishes(list).getView(0, null, list).findViewById(R.id.wish1_publisher)).getText());
		assertEquals("小王", ((Wish) wishes(list).getItem(0)).authorNick);

		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		assertEquals(6, wishes(list).getCount());
		assertEquals("心愿1", content(list, 5));

		publish(wang, "心愿8", "3");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		touch(list, MotionEvent.ACTION_UP, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(8, wishes(list).getCount());
		assertEquals("心愿8", content(list, 0));
		View firstRow = list.getChildAt(1); // after the header
		assertEquals("心愿8", ((TextView) firstRow.findViewById(R.id.wish1_content)).getText().toString());
	}

	@Test
	public void moreLoadsTheNextPageAfterAFirstPageWhoseWishesWereAllClaimed() {
		UserInfo wang = user("wang"), zhang = user("zhang");
		for (int i = 1; i <= 6; i++) {
			publish(wang, "心愿" + i, "3");
			if (i > 1)
				WishApi.claimWish(zhang.userId, String.valueOf(i), wang.userId);
		}
		loginAs("li");
		PageWishpool page = Robolectric.setupActivity(PageWishpool.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.wishpool_listview);
		assertEquals(0, wishes(list).getCount());

		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		all.getView(all.getCount() - 1, null, list).performClick();
		assertEquals("心愿1", content(list, 0));
	}

	@Test
	public void tappingTheHeaderShowsRefreshingUntilTheRefreshCompletes() {
		loginAs("li");
		PageWishpool page = Robolectric.setupActivity(PageWishpool.class);
		View header = ((PullToRefreshListView) page.findViewById(R.id.wishpool_listview)).getChildAt(0);
		TextView label = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);

		header.performClick();
		assertEquals(page.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		assertEquals(View.VISIBLE, header.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		held.get(0).run();
		idle();
		assertEquals(page.getString(R.string.pull_to_refresh_tap_label), label.getText().toString());
		assertEquals(View.GONE, header.findViewById(R.id.pull_to_refresh_progress).getVisibility());
	}

	@Test
	public void claimingConfirmsThenShowsThePublishersPhone() {
		UserInfo wang = user("wang");
		publish(wang, "帮我取快递", "3");
		loginAs("li");
		PageWishpool page = Robolectric.setupActivity(PageWishpool.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.wishpool_listview);

		wishes(list).getView(0, null, list).findViewById(R.id.wish1_btn_claim).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定认领该心愿吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(confirm, phone);
		assertEquals("phone:13800000002", shadowOf(phone).getMessage().toString());
		List<Wish> claimed = (List<Wish>) WishApi.getOwnsToCompleteWishes(Session.getUserInfo().userId).getObject();
		assertEquals("帮我取快递", claimed.get(0).content);
	}

	@Test
	public void aWishForTheOtherGenderCannotBeClaimed() {
		publish(user("wang"), "女生宿舍求助", "2");
		loginAs("li");
		PageWishpool page = Robolectric.setupActivity(PageWishpool.class);
		PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.wishpool_listview);

		wishes(list).getView(0, null, list).findViewById(R.id.wish1_btn_claim).performClick();
		assertEquals("您没有权限认领", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
