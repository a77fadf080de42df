package cysabex.fm;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int Color_BK_gray1=0x7f040004;
        public static final int Color_BK_gray2=0x7f040005;
        public static final int Color_Text_black1=0x7f040006;
        public static final int Color_Text_black2=0x7f040007;
        public static final int Color_Text_black3=0x7f040008;
        public static final int Color_Text_yellow1=0x7f040009;
        public static final int Color_TextDark=0x7f040003;
        public static final int Color_TextLight=0x7f040002;
        public static final int Color_TextView=0x7f040000;
        public static final int Color_Title=0x7f040001;
    }
    public static final class drawable {
        /** 封面图片
         */
        public static final int app=0x7f020000;
        public static final int bkg=0x7f020001;
        public static final int debut=0x7f020002;
        public static final int favorites=0x7f020003;
        public static final int head_boy_default=0x7f020004;
        public static final int head_girl_default=0x7f020005;
        /**  ------------------------PUll-To-Refresh------------------------ 
         */
        public static final int ic_pulltorefresh_arrow=0x7f020006;
        /**  The application icon. 
         */
        public static final int icon=0x7f020007;
        /**  自定义背景图 
         */
        public static final int mainbk=0x7f020008;
        public static final int navi_about=0x7f020009;
        public static final int navi_about1=0x7f02000a;
        public static final int navi_claimed=0x7f02000b;
        public static final int navi_claimed1=0x7f02000c;
        public static final int navi_mine=0x7f02000d;
        public static final int navi_mine1=0x7f02000e;
        public static final int navi_notice=0x7f02000f;
        public static final int navi_notice1=0x7f020010;
        public static final int navi_personal=0x7f020011;
        public static final int navi_personal1=0x7f020012;
        public static final int navi_publish=0x7f020013;
        public static final int navi_publish1=0x7f020014;
        public static final int navi_wishpool=0x7f020015;
        public static final int navi_wishpool1=0x7f020016;
        /**  pull_to_refresh 组件背景 
         */
        public static final int pull_to_refresh_header_background=0x7f020017;
    }
    public static final class id {
        public static final int FrameLayout1=0x7f060039;
        public static final int LinearLayout1=0x7f060000;
        public static final int TableRow1=0x7f06000f;
        public static final int about_text=0x7f060005;
        public static final int about_text2=0x7f060006;
        public static final int claimed_msg=0x7f06000b;
        public static final int claimed_tab1=0x7f060009;
        public static final int claimed_tab2=0x7f06000a;
        public static final int linearLayout1=0x7f060004;
        public static final int linearLayout2=0x7f060022;
        public static final int linearLayout3=0x7f060024;
        /**  登陆页面 
         */
        public static final int login_btnLogin=0x7f06000e;
        public static final int login_tvname=0x7f06000c;
        public static final int login_tvpasswd=0x7f06000d;
        public static final int mine_tab1=0x7f060010;
        public static final int mine_tab2=0x7f060011;
        public static final int mine_tab3=0x7f060012;
        /**     导航条
         */
        public static final int navi_btn_about=0x7f060017;
        public static final int navi_btn_claimed=0x7f060013;
        public static final int navi_btn_mine=0x7f060014;
        public static final int navi_btn_notice=0x7f060015;
        public static final int navi_btn_personal=0x7f060018;
        public static final int navi_btn_publish=0x7f060016;
        public static final int navi_btn_wishpool=0x7f060019;
        public static final int newwish_btn_publish=0x7f06001a;
        public static final int newwish_content=0x7f06001b;
        public static final int newwish_radio0=0x7f06001d;
        public static final int newwish_radio1=0x7f06001e;
        public static final int newwish_radio2=0x7f06001f;
        public static final int newwish_radioGroup1=0x7f06001c;
        public static final int notice1_checkbox=0x7f060001;
        /**  notices  
         */
        public static final int notice1_content=0x7f060002;
        public static final int notices_msg=0x7f060020;
        public static final int personal_description=0x7f06002e;
        public static final int personal_email=0x7f060021;
        /**  !--性别-- 
         */
        public static final int personal_gender=0x7f060028;
        /**  !--个人主页 
         */
        public static final int personal_homepage=0x7f06002c;
        public static final int personal_image=0x7f060023;
        public static final int personal_level=0x7f06002b;
        /**  !--昵称-- 
         */
        public static final int personal_nick=0x7f060025;
        public static final int pull_to_refresh_image=0x7f060031;
        public static final int pull_to_refresh_progress=0x7f060030;
        public static final int pull_to_refresh_text=0x7f060032;
        public static final int pull_to_refresh_updated_at=0x7f060033;
        public static final int relativeLayout2=0x7f060035;
        public static final int scrollView1=0x7f060003;
        public static final int tableRow1=0x7f060008;
        public static final int tableRow2=0x7f060026;
        public static final int tableRow3=0x7f060029;
        public static final int textView1=0x7f060007;
        public static final int textView2=0x7f060027;
        public static final int textView3=0x7f06002a;
        public static final int textView4=0x7f06002d;
        public static final int textView5=0x7f06003f;
        public static final int wish1_btn_claim=0x7f060038;
        public static final int wish1_content=0x7f06003a;
        public static final int wish1_headimage=0x7f060034;
        public static final int wish1_publisher=0x7f060036;
        public static final int wish1_time=0x7f060037;
        public static final int wish2_btn_delete=0x7f060041;
        public static final int wish2_claimtime=0x7f06003e;
        /**  认领人 
         */
        public static final int wish2_claimuser=0x7f06003d;
        public static final int wish2_content=0x7f06003c;
        public static final int wish2_finishtime=0x7f060040;
        public static final int wish2_publishtime=0x7f06003b;
        public static final int wish3_authornick=0x7f060042;
        public static final int wish3_btnComplete=0x7f060046;
        public static final int wish3_claimedtime=0x7f060044;
        public static final int wish3_content=0x7f060045;
        public static final int wish3_publishtime=0x7f060043;
        public static final int wish4_authornick=0x7f060047;
        public static final int wish4_completetime=0x7f060049;
        public static final int wish4_content=0x7f06004a;
        public static final int wish4_publishtime=0x7f060048;
        public static final int wishpool_listview=0x7f06002f;
    }
    public static final class layout {
        public static final int notice_1=0x7f030000;
        public static final int page_about=0x7f030001;
        public static final int page_claimed=0x7f030002;
        public static final int page_load=0x7f030003;
        public static final int page_login=0x7f030004;
        public static final int page_mine=0x7f030005;
        public static final int page_navi=0x7f030006;
        public static final int page_newwish=0x7f030007;
        public static final int page_notices=0x7f030008;
        public static final int page_personal=0x7f030009;
        public static final int page_wishpool=0x7f03000a;
        /**  Used to contain all the headers. This is left invisible, and we control the padding of
         .headerContent to remove them from view. This is done in such a way which still allows
         animations to run.
         */
        public static final int pull_to_refresh_header=0x7f03000b;
        /**  abstract wish composition.
         */
        public static final int wish_1=0x7f03000c;
        public static final int wish_2=0x7f03000d;
        public static final int wish_3=0x7f03000e;
        public static final int wish_4=0x7f03000f;
    }
    public static final class string {
        public static final int about1=0x7f05000c;
        public static final int about2=0x7f05000d;
        public static final int about3=0x7f05000e;
        public static final int app_name=0x7f050001;
        public static final int button_text=0x7f050002;
        public static final int button_text1=0x7f050003;
        public static final int error_url_open_failed=0x7f050007;
        public static final int hello=0x7f050000;
        public static final int mp_btn1=0x7f050004;
        public static final int mp_btn2=0x7f050005;
        /**  The initial (non-animating) text to display in the header.
         */
        public static final int pull_to_refresh_pull_label=0x7f050008;
        /**  The header text displayed while refreshing.
         */
        public static final int pull_to_refresh_refreshing_label=0x7f05000a;
        /**  The header text displayed when ready to refresh.
         */
        public static final int pull_to_refresh_release_label=0x7f050009;
        /**  The header text displayed when the header is tapped on devices without touch-screen input.
         */
        public static final int pull_to_refresh_tap_label=0x7f05000b;
        public static final int server_code_success=0x7f050006;
    }
}
