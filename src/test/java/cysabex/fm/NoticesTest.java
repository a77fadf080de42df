package cysabex.fm;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cysabex.fm.activities.PageNotices;
import cysabex.fm.api.V2.WishApi;

/** Notices (PageNotices). */
public class NoticesTest extends ServerTestBase {

	@Test
	public void listsTheNoticesAndTickingOneMarksItRead() {
		UserInfo li = loginAs("li");
		publish(li, "帮我占座", "3");
		WishApi.claimWish(user("wang").userId, "1", li.userId);
		Session.getNoticeDetails();

		PageNotices page = Robolectric.setupActivity(PageNotices.class);
		assertEquals(View.GONE, page.findViewById(R.id.notices_msg).getVisibility());
		ListAdapter adapter = page.getListAdapter();
		View row = adapter.getView(0, null, page.getListView());
		assertEquals("小王 认领了你的心愿：帮我占座", ((TextView) row.findViewById(R.id.notice1_content)).getText());

		CheckBox box = (CheckBox) row.findViewById(R.id.notice1_checkbox);
		box.performClick();
		assertTrue(box.isChecked());
		assertEquals(0, ((Integer) WishApi.getSystemNoticeNum(li.userId).getObject()).intValue());

		Notice other = new Notice();
		Session.notices.add(other);
		assertSame(row, adapter.getView(1, row, page.getListView())); // the ticked row recycled
		assertFalse(box.isChecked());
	}

	@Test
	public void aNoticeTheServerCannotMarkStaysUnticked() {
		loginAs("li");
		Notice unknown = new Notice();
		unknown.id = "99";
		Session.notices.add(unknown);
		PageNotices page = Robolectric.setupActivity(PageNotices.class);
		CheckBox box = (CheckBox) page.getListAdapter().getView(0, null, page.getListView())
				.findViewById(R.id.notice1_checkbox);
		box.performClick();
		assertFalse(box.isChecked());
	}

	@Test
	public void withoutNoticesItSaysSo() {
		loginAs("li");
		PageNotices page = Robolectric.setupActivity(PageNotices.class);
		assertEquals("没有新的消息", ((TextView) page.findViewById(R.id.notices_msg)).getText());
		assertNull(page.getListAdapter());
	}
}
