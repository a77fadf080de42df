/*
 * Shows a static about screen by inflating the page_about layout on creation.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.os.Bundle;

import cysabex.fm.R;

public class PageAbout extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about);
	}
}
