/*
 * Shows a pull-to-refresh list of wishes for the session user's university and lets the user claim
 * other people's open wishes. onCreate reads the user from Session, binds the shared wishes list
 * to WishPoolListAdapter, adds a footer button and loads the first batch through initWishes. The
 * footer's OnMoreClickListener appends the next page, and pull-to-refresh runs GetWishTask to
 * refetch pages 1 to pages and replace the list. The wishes list and the pages and number fields
 * are shared by all three loaders, and pages must count the loaded pages so that refresh refetches
 * the right range.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.WishMsg;
import cysabex.fm.view.PullToRefreshListView;
import cysabex.fm.wish.Wish;

/**
 * 许愿池页面，显示各类人的心愿
 *
 */
public class PageWishpool extends Activity {


    //缓存的用户验证信息
    private UserInfo user = null;
    /**
     * 显示心愿的列表
     */
    private PullToRefreshListView listView = null;
    private Button btnMore = null;
    /**
     * 存入的心愿列表
     */
    List<Wish> wishes = new ArrayList<Wish>();
    /**
     * wish的列表适配器，将适当的业务逻辑封装在这里
     */
    private WishPoolListAdapter adapter = null;
    /**
     * 用于在网络请求更多心愿时使用
     */
    private int pages = 0;
    /**
     * 用于标识当前wishes中元素的个数
     */
    private int number = 0;

    /**
     * user is read from Session first because the adapter and initWishes both use it, for
     * user.userId and user.universityId.
     */
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        user = Session.getUserInfo();

        setContentView(R.layout.page_wishpool);


        ///////////	创建适配器，填充数据
        adapter = new WishPoolListAdapter(this, R.layout.wish_1, wishes, user);
        // The list comes from the inflated page_wishpool layout and shows the wishes list through
        // the adapter built just above.
        listView = (PullToRefreshListView) findViewById(R.id.wishpool_listview);
        listView.setAdapter(adapter);

