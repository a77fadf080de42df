package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cysabex.fm.activities.PagePersonal;
import cysabex.fm.api.V2.WishApi;

/** Personal info (PagePersonal). */
public class PersonalTest extends ServerTestBase {

	private static String text(PagePersonal page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void edit(PagePersonal page, int id, String value) {
		page.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(value);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void showsTheFields_editsAreSavedOnTheServerAndInSqlite_genderChangesTheLabel() {
		loginOnPage("li");
		PagePersonal page = Robolectric.setupActivity(PagePersonal.class);
		assertEquals("li@wish.example", text(page, R.id.personal_email));
		assertEquals("小李", text(page, R.id.personal_nick));
		assertEquals("男", text(page, R.id.personal_gender));
		assertEquals("http://li.wish.example", text(page, R.id.personal_homepage));
		assertEquals("爱打篮球", text(page, R.id.personal_description));

		edit(page, R.id.personal_description, "  喜欢跑步  ");
		edit(page, R.id.personal_homepage, "http://run.example");
		assertEquals("喜欢跑步", text(page, R.id.personal_description));
		assertEquals("http://run.example", text(page, R.id.personal_homepage));
		assertEquals("喜欢跑步", savedColumn("ziwomiaoshu"));
		assertEquals("http://run.example", savedColumn("gerenzhuye"));
		UserInfo onServer = (UserInfo) WishApi.loginOn("li@wish.example", "li123").getObject();
		assertEquals("喜欢跑步", onServer.selfDescription);
		assertEquals("http://run.example", onServer.homePageLink);

		page.findViewById(R.id.personal_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", text(page, R.id.personal_gender));
	}
}
