/*
 * Lists the notices held in Session.notices, and each row shows the notice text and a checkbox.
 * Ticking a box asks WishApi.markSystemNotice to mark that notice by id, and the box stays ticked
 * only when the call succeeds. When the list is empty, only a placeholder message is shown and no
 * adapter is set.
 */
package cysabex.fm.activities;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cysabex.fm.Notice;
import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;

public class PageNotices extends ListActivity
{		
	// 消息提示页面
	List<Notice> notices=null;
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.page_notices);
		
		TextView msg = (TextView)findViewById(R.id.notices_msg);
		// Refers to the Session list object itself, so the adapter works over the same entries
		// that PageNavi counts.
		notices=Session.notices;
		if ( notices.isEmpty() )
			msg.setText("没有新的消息");
		else
		{
			msg.setVisibility(View.GONE);
			NoticeAdapter adapter=new NoticeAdapter(PageNotices.this,R.layout.notice_1,notices);
			setListAdapter(adapter);
		}
	}
	
	class NoticeAdapter extends ArrayAdapter<Notice>
	{
		private List<Notice> notices=null;
		private int resourceId=0;
		
		public NoticeAdapter(Context ctx,int txtViewResourceId,List<Notice> obj)
		{
			super(ctx,txtViewResourceId,obj);
			resourceId=txtViewResourceId;
			notices=obj;
		}
		
		@Override
		public View getView(int position,View convertView,ViewGroup parent)
		{
			LinearLayout v;
			// Reuses a recycled row when the list passes one in. The text, tick and listener below
			// are reset on every call, so a reused row always points at the notice for its current
			// position.
			if(convertView==null)
				v=(LinearLayout)LayoutInflater.from(getContext()).inflate(resourceId, null);						
			else
				v=(LinearLayout)convertView;
			
			final Notice notice=notices.get(position);			
			TextView content=(TextView)v.findViewById(R.id.notice1_content);
						
			final CheckBox check=(CheckBox)v.findViewById(R.id.notice1_checkbox);
			check.setChecked(false);
			check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click has already toggled the box, so a box that reads checked was just
					// ticked: markSystemNotice is called, and the tick stays only when the server
					// reports success, so a failed call leaves the box as it was.
					if ( check.isChecked() ) // 刚刚勾选
					{
						ApiRetCode arc = WishApi.markSystemNotice(notice.id);
						check.setChecked(arc.IsApiSucceed()); // 如果标记成功，则保留勾选
					}
				}				
			});
			
			content.setText(notice.info);
			return v;
		}
	}

}