        //下拉刷新时重新获取心愿
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refetches every page loaded so far, and onPostExecute ends the refresh indicator
                // with listView.onRefreshComplete.
                new GetWishTask().execute();
            }
        });
        // A local button becomes the list footer, and each tap requests the page after the current
        // pages count.
        Button btnMore = new Button(this);
        btnMore.setText("获取更多心愿");
        btnMore.setTextColor(Color.DKGRAY);
        btnMore.setWidth(LayoutParams.FILL_PARENT);
        btnMore.setOnClickListener(new OnMoreClickListener());
        listView.addFooterView(btnMore);

        /////////	获取取初始心愿
        initWishes();

    }

    /**
     * Builds a vertical root layout in code, with a new list and a second adapter over the same
     * wishes list and the same refresh handler.
     */
    private View createWindow() {
        LinearLayout root = new LinearLayout(this);
        root.setBackgroundResource(R.drawable.mainbk);
        root.setOrientation(LinearLayout.VERTICAL);


        ///////////	创建适配器，填充数据
        listView = new PullToRefreshListView(this);
        listView.setBackgroundColor(R.color.Color_TextLight);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(new WishPoolListAdapter
                (this, R.layout.wish_1, wishes, user));


        //下拉刷新时重新获取心愿
        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetWishTask().execute();
            }
        });


        root.addView(listView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);


        return root;
    }


    /**
     * 获取第一批数据，只有进入页面时执行一次
     */
    private void initWishes() {

        // A null page argument asks for the first batch, and on success pages becomes 1 so that
        // the footer asks for page "2" next.
        ApiRetCode arc = WishApi.getWishesByUniversity(user.universityId, null);

        //api获取成功
        if (!arc.isException() && arc.IsApiSucceed()) {

            ArrayList<Wish> wl = (ArrayList<Wish>) arc.getObject();
            for (Wish wish : wl) {
                // Locked wishes are filtered out only in this first batch, while later pages and
                // refreshes add every wish.
                if (!wish.isLocked) {
                    wishes.add(wish);
                    number++;
                }
            }
            pages = 1;

            //api获取失败
        } else {
            // On failure the list stays empty and pages stays 0, so a refresh fetches nothing and
            // the next footer tap requests page "1".
            Toast.makeText(this, arc.getRetInfo(), Toast.LENGTH_LONG).show();

        }

    }

    //////////////////////	单击查看更多按钮时的处理器
    class OnMoreClickListener implements OnClickListener {

        public void onClick(View v) {

            /////////////////	请求下一页心愿
            ApiRetCode arc = WishApi.getWishesByUniversity(user.universityId, String.valueOf(pages+1));

            if (!arc.isException() && arc.IsApiSucceed()) {
                pages++;
                // wishes is empty when the first load failed or filtered out every wish.
                if (!wishes.isEmpty()) {
                    String lastid = wishes.get(wishes.size() - 1).id;
                    int last_item = Integer.parseInt(lastid);
                }


                // Every wish in the returned page is appended, locked ones included, and number
                // grows by one for each.
                ArrayList<Wish> wl = (ArrayList<Wish>) arc.getObject();
                for (Wish wish : wl) {
                    wishes.add(wish);
                    number++;
                }
                // The adapter wraps this same list object, so notifying it is enough to redraw the
                // new rows.
                adapter.notifyDataSetChanged();
            }

        }

    }


    //////////////////////	异步更新的数据
    private class GetWishTask extends
            AsyncTask<Void, Void, List<Wish>> {
        @Override
        protected List<Wish> doInBackground(Void... params) {
            // Runs off the UI thread and requests pages 1 through pages in order, joining the
            // wishes of each successful page. A failed page is skipped without stopping the loop,
            // and with pages at 0 the loop never runs and an empty list is returned.
            List<Wish> wl = new ArrayList<Wish>();
            for (int i = 0; i < pages; i++) {
                ApiRetCode arc = WishApi.getWishesByUniversity(user.universityId, String.valueOf(i + 1));
                if (arc.IsApiSucceed()) {
                    for (Wish w : (ArrayList<Wish>) arc.object) {
                        wl.add(w);
                    }
                }
            }
            return wl;
        }

        @Override
        protected void onPostExecute(List<Wish> result) {

            // A null or empty result leaves the current wishes untouched, so a refresh in which
            // every page fails keeps the old list on screen.
            if (result != null && result.size() != 0) {
                // The list is cleared and refilled in place because the adapter holds this exact
                // instance, and number is recounted from 0 to match the new size.
                wishes.clear();
                number = 0;
                for (int i = 0; i < result.size(); i++) {
                    wishes.add(result.get(i));
                    number++;
                }
            }

            // Runs whether or not the list was replaced, so the pull-to-refresh header always
            // returns to its idle state.
            listView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }


    //////////////////////	单个列表项目条目的内容适配器
    class WishPoolListAdapter extends ArrayAdapter<Wish> {

        /**
         * This is the same instance as the activity's wishes list, so rows reflect whatever the
         * loaders add or replace.
         */
        private List<Wish> wishes = null;
        private int resourceId = 0;
        private UserInfo user;
        private Context context;

        public WishPoolListAdapter(Context ctx, int textViewResourceId, List<Wish> objects, UserInfo u) {
            super(ctx, textViewResourceId, objects);
            resourceId = textViewResourceId;
            wishes = objects;
            user = u;
            context = ctx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout v;
            // A recycled row is reused when one is passed in. Every view state below is set on
            // each call, because a recycled row still carries the previous wish's text, color and
            // listener.
            if (convertView == null) {
                v = (LinearLayout) LayoutInflater.from(getContext()).inflate(resourceId, null);
            } else {
                v = (LinearLayout) convertView;
            }
            final Wish wish = wishes.get(position);
            TextView publisher = (TextView) v.findViewById(R.id.wish1_publisher);
            TextView publishDate = (TextView) v.findViewById(R.id.wish1_time);
            TextView wishContent = (TextView) v.findViewById(R.id.wish1_content);
            ImageButton image = (ImageButton) v.findViewById(R.id.wish1_headimage);
            Button btnClaim = (Button) v.findViewById(R.id.wish1_btn_claim);

            //自己发布的心愿不显示认领按钮
            if (wish.authorId.equals(user.userId)) {
                // INVISIBLE, unlike GONE, keeps the button's space, so the row layout stays the
                // same for the user's own wishes.
                btnClaim.setVisibility(View.INVISIBLE);
            } else {
                btnClaim.setVisibility(View.VISIBLE);

                //如果已被认领，设置按钮背景为红色（表示已被认领）
                if (wish.isLocked) {
                    btnClaim.setText("已被认领");
                    // Clears a listener that a recycled row may still hold from an unclaimed wish.
                    btnClaim.setOnClickListener(null);
                    btnClaim.setBackgroundColor(Color.RED);
                } else {
                    btnClaim.setText("认领");
                    btnClaim.setBackgroundColor(Color.GREEN);
                    // Claiming goes ahead only when the wish's target is "3" or equals the user's
                    // gender string, compared ignoring case. Otherwise only a toast is shown.
                    btnClaim.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //如果没有认领的资格，弹出提示
                            if (!wish.getTarget().equalsIgnoreCase("3") &&
                                    !wish.getTarget().equalsIgnoreCase(user.getGenderToString())) {
                                Toast.makeText(PageWishpool.this, "您没有权限认领", Toast.LENGTH_LONG).show();

                            } else {
                                //新建Builder，创建确认认领的对话框
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("确定认领该心愿吗？")
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The claim call runs in the dialog callback. On
                                                // failure the toast shows the exception text if the
                                                // call threw, and the server's message otherwise.
                                                ApiRetCode arc = WishApi.claimWish(user.userId, wish.id, wish.authorId);
                                                //认领失败
                                                if (!arc.IsApiSucceed())
                                                    if (arc.isException())
                                                        Toast.makeText(PageWishpool.this, "exception：" + arc.exception_info, Toast.LENGTH_LONG).show();
                                                    else
                                                        Toast.makeText(PageWishpool.this, "认领失败:" + arc.getRetInfo(), Toast.LENGTH_LONG).show();
                                                    //认领成功
                                                else {
                                                    // After a successful claim, REFRESH_WISHES is posted
                                                    // through Session.
                                                    Session.HandleMessage(WishMsg.REFRESH_WISHES);
                                                    Toast.makeText(PageWishpool.this, "认领成功:" + wish.id + ",快去完成已认领的心愿吧", Toast.LENGTH_SHORT).show();
                                                    arc.reset();
                                                    // The author's contact is fetched next, and the
                                                    // phone dialog appears only if this second call
                                                    // succeeds, using the phoneNum of the returned
                                                    // UserInfo.
                                                    arc = WishApi.getUserQQPhone(wish.authorId);
                                                    //弹出对话框显示心愿发布人联系方式
                                                    if (arc.IsApiSucceed()) {
                                                        UserInfo u = (UserInfo) arc.getObject();
                                                        new AlertDialog.Builder(PageWishpool.this)
                                                                .setTitle("发布者联系方式")
                                                                .setMessage("phone:" + u.phoneNum)
                                                                .setIcon(android.R.drawable.ic_dialog_info)
                                                                .setPositiveButton("关闭",
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(DialogInterface dialog,
                                                                                                int whichButton) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        })
                                                                .show();
                                                    }
                                                }
                                                // The confirm dialog is dismissed in every outcome,
                                                // after any toast or contact dialog has been shown.
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog dlg = builder.create();
                                dlg.show();
                            }
                        }

                    });
                }
            }

            // The avatar is chosen from the gender of the user returned by Session.getUserInfo,
            // and any value other than BOY or GIRL gets the app icon.
            switch (Session.getUserInfo().getGender()) {
                case BOY:
                    image.setImageResource(R.drawable.head_boy_default);
                    break;
                case GIRL:
                    image.setImageResource(R.drawable.head_girl_default);
                    break;
                default:
                    image.setImageResource(R.drawable.app);
                    break;
            }

            //显示心愿其他信息
            publisher.setText(wish.authorNick);
            publishDate.setText(wish.publishDate);
            wishContent.setText(wish.content);

            return v;
        }
    }

}
