package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageMine;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.wish.Wish;

/** My wishes (PageMine). */
public class MineTest extends ServerTestBase {

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void confirm(String message) {
		assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void threeTabs_deleteAnUnclaimedWish_releaseAClaimedOne() {
		UserInfo li = loginAs("li"), wang = user("wang");
		publish(li, "没人认领", "3");
		publish(li, "有人认领", "3");
		publish(li, "已经完成", "3");
		WishApi.claimWish(wang.userId, "2", li.userId);
		WishApi.claimWish(wang.userId, "3", li.userId);
		WishApi.acknowledgeWish(wang.userId, "3", li.userId);
		Session.refreshWishes();
		idle();

		PageMine page = Robolectric.setupActivity(PageMine.class);
		ListView list = codeListView(page);
		View unclaimed = row(list, 0);
		assertEquals("没人认领", ((TextView) unclaimed.findViewById(R.id.wish2_content)).getText());
		unclaimed.findViewById(R.id.wish2_content).performClick();
		assertEquals("1", ShadowToast.getTextOfLatestToast());
		unclaimed.findViewById(R.id.wish2_btn_delete).performClick();
		confirm("确定删除该心愿吗？");
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(((List<Wish>) WishApi.getOwnsNotClaimedWishes(li.userId).getObject()).isEmpty());

		page.findViewById(R.id.mine_tab2).performClick();
		View claimed = row(list, 0);
		assertEquals("小王", ((TextView) claimed.findViewById(R.id.wish2_claimuser)).getText());
		Button release = (Button) claimed.findViewById(R.id.wish2_btn_delete);
		assertEquals("放回心愿池", release.getText().toString());
		release.performClick();
		confirm("确定释放该心愿吗？");
		assertEquals(0, list.getAdapter().getCount());
		Wish back = ((List<Wish>) WishApi.getWishesByUniversity("6666", null).getObject()).get(0);
		assertEquals("有人认领", back.content);
		assertFalse(back.isLocked);

		page.findViewById(R.id.mine_tab3).performClick();
		View completed = row(list, 0);
		assertEquals("已经完成", ((TextView) completed.findViewById(R.id.wish2_content)).getText());
		assertEquals(View.GONE, completed.findViewById(R.id.wish2_btn_delete).getVisibility());
	}
}
