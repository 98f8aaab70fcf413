/*
 * Turns server JSON into the app's model objects. Most public methods fetch a URL with
 * NetUtil.getString, parse the body with org.json, and copy fields into a list, PageInfo or detail
 * object that the caller supplies. They report the outcome as a boolean or a nullable return, and
 * every fetching method catches and prints its exceptions rather than throwing. Field copying is
 * layered: parsePictureNewsInfo fills the common display fields, and parseActicleNewsInfo builds
 * on it for articles and appointments. parseCorpInfo does the same job for both corp lists, while
 * getWebViewerParams and getLoginCallbackUrlParams forward to the general JsonParser in
 * com.gartetor.util.
 */
package com.gartetor.dongguan.util;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.document.AppointmentDetailInfo;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.document.CorpInfo;
import com.gartetor.dongguan.document.FooterCorpInfo;
import com.gartetor.dongguan.document.NoticeInfo;
import com.gartetor.dongguan.document.OpenMapParams;
import com.gartetor.dongguan.document.PictureNewsInfo;
import com.gartetor.dongguan.document.ReaderGuideInfo;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.util.NetUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private final static String TAG = JsonParser.class.getSimpleName();

	/**
	 * Appends one ArticleNewsInfo per activityList entry and returns true once the whole array is
	 * read. The list is only appended to and never cleared. A missing activityList makes array
	 * null, so length() throws inside the try and the method returns false.
	 */
	public static boolean getActivityAppointmentList(String url, List<ArticleNewsInfo> menuInfoList,
			PageInfo pageInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				JSONObject jObject = new JSONObject(jsonstr);
				// PageInfo is set before the array is read, so it holds the new page numbers even
				// if the loop later fails. A missing key gives 0.
				pageInfo.setCpage(jObject.optInt("pageNum"));
				pageInfo.setTotalPage(jObject.optInt("totalPage"));

				JSONArray array = jObject.optJSONArray("activityList");

				for (int i = 0; i < array.length(); i++) {

					ArticleNewsInfo noticeInfo = new ArticleNewsInfo();

					JSONObject menuJSON = array.optJSONObject(i);
					parseActicleNewsInfo(noticeInfo, menuJSON);

					// These overwrite the title, dateTime and image that parseActicleNewsInfo took
					// from other keys, so they must stay after that call.
					noticeInfo.setTitle(menuJSON.optString("name"));
					noticeInfo.setDateTime(menuJSON.optString("time"));
					noticeInfo.setImage(menuJSON.optString("img"));

					menuInfoList.add(noticeInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same append-then-return-true pattern as the activity list, reading libNoticeList. An entry
	 * that is not an object throws on optString, and entries already added stay in the list.
	 */
	public static boolean getLibraryInfoNoticeList(String url, List<NoticeInfo> menuInfoList,
			PageInfo pageInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				JSONObject jObject = new JSONObject(jsonstr);
				pageInfo.setCpage(jObject.optInt("pageNum"));
				pageInfo.setTotalPage(jObject.optInt("totalPage"));

				JSONArray array = jObject.optJSONArray("libNoticeList");

				for (int i = 0; i < array.length(); i++) {

					NoticeInfo noticeInfo = new NoticeInfo();

					JSONObject menuJSON = array.optJSONObject(i);
					noticeInfo.setId(menuJSON.optString("id"));
					noticeInfo.setTextContent(menuJSON.optString("textContent"));
					noticeInfo.setTitle(menuJSON.optString("title"));
					noticeInfo.setDate(menuJSON.optString("date"));
					noticeInfo.setDurl(menuJSON.optString("durl"));

					menuInfoList.add(noticeInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Returns null when nothing is fetched or the body is not a JSON object. Absent keys become
	 * empty strings, and unlike the list entries, durl is not read.
	 */
	public static NoticeInfo getLibraryInfoNoticeDetail(String url) {
		
		NoticeInfo noticeInfo = null;

		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				JSONObject jObject = new JSONObject(jsonstr);
				
				noticeInfo = new NoticeInfo();
				
				noticeInfo.setId(jObject.optString("id"));
				noticeInfo.setTextContent(jObject.optString("textContent"));
				noticeInfo.setTitle(jObject.optString("title"));
				noticeInfo.setDate(jObject.optString("date"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Ensures a failure always reaches the caller as null rather than as a partly filled
			// notice.
			noticeInfo = null;
		}

		return noticeInfo;
	}

	public static boolean getReaderGuideList(String url, List<ReaderGuideInfo> menuInfoList,
			PageInfo pageInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				JSONObject jObject = new JSONObject(jsonstr);
				pageInfo.setCpage(jObject.optInt("pageNum"));
				pageInfo.setTotalPage(jObject.optInt("totalPage"));
				JSONArray array = jObject.optJSONArray("readexList");

				for (int i = 0; i < array.length(); i++) {

					ReaderGuideInfo noticeInfo = new ReaderGuideInfo();

					JSONObject menuJSON = array.optJSONObject(i);
					noticeInfo.setId(menuJSON.optString("id"));
					noticeInfo.setName(menuJSON.optString("name"));
					noticeInfo.setDate(menuJSON.optString("date"));
					noticeInfo.setUrl(menuJSON.optString("url"));

					menuInfoList.add(noticeInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Returns true only when the response is a leaf node with its content.
	 */
	public static boolean getReaderGuideSubList(String url, List<ReaderGuideInfo> menuInfoList,
			PageInfo pageInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				JSONObject jObject = new JSONObject(jsonstr);
				// optBoolean yields false when leafnode is absent, so such a response is handled
				// as a branch listing.
				boolean isLeafNode = jObject.optBoolean("leafnode");
				JSONObject readContentJObject = jObject.optJSONObject("readContent");
				if (isLeafNode) {
					ReaderGuideInfo guidInfo = new ReaderGuideInfo();
					// A leaf without a readContent object throws here, and the method returns
					// false with nothing added.
					guidInfo.setName(readContentJObject.optString("title"));
					guidInfo.setTextContent(readContentJObject.optString("textContent"));
					
					menuInfoList.add(guidInfo);
					result = true;
				}
				else {
					// Branch pages fill the list and PageInfo but leave result false, so a false
					// return alone does not mean the fetch failed.
					pageInfo.setCpage(jObject.optInt("pageNum"));
					pageInfo.setTotalPage(jObject.optInt("totalPage"));
					JSONArray array = jObject.optJSONArray("readContentList");
	
					for (int i = 0; i < array.length(); i++) {
	
						ReaderGuideInfo guidInfo = new ReaderGuideInfo();
	
						JSONObject guideJSON = array.optJSONObject(i);
						
						guidInfo.setId(guideJSON.optString("id"));
						guidInfo.setName(guideJSON.optString("title"));
						guidInfo.setDate(guideJSON.optString("date"));
						guidInfo.setTextContent(guideJSON.optString("textContent"));
	
						menuInfoList.add(guidInfo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	

	public static WebResultInfo getAppointmentSubmitResult(String url) {
		return getAppointmentSubmitResult(url, null);
	}

	/**
	 * Posts the form (URL-encoded fields) when there is one. Returns null when nothing was fetched
	 * or the body fails to parse. A missing "code" reads as 0.
	 */
	public static WebResultInfo getAppointmentSubmitResult(String url, String form) {

		WebResultInfo result = null;
		try {
			String jsonstr = NetUtil.getString(url, form);

			if (jsonstr != null) {
				// The result is created only after a body arrives and is reset to null in the
				// catch. A malformed body therefore yields null, while a valid body without code
				// reads as code 0.
				result = new WebResultInfo();
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);
				result.setCode(obj.optInt("code"));
				result.setMessage(obj.optString("message"));
			}


		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}	
	
	public static boolean getFooterInfoList(String url, List<FooterCorpInfo> menuInfoList) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject jObject = new JSONObject(jsonstr);
				// getJSONArray throws JSONException when corptypes is missing, unlike
				// optJSONArray, and the catch turns that into a false return.
				JSONArray menus = jObject.getJSONArray("corptypes");

				for (int i = 0; i < menus.length(); i++) {

					FooterCorpInfo menuInfo = new FooterCorpInfo();

					JSONObject menuJSON = menus.optJSONObject(i);
					menuInfo.setId(menuJSON.optInt("id"));
					menuInfo.setName(menuJSON.optString("name"));
					menuInfo.setDescription(menuJSON.optString("description"));
					menuInfoList.add(menuInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean getPictureNewsInfoList(String url,
			List<PictureNewsInfo> pictureNewsInfoList) {
		boolean result = false;

		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject jObject = new JSONObject(jsonstr);
				// As with corptypes, a missing picturenews key throws and the method returns
				// false.
				JSONArray menus = jObject.getJSONArray("picturenews");

				for (int i = 0; i < menus.length(); i++) {

					PictureNewsInfo pictureNewsInfo = new PictureNewsInfo();

					JSONObject pictureNewsJSON = menus.optJSONObject(i);
					parsePictureNewsInfo(pictureNewsInfo, pictureNewsJSON);
					pictureNewsInfoList.add(pictureNewsInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 加载文化动态里的列表信息
	 */
	public static PageInfo getArticleNewsInfoList(String url,
			List<ArticleNewsInfo> articleNewsInfoList, PageInfo pageInfo) {

		// Hands back the same PageInfo it was given, so success cannot be read from the return
		// value. After a failure it may be unchanged or carry only new page numbers, and the list
		// may be partly filled.
		try {
			String jsonstr = NetUtil.getString(url);


			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject jObject = new JSONObject(jsonstr);
				pageInfo.setCpage(jObject.optInt("pageNum"));
				pageInfo.setTotalPage(jObject.optInt("totalPage"));

				JSONArray articleJsonArray = jObject.optJSONArray("list");

				for (int i = 0; i < articleJsonArray.length(); i++) {

					ArticleNewsInfo articleNewsInfo = new ArticleNewsInfo();

					JSONObject articleNewsJSON = articleJsonArray.optJSONObject(i);
					parseActicleNewsInfo(articleNewsInfo, articleNewsJSON);

					articleNewsInfoList.add(articleNewsInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pageInfo;
	}

	/**
	 * Fills the shared display fields first, then the article-only id, type and intro. Because an
	 * ArticleNewsInfo is passed where a PictureNewsInfo is expected, it is that type or a subtype.
	 */
	private static void parseActicleNewsInfo(ArticleNewsInfo articleNewsInfo,
			JSONObject articleNewsJSON) {

		parsePictureNewsInfo(articleNewsInfo, articleNewsJSON);

		articleNewsInfo.setId(articleNewsJSON.optString("id"));
		articleNewsInfo.setType(articleNewsJSON.optString("type"));
		articleNewsInfo.setIntro(articleNewsJSON.optString("intro"));

	}

	/**
	 * Uses optString throughout, so a missing key becomes an empty string rather than null. A null
	 * JSON object here throws NullPointerException, which the calling fetch method catches.
	 */
	private static void parsePictureNewsInfo(PictureNewsInfo pictureNewsInfo,
			JSONObject pictureNewsJSON) {

		pictureNewsInfo.setAndroidImg(pictureNewsJSON.optString("androidImg"));
		pictureNewsInfo.setDateTime(pictureNewsJSON.optString("dateTime"));
		pictureNewsInfo.setImage(pictureNewsJSON.optString("image"));
		pictureNewsInfo.setTitle(pictureNewsJSON.optString("title"));
        pictureNewsInfo.setIosImg(pictureNewsJSON.optString("iosImg"));
        
        pictureNewsInfo.setAddress(pictureNewsJSON.optString("address"));
        pictureNewsInfo.setSponsor(pictureNewsJSON.optString("sponsor"));
        pictureNewsInfo.setSpeaker(pictureNewsJSON.optString("speaker"));
        pictureNewsInfo.setDurl(pictureNewsJSON.optString("durl"));
        
	}

	
	/**
	 * Fills the caller's object in place, starting with the shared article fields. It then
	 * overwrites title, dateTime and image from name, time and img, and keeps currentCount and
	 * totalCount as strings. Any fetch or parse failure gives false.
	 */
	public static boolean getActivityAppointmentDetailInfoList(String url, 
			AppointmentDetailInfo articleNewsInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				jsonstr = jsonstr.trim();
				JSONObject articleNewsJSON = new JSONObject(jsonstr);
				parseActicleNewsInfo(articleNewsInfo, articleNewsJSON);
				articleNewsInfo.setTitle(articleNewsJSON.optString("name"));
				articleNewsInfo.setDateTime(articleNewsJSON.optString("time"));
				articleNewsInfo.setImage(articleNewsJSON.optString("img"));
				
				articleNewsInfo.setCurrentCount(articleNewsJSON.optString("currentCount"));
				articleNewsInfo.setTotalCount(articleNewsJSON.optString("totalCount"));

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Copies only the shared article fields into the caller's object; true means the body parsed.
	 */
	public static boolean getArticleDetailInfoList(String url, ArticleNewsInfo articleNewsInfo) {

		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {

				jsonstr = jsonstr.trim();
				JSONObject articleNewsJSON = new JSONObject(jsonstr);
				parseActicleNewsInfo(articleNewsInfo, articleNewsJSON);
				
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Holds the fields both corp lists share. optDouble gives NaN for a missing longitude or
	 * latitude, so map code receives NaN rather than 0.
	 */
	private static void parseCorpInfo(JSONObject actcorpJSON, CorpInfo corpInfo) {
		corpInfo.setCorpid(actcorpJSON.optInt("corpid"));
		corpInfo.setLongitude(actcorpJSON.optDouble("longitude"));
		corpInfo.setLatitude(actcorpJSON.optDouble("latitude"));
		corpInfo.setShortname(actcorpJSON.optString("shortname"));
		corpInfo.setDescription(actcorpJSON.optString("description"));
		corpInfo.setCorptypename(actcorpJSON.optString("corptypename"));
	}

	/**
	 * Returns true when the server ordered the corps by pinyin.
	 */
	public static boolean getCorpInfoList(String url, List<CorpInfo> corpInfoList) {
		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject obj = new JSONObject(jsonstr);
				// optJSONArray returns null when corps is absent, and this check then leaves the
				// list untouched and returns false.
				JSONArray corpsJsonArray = obj.optJSONArray("corps"); 

				if (corpsJsonArray != null) {

					for (int i = 0; i < corpsJsonArray.length(); i++) {

						CorpInfo corpInfo = new CorpInfo();

						JSONObject actcorpJSON = corpsJsonArray.optJSONObject(i);
						parseCorpInfo(actcorpJSON, corpInfo);
						corpInfo.setName(actcorpJSON.optString("name"));
						corpInfo.setLogoImage(actcorpJSON.optString("logoimg"));
						corpInfo.setRegioncode(actcorpJSON.optString("regioncode"));
						corpInfo.setCorptype(actcorpJSON.optInt("corptypeid"));
						corpInfo.setCorptypename(actcorpJSON.optString("corptypename"));
						corpInfoList.add(corpInfo);
					}
					// optString yields "" for a missing orderType, so equals never sees null. Any
					// value other than "pinyin" returns false even though the list was filled, for
					// example "distance".
					if(obj.optString("orderType").equals("pinyin")){
						result=true;
					}else{
						result=false;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}  
	
	/**
	 * 加载附近参与单位
	 */
	public static boolean getNearCorpInfoList(String url, List<CorpInfo> corpInfoList) {
		boolean result = false;
		try {
			String jsonstr = NetUtil.getString(url);

			if (jsonstr != null) {
				jsonstr = jsonstr.trim();
				JSONObject jObject = new JSONObject(jsonstr);

				// There is no null check here, so a missing corps array throws and the method
				// returns false.
				JSONArray corpsJsonArray = jObject.optJSONArray("corps");

				for (int i = 0; i < corpsJsonArray.length(); i++) {

					CorpInfo corpInfo = new CorpInfo();

					JSONObject actcorpJSON = corpsJsonArray.optJSONObject(i);
					parseCorpInfo(actcorpJSON, corpInfo);
					// Nearby entries carry the display name under corpname rather than name.
					corpInfo.setName(actcorpJSON.optString("corpname"));
					corpInfo.setLogoImage(actcorpJSON.optString("logoimg"));
					corpInfo.setRegioncode(actcorpJSON.optString("regioncode"));
					corpInfo.setCorptype(actcorpJSON.optInt("corptypeid"));
					corpInfo.setCorptypename(actcorpJSON.optString("corptypename"));
					corpInfoList.add(corpInfo);
				}
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Parses a string already in hand, with no network call. Malformed JSON still returns a params
	 * object, left unfilled, rather than null.
	 */
	public static OpenMapParams getOpenMapParamsFromString(String jsonString) {
		OpenMapParams openMapParams = new OpenMapParams();
        try {
			JSONObject jsonObj = new JSONObject(jsonString);
			openMapParams.setLongitude(jsonObj.optDouble("longitude"));
			openMapParams.setLatitude(jsonObj.optDouble("latitude"));
			openMapParams.setName(jsonObj.optString("name"));
			openMapParams.setBrifIntro(jsonObj.optString("briefIntro"));
			openMapParams.setNearUrl(jsonObj.optString("nearUrl"));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return openMapParams;
	}

	/**
	 * The fully qualified name is required because this class is also called JsonParser and would
	 * shadow an import of the general one.
	 */
	public static WebViewerParams getWebViewerParams(String jsonString) {
		return com.gartetor.util.JsonParser.getWebViewerParams(jsonString);
	}

	public static String getLoginCallbackUrlParams(String jsonString) {
		return com.gartetor.util.JsonParser.getLoginCallbackUrlParams(jsonString);
	}
}
