/*
 * Holds the request addresses used by the app's load tasks as public static strings. Each one is
 * either a complete address or a template for String.format, filled with values in slot order. The
 * region-bound addresses are built once from WENHUATONG_REGION when the class initializes. They
 * are shared mutable state, so anyone who assigns a new region must call refresh() or the old
 * region stays in every URL. Templates mix %s and %d slots, and each slot needs a value of a
 * matching type.
 */
package com.gartetor.dongguan;

public class DGWebInterface {

    public final static String DG_PRE = "http://portal.example";
	
	/**
	 * Declared before the addresses below because static initializers run in textual order and
	 * those addresses read it.
	 */
	public static String WENHUATONG_REGION = "330000000000";
	public static String WENHUATONG_LOGO_INFO = DG_PRE + "/culture/logoInfo.jspx?" + "region=" + WENHUATONG_REGION;
	public static String WENHUATONG_MENU_INFO = DG_PRE + "/culture/menuInfo.jspx?" + "region=" + WENHUATONG_REGION;
	public static String WENHUATONG_PICTURE_NEWS_INFO = DG_PRE + "/culture/pictureNewsInfo.jspx?" + "region=" + WENHUATONG_REGION;
	/**
	 * Takes four %s values after the fixed region, in the order menuid, corpid, first, length.
	 */
	public static String WENHUATONG_ARTICLE_LIST_INFO = DG_PRE + "/culture/articleListInfo.jspx?" + "region=" + WENHUATONG_REGION + "&menuid=%s&corpid=%s&first=%s&length=%s";
	public static String WENHUATONG_ARTICLE_DETAIL_INFO = DG_PRE + "/culture/articleInfo.jspx?" + "articleid=%s";
	public static String WENHUATONG_NEAR_CORPS_INFO = DG_PRE + "/culture/nearCorpsInfo.jspx?" + "region=" + WENHUATONG_REGION + "&longitude=%s&latitude=%s";
	/**
	 * The %d slot needs an integer argument; String.format throws IllegalFormatConversionException
	 * if given a String there.
	 */
	public static String WENHUATONG_CORPS_INFO = DG_PRE + "/culture/corpsInfo.jspx?" + "region=" + WENHUATONG_REGION + "&corptypeid=%d";
	public static String WENHUATONG_CORPS_TYPES_INFO = DG_PRE + "/culture/corptypesInfo.jspx?" + "region=" + WENHUATONG_REGION;
	
	/**
	 * Example: String.format(DG_NOTICE_INFO, 10, 2) yields a path ending "pageSize=10&pageNum=2";
	 * both slots are %d, so ints are required. The next address reuses the same path keyed by id
	 * instead.
	 */
	public static String DG_NOTICE_INFO = DG_PRE + "/info/libNotice_jsondata.action?pageSize=%d&pageNum=%d";
	public static String DG_NOTICE_INFO_DETAIL = DG_PRE + "/info/libNotice_jsondata.action?id=%s";
	public static String DG_READER_GUIDE = "http://203.0.113.10:8080/sms/opac/user/getListJson.action";
	public static String DG_READER_GUIDE_SUB = DG_PRE + "/info/readContent_jsondata.action?readexId=%s";
	public static String DG_READER_GUIDE_SUB_DETAIL = DG_PRE + "/info/readContent_jsondata.action?id=%s";
	public static String DG_LECTURE_LIST_INFO = DG_PRE + "/info/chair_getJsondatalist.action?cId=%s&pageSize=%d&pageNum=%d";
	public static String DG_LECTURE_DETAIL_INFO = DG_PRE + "/info/chair_getJsondataInfo.action?chairId=%s";
	public static String DG_ACTIVITY_APPOINTMENT_LIST_INFO = DG_PRE + "/info/activity_jsondata.action?pageSize=%d&pageNum=%d";
	public static String DG_ACTIVITY_APPOINTMENT_DETAIL_INFO = DG_PRE + "/info/activity_jsondata.action?id=%s";
	/**
	 * AppointmentSubmitLoadTask fills the nine %s slots by position, so reordering them here
	 * changes which value lands in which parameter.
	 */
	public static String DG_ACTIVITY_APPOINTMENT_SUBMIT = DG_PRE + "/info/activity_apply.action?activityId=%s&username=%s&name=%s&sex=%s&age=%s&tel=%s&email=%s&school=%s&remark=%s";
	// the form is posted, so that passwords and the ID number stay out of the address
	public static String DG_REGISTER = "http://catalog.example:8080/sms/opac/user/register.action";
	/**
	 * Seven %s slots in order: name, password, the password again, sex, certify, login id, email.
	 */
	public static String DG_REGISTER_FORM = "jsondata=1&user.rdname=%s&user.rdpasswd=%s&user.rdpasswd2=%s&user.rdsex=%s&user.rdcertify=%s&user.rdloginid=%s&user.rdemail=%s";
	public static String DG_LOCATION_NAVIGATION = "http://catalog.example:8080/sms/opac/user/libnavigate.action?type=%d";
	public static String DG_LOCATION_NAVIGATION_NEARBY = DG_PRE + "/info/library_near.action?longitude=%s&latitude=%s";
	public static String DG_ACCOUNT_REPORT_LOSE = "http://catalog.example:8080/sms/opac/user/reportloss.action?xc=3";
	public static String DG_APPOINTMENT_HISTORY = "http://catalog.example:8080/sms/iphone/opac/user/applyhistory.jsp";
	
	/**
	 * AppointmentStateLoadTask fills activityId and username from its first two parameters.
	 */
	public static String DG_APPOINTMENT_STATE = DG_PRE + "/info/activity_getApplyState.action?activityId=%s&username=%s";
	
	
	public static String DG_BASE_URL = "http://catalog.example:8080";
	
	// Rebuilds the region-dependent URLs after WENHUATONG_REGION has changed
	public static void refresh()
	{
		// Every field here is reassigned from the current WENHUATONG_REGION; the article detail
		// address takes no region, so it comes out unchanged.
		WENHUATONG_LOGO_INFO = DG_PRE + "/culture/logoInfo.jspx?" + "region=" + WENHUATONG_REGION;
		WENHUATONG_MENU_INFO = DG_PRE + "/culture/menuInfo.jspx?" + "region=" + WENHUATONG_REGION;
		WENHUATONG_PICTURE_NEWS_INFO = DG_PRE + "/culture/pictureNewsInfo.jspx?" + "region=" + WENHUATONG_REGION;
		WENHUATONG_ARTICLE_LIST_INFO = DG_PRE + "/culture/articleListInfo.jspx?" + "region=" + WENHUATONG_REGION + "&menuid=%s&corpid=%s&first=%s&length=%s";
		WENHUATONG_ARTICLE_DETAIL_INFO = DG_PRE + "/culture/articleInfo.jspx?" + "articleid=%s";
		WENHUATONG_NEAR_CORPS_INFO = DG_PRE + "/culture/nearCorpsInfo.jspx?" + "region=" + WENHUATONG_REGION + "&longitude=%s&latitude=%s";
		WENHUATONG_CORPS_INFO = DG_PRE + "/culture/corpsInfo.jspx?" + "region=" + WENHUATONG_REGION + "&corptypeid=%d";
		WENHUATONG_CORPS_TYPES_INFO = DG_PRE + "/culture/corptypesInfo.jspx?" + "region=" + WENHUATONG_REGION;
		
	}
}
