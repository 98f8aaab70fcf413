/*
 * Builds the personal-center and settings screen: onCreate inflates the layout and wires each
 * settings row to this activity as its click listener. onResume then fills in the user's name,
 * email and avatar from SaveLoginInfo. Every click passes through one onClick dispatcher to helper
 * methods that open other screens, and most of those are gated by pleaseLoginFirst, which shows a
 * login prompt when no user is logged in. While the activity is in the foreground it registers a
 * receiver for email changes and binds ClearCacheService. The service reports cache size and
 * clearing progress back through the ClearCacheListener callbacks, and onPause undoes both
 * registrations so that each resume/pause pair registers and binds once.
 */
package com.gartetor.shunyi.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.reader.note.FileManager;
import com.gartetor.ApplicationConfig;
import com.gartetor.WebInterfaces;
import com.gartetor.document.WebViewerParams;
import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.LoadingException;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.messagecenter.MessageCenterActivity;
import com.gartetor.push.PushProxy;
import com.gartetor.push.PushSharedPreferences;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.ui.BorrowingInformationLoading;
import com.gartetor.ui.BorrowingInformationWebViewer;
import com.gartetor.ui.PersonalCenter;
import com.gartetor.ui.WebAppCommonViewer;
import com.gartetor.ui.settings.AboutSuperlibActivity;
import com.gartetor.ui.settings.ClearCacheService;
import com.gartetor.ui.settings.FeedbackActivity;
import com.gartetor.ui.settings.LearningPortfolio;
import com.gartetor.ui.settings.LoginInfoActivity;
import com.gartetor.ui.settings.RssDownloadActivity;
import com.gartetor.ui.settings.RssDownloadSettingsActivity;
import com.gartetor.ui.settings.RssFavoriteActivity;
import com.gartetor.ui.settings.ScannedRecordsActivity;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.ProductConfig;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.ToastManager;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.widget.CustomerDialog;
import com.gartetor.widget.SettingsItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * 个人中心/设置
 */
public class PersonalCenterAndSettingsActivity extends DefaultActivity implements View.OnClickListener, ServiceConnection, ClearCacheService.ClearCacheListener {

	/**
	 * Request code passed to startActivityForResult in openBorrowInfo and matched in
	 * onActivityResult to tell that result apart from others.
	 */
	private static final int LOADING_BORROWING_INFORMATION = 500;

	// 顶部
	private Button btnBack;
	private TextView tvTitle;
	private ImageView btnDone;

	// 我的信息
	private View vAccountStateInfo;
	private ImageView ivAvatar;
	private TextView tvUserAccount;
	private TextView tvUserEmail;

	// 设置项
	private TextView tvClearCacheProgress;

	// 图书信息及服务
	private SettingsItemView vBorrowInfo;
	private SettingsItemView vAccountLoseReport;
	private SettingsItemView vAppointmentHistory;

	// 个人收藏
	private SettingsItemView vMyFavorite;
	private SettingsItemView vScanHistory;
	private SettingsItemView vStudyProcess;
	private SettingsItemView vMessige;
	private SettingsItemView vFeedback;
	private SettingsItemView vScanCode;

	// 新闻资讯
	private SettingsItemView vOfflineDownload;
	private SettingsItemView vOfflineDownloadSetting;
	private SettingsItemView vClearCache;

	// 关于
	private SettingsItemView vAbout;
	private SettingsItemView vLearningPortfolio;
//推送设置
	private SettingsItemView sivOpenPush;
	/**
	 * Shared loader obtained from SSImageLoader.getInstance; setAvatar uses it only when the
	 * avatar path is an http URL.
	 */
	protected SSImageLoader mImageLoader;
	/**
	 * Broadcast action the email receiver listens for; it is public so other screens can send it
	 * after changing the email.
	 */
	public final static String EMAIL_MODIFY_SUCCESS = "email_modify_success";
	/**
	 * A new instance is created and registered in every onResume and unregistered in onPause.
	 */
	private EmailModifySuccessBroadcastReceiver brEmailModifySuccess;
	
	//清除缓存服务
	private ClearCacheService.ClearCacheBinder clearCacheBinder;
	/**
	 * Set to this in onCreate so that SwitchCheckChangedListener can hand the activity context to
	 * PushProxy.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_and_settings);
		context = this;
		mImageLoader = SSImageLoader.getInstance();
		// injectViews looks views up by id, so it must run after setContentView has inflated the
		// layout.
		injectViews();
	}
	/**
	 * Reads a Bitmap extra named "bitmap" from the launching intent; when the extra is absent,
	 * getParcelableExtra returns null and the avatar image is cleared.
	 */
	private void show()
	{
		 Intent intent =getIntent();  
		 if(intent!=null)  
	     {  
	            Bitmap bitmap = intent.getParcelableExtra("bitmap");  
	            ivAvatar.setImageBitmap(bitmap);  
	     }  
	}
	/**
	 * The groups reuse generic item ids (settingsItem1, settingsItem2, …) inside different parent
	 * layouts, so each row is looked up with its group as the first argument to keep ids from
	 * colliding across groups.
	 */
	private void injectViews() {
		
		// 顶部
		tvTitle = (TextView) view(R.id.tvTitle);
		btnDone = (ImageView) view(R.id.btnDone);
		btnBack = (Button) view(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		
		// 我的信息
		ivAvatar = (ImageView) findViewById(R.id.iv);
		vAccountStateInfo = view(R.id.accountStateInfo);//我的账户信息Layout
		vAccountStateInfo.setOnClickListener(PersonalCenterAndSettingsActivity.this);//监听事件
		tvUserEmail = (TextView) view(R.id.userEmail);//账户用户邮箱
		tvUserAccount = (TextView) view(R.id.userAccount);//账户用户名
		
		// 设置项
		tvClearCacheProgress = (TextView) findViewById(R.id.tvClearCacheProgress);
		
		// 图书信息及服务

		View borrowInfoGroup = view(R.id.settingsBorrowInfo);
		// Only items 2 and 3 of the borrow-info group are wired here, while vBorrowInfo itself is
		// taken from item 4 of the favorites group further down.
		vAccountLoseReport = (SettingsItemView) view(borrowInfoGroup, R.id.settingsItem2);
		vAccountLoseReport.setTitle(R.string.borrowaccount_report_lose);
		vAccountLoseReport.setRightArrowVisibility(View.VISIBLE);
		vAccountLoseReport.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vAppointmentHistory = (SettingsItemView) view(borrowInfoGroup, R.id.settingsItem3);
		vAppointmentHistory.setTitle(R.string.appointment_history);
		vAppointmentHistory.setRightArrowVisibility(View.VISIBLE);
		vAppointmentHistory.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		
		// 个人收藏
		View settingsGroup = view(R.id.settingsFavorite);
		vMyFavorite = (SettingsItemView) view(settingsGroup, R.id.settingsItem1);
		vMyFavorite.setTitle(R.string.my_favorites);
		vMyFavorite.setRightArrowVisibility(View.VISIBLE);
		vMyFavorite.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vScanHistory = (SettingsItemView) view(settingsGroup, R.id.settingsItem2);
		vScanHistory.setTitle(R.string.scanned_records);
		vScanHistory.setRightArrowVisibility(View.VISIBLE);
		vScanHistory.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vStudyProcess = (SettingsItemView) view(settingsGroup, R.id.settingsItem3);
		vStudyProcess.setTitle(R.string.setting_study_process);
		vStudyProcess.setRightArrowVisibility(View.VISIBLE);
		vStudyProcess.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		 vBorrowInfo = (SettingsItemView) view(settingsGroup, R.id.settingsItem4);
		vBorrowInfo.setTitle(R.string.borrowing_information);
		vBorrowInfo.setRightArrowVisibility(View.VISIBLE);
		vBorrowInfo.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vMessige = (SettingsItemView) view(settingsGroup, R.id.settingsItem5);
		vMessige.setTitle(R.string.setting_message_center);
		vMessige.setRightArrowVisibility(View.VISIBLE);
		vMessige.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vFeedback = (SettingsItemView) view(settingsGroup, R.id.settingsItem6);
		vFeedback.setTitle(R.string.setting_feedback);
		vFeedback.setRightArrowVisibility(View.VISIBLE);
		vFeedback.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vScanCode = (SettingsItemView) view(settingsGroup, R.id.settingsItem7);
		vScanCode.setTitle(R.string.setting_scancode);
		vScanCode.setRightArrowVisibility(View.VISIBLE);
		vScanCode.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		// View.INVISIBLE hides the scan-code row but keeps its space in the layout, and the click
		// listener stays attached.
		vScanCode.setVisibility(View.INVISIBLE);
		
		// 新闻资讯
		settingsGroup = view(R.id.settingsOffline);
		vOfflineDownload = (SettingsItemView) view(settingsGroup, R.id.settingsItem1);
		vOfflineDownload.setTitle(R.string.offline_download);
		vOfflineDownload.setRightArrowVisibility(View.VISIBLE);
		vOfflineDownload.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vOfflineDownloadSetting = (SettingsItemView) view(settingsGroup, R.id.settingsItem2);
		vOfflineDownloadSetting.setTitle(R.string.offline_download_setting);
		vOfflineDownloadSetting.setRightArrowVisibility(View.VISIBLE);
		vOfflineDownloadSetting.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vClearCache = (SettingsItemView) view(settingsGroup, R.id.settingsItem3);
		vClearCache.setTitle(R.string.clear_cache);
		// Placeholder size text, replaced by onCalcCacheFinished once the bound service has
		// measured the cache.
		vClearCache.setRightTitle("(0.00B)");
		vClearCache.setRightTitleVisibility(View.VISIBLE);
		vClearCache.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		
		// 关于
		settingsGroup = view(R.id.settingAbout);
		vLearningPortfolio = (SettingsItemView) view(settingsGroup, R.id.settingsItem2);
		vLearningPortfolio.setTitle("学习历程");
		vLearningPortfolio.setRightArrowVisibility(View.VISIBLE);
		vLearningPortfolio.setOnClickListener(PersonalCenterAndSettingsActivity.this);
		vAbout = (SettingsItemView) view(settingsGroup, R.id.settingsItem3);
		vAbout.setTitle("关于");
		vAbout.setRightArrowVisibility(View.VISIBLE);
		vAbout.setOnClickListener(PersonalCenterAndSettingsActivity.this);//添加监听事件
		
		sivOpenPush = (SettingsItemView) view(R.id.settingsPush);
		sivOpenPush.setTitle(R.string.show_push_msg);
		sivOpenPush.setSwitchVisibility(View.VISIBLE);
		sivOpenPush.setSwitchCheckChangedListener(new SwitchCheckChangedListener());
		// The switch starts from the stored KEY_ACCEPT_PUSH_MSG preference, which the listener
		// rewrites on every toggle.
		sivOpenPush.setSwitchChecked(PushSharedPreferences.getBoolean(this, PushProxy.KEY_ACCEPT_PUSH_MSG));
		
		
		
			// 顶部
		tvTitle.setText(R.string.personal_center);
		btnDone.setImageResource(R.drawable.navigation_img_done);
		btnDone.setOnClickListener(PersonalCenterAndSettingsActivity.this);
	}

	/**
	 * When logged in, shows the display name and falls back to the account username if the name is
	 * empty; when logged out, shows the unlogin string and an empty email. Runs on every resume
	 * and whenever the email-change broadcast arrives.
	 */
	private void setUserInfo() {
		setAvatar();
		String username = null;
		String email = null;
		if(SaveLoginInfo.getMode(PersonalCenterAndSettingsActivity.this)!=SaveLoginInfo.UNLOGIN){
			username = SaveLoginInfo.getName(PersonalCenterAndSettingsActivity.this);
			if(TextUtils.isEmpty(username)){
				username = SaveLoginInfo.getUsername(PersonalCenterAndSettingsActivity.this);
			}
			email = SaveLoginInfo.getEmail(PersonalCenterAndSettingsActivity.this);
		} else {
			username = getString(R.string.unlogin);
			email = "";
		}
		tvUserAccount.setText(username);
		tvUserEmail.setText(email);
	}
	
	/**
	 * Looks for the avatar in this order: local mini-avatar file, local full-avatar file,
	 * mini-avatar URL, full-avatar URL. Example: both files are missing and the mini URL is blank,
	 * so the full-avatar URL is used and loaded over the network. A local path is decoded
	 * directly, and a decode failure falls back to the default head icon.
	 */
	protected void setAvatar() {
		if(SaveLoginInfo.getMode(PersonalCenterAndSettingsActivity.this) == SaveLoginInfo.UNLOGIN){
			ivAvatar.setImageResource(R.drawable.icon_user_head_portrait);
		}else{
			String path = SaveLoginInfo.getMiniAvatarPathUTF8Encode(PersonalCenterAndSettingsActivity.this);
			File file = new File(path);
			if(!file.exists()){
				path = SaveLoginInfo.getAvatarPathUTF8Encode(PersonalCenterAndSettingsActivity.this);
				file = new File(path);
				if(!file.exists()){
					path = SaveLoginInfo.getMiniAvatarUrl(PersonalCenterAndSettingsActivity.this);
					if(path == null || path.trim().equals("")){
						path = SaveLoginInfo.getAvatarUrl(PersonalCenterAndSettingsActivity.this);
					}
				}
			}
			// A path from either file check is non-empty because that file exists, so only the URL
			// branch can reach here with a null or blank value.
			if(path!=null && !path.trim().equals("")){
				// The "http" prefix test also matches https URLs; anything else is treated as a
				// local file path.
				if(!path.startsWith("http")){
					Bitmap mAvatarBitmap = BitmapFactory.decodeFile(path);
					if(mAvatarBitmap != null){	
						ivAvatar.setImageBitmap(mAvatarBitmap);
					}else{
						ivAvatar.setImageResource(R.drawable.icon_user_head_portrait);
					}
				}else{
					// The loader keeps no memory or disk cache for this image. A successful
					// download is written to the mini-avatar path instead, so the next setAvatar
					// call finds it in the first, local step.
					DisplayOptions options = new DisplayOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(false)
					.build();
					mImageLoader.loadImage(path, options, new SimpleOnLoadingListener() {
						@Override
						public void onFailed(String imageUri,View view,LoadingException failReason) {
							ivAvatar.setImageResource(R.drawable.icon_user_head_portrait);
						}
						@Override
						public void onComplete(String imageUri,View view,Bitmap loadedImage) {
							if(loadedImage != null){
								ivAvatar.setImageBitmap(loadedImage);
								// The download is saved only when the mini-avatar file does not
								// exist yet, so an existing file is never overwritten here.
								File file = new File(SaveLoginInfo.getMiniAvatarPathUTF8Encode(PersonalCenterAndSettingsActivity.this));
								if(!file.exists()){
									savePNGToSD(loadedImage, file);
									refreshGallery(file);
								}		
							}
						}
					});
				}				
			}else{
				ivAvatar.setImageResource(R.drawable.icon_user_head_portrait);
			}
		}
	}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100. Returns true only if writing, flushing and
	 * closing all succeed and the scan broadcast has been sent. A null bitmap or file returns
	 * false without touching the disk, and any exception is printed and also yields false.
	 */
	public boolean savePNGToSD(Bitmap bitmap, File file){
		boolean flag = false;
		if(bitmap != null && file != null){
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.flush();
				} finally {
					fileOutputStream.close();
				}
				refreshGallery(file);
				flag = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so the media scanner indexes the
	 * new image; a null file is ignored.
	 */
	protected void refreshGallery(File file){
		if(file != null){
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			sendBroadcast(intent);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.equals(vAccountStateInfo)) {
			onAccountStateInfoClicked();
		} else if (v.equals(vMyFavorite)) {
			openMyFavorite();
		} else if (v.equals(vScanHistory)) {
			openScanHistory();//扫描记录
		} else if (v.equals(vStudyProcess)) {
			openLearningPortfolio();
		} else if (v.equals(vOfflineDownload)) {
			openOfflienDownload();
		} else if (v.equals(vOfflineDownloadSetting)) {
			openOfflineDownloadSettings();
		} else if (v.equals(vClearCache)) {
			// Taps before the service connects are ignored; after that, the binder runs the
			// clearing and reports back through onClearCacheStart, onClearCacheProgress and
			// onClearCacheFinished.
			if (clearCacheBinder != null) {
				clearCacheBinder.clearCache();
				StatWrapper.onClearCache(this);
			}
		} else if (v.equals(vBorrowInfo)) {
			openBorrowInfo();
		} else if (v.equals(vAccountLoseReport)) {
			openAccountReportLose();
		} else if (v.equals(vAppointmentHistory)) {
			openAppointmentHistory();
		} else if (v.equals(vAbout)) {//关于中的监听
			openAboutIlib();
		} else if (v.equals(vLearningPortfolio)) {
			openLearningPortfolio();
		} else if (v.equals(btnDone)) {
			finish();
		} else if (v.equals(vMessige)) {
			startActivity(new Intent(this, MessageCenterActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}else if (v.equals(vScanCode)) {
			// Builds an XML fragment from the stored username, password and a 14-digit
			// yyyyMMddHHmmss timestamp. It encodes that fragment with Crypt.encode and opens the
			// barcode page in WebAppCommonViewer with the result as the sn query parameter. If
			// encoding throws, sn stays an empty string and the page still opens.
			if (pleaseLoginFirst()) {
				String pwd = SaveLoginInfo.getPassword(this);
				String un = SaveLoginInfo.getUsername(this);
				String xml ="<uid>%s</uid><pwd>%s</pwd><time>%s</time>";
				xml = String.format(xml, un,pwd,TimeUtil.getStrDate(new Date(), "yyyyMMddHHmmss"));
				String sn = "";
				try {
					sn=Crypt.encode(xml, "CHANGEME");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intentWeb = new Intent(this, WebAppCommonViewer.class);
				WebViewerParams webViewerParams = new WebViewerParams();
				webViewerParams.setUrl(String.format("http://203.0.113.10:8080/sms/barcode/barcode.jsp?sn=%s", sn));
				webViewerParams.setTitle("我的条形码");
				intentWeb.putExtra("webViewerParams", webViewerParams);
				startActivity(intentWeb);
			}
		}else if (v.equals(vFeedback)){
			startActivity(new Intent(this, FeedbackActivity.class));
		}else if (v.equals(btnBack)){
			finish();
		}
	}

    /**
     * Requires a login, then opens WebContentActivity with a title and the DGWebInterface URL for
     * reporting a lost account.
     */
    private void openAccountReportLose() {
    	if (pleaseLoginFirst()) {
            Intent intent = new Intent(this, WebContentActivity.class);
            intent.putExtra("title", getString(R.string.borrowaccount_report_lose));
            intent.putExtra("url", DGWebInterface.DG_ACCOUNT_REPORT_LOSE);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    	}
    }

    /**
     * Same pattern as openAccountReportLose, but with the appointment-history title and URL.
     */
    private void openAppointmentHistory() {
    	if (pleaseLoginFirst()) {
            Intent intent = new Intent(this, WebContentActivity.class);
            intent.putExtra("title", getString(R.string.appointment_history));
            intent.putExtra("url", DGWebInterface.DG_APPOINTMENT_HISTORY);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    	}
    }

    private void openAboutIlib() {//监听关于 打开关于界面
        startActivity(new Intent(this, AboutSuperlibActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Requires a login, then fills the WebInterfaces.LEARNING_PORTFOLIO format string with
	 * ProductConfig.productId to build the URL. It also passes useClientTool as 1 to
	 * LearningPortfolio.
	 */
	private void openLearningPortfolio() {
    	if (pleaseLoginFirst()) {
    		
    		Intent intent = new Intent(this, LearningPortfolio.class);
    		intent.putExtra("title", "学习历程");
    		intent.putExtra("useClientTool", 1);
    		intent.putExtra("url", 
    				String.format(WebInterfaces.LEARNING_PORTFOLIO, 
    						ProductConfig.productId));
    		startActivity(intent);
    		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    	}
    }

	/**
	 * Overriding finish gives every exit, including the back and done buttons, the
	 * slide-out-bottom animation; overridePendingTransition has to follow super.finish to apply to
	 * this transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	/**
	 * A logged-in user goes to LoginInfoActivity; otherwise the login screen is started through an
	 * implicit intent carrying ApplicationConfig.LoginAction.
	 */
	private void onAccountStateInfoClicked() {
		//判断账户状态
		if (SaveLoginInfo.getMode(PersonalCenterAndSettingsActivity.this) != SaveLoginInfo.UNLOGIN) {
			startActivity(new Intent(this, LoginInfoActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else {//打开登录界面
			Intent intent = new Intent();
			intent.setAction(ApplicationConfig.LoginAction);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}

	/**
	 * Opens favorites without a login check, unlike most other entries, and records the visit with
	 * StatWrapper.
	 */
	private void openMyFavorite() {
		Intent intent = new Intent(this, RssFavoriteActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		StatWrapper.onOpenRssFavorite(this);
	}

	private void openScanHistory() {
		if (pleaseLoginFirst()) {
			startActivity(new Intent(this, ScannedRecordsActivity.class));
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			StatWrapper.onOpenScanHistory(this);
		}
	}

	private void openBindAccount() {
		Intent intent = new Intent(this, WeiboManagerActivity.class);
		intent.putExtra("from", "MainActivity");
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		StatWrapper.onOpenBindAccount(this);
	}

	private void openOfflienDownload(){
		Intent downLoad = new Intent(this, RssDownloadActivity.class);
		startActivity(downLoad);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	private void openOfflineDownloadSettings() {
		Intent intent = new Intent(this, RssDownloadSettingsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Starts BorrowingInformationLoading for a result rather than a plain screen; where the user
	 * goes next is decided in onActivityResult.
	 */
	private void openBorrowInfo() {
    	
		if (pleaseLoginFirst()) {
			Intent intent = new Intent(this, BorrowingInformationLoading.class);
			startActivityForResult(intent, LOADING_BORROWING_INFORMATION);
			overridePendingTransition(R.anim.alpha_in, R.anim.hold);
			StatWrapper.onOpenBorrowInfo(this);
		}
	}

	/**
	 * Returns true when a user is logged in. Otherwise it shows a dialog and returns false at
	 * once, without waiting for an answer, so callers simply skip their action. "Yes" in the
	 * dialog starts the login action, and "no" only dismisses it.
	 */
	private boolean pleaseLoginFirst() {
		boolean flag = true;
		if (SaveLoginInfo.getMode(PersonalCenterAndSettingsActivity.this) == SaveLoginInfo.UNLOGIN) {
			new CustomerDialog(this)
				.setMessage(R.string.please_login_msg)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(ApplicationConfig.LoginAction);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
						}
					})
				.setNegativeButton(R.string.no, null)
				.show();
			flag = false;
		}
		return flag;
	}

	/**
	 * Mirrors onResume: the receiver and service binding made there are released here, which keeps
	 * each registration paired with exactly one removal.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatWrapper.onPause(PersonalCenterAndSettingsActivity.this);
		unregisterReceiver(brEmailModifySuccess);
		unbindService(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatWrapper.onResume(PersonalCenterAndSettingsActivity.this);
		// A fresh receiver is created on every resume because onPause unregistered the previous
		// one.
		brEmailModifySuccess = new EmailModifySuccessBroadcastReceiver();
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction(EMAIL_MODIFY_SUCCESS);
		registerReceiver(brEmailModifySuccess, ifilter);
		
		Intent intent = new Intent(this, ClearCacheService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later,
		// asynchronously, in onServiceConnected.
		bindService(intent, this, BIND_AUTO_CREATE);
		
		// Refreshing on every resume shows changes made on the login or account-info screens as
		// soon as the user comes back.
		setUserInfo();
	}
	
	/**
	 * Any EMAIL_MODIFY_SUCCESS broadcast reloads the whole user block, not just the email field.
	 */
	private class EmailModifySuccessBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			setUserInfo();
		}
		
	}
	
	/**
	 * Saves the new switch state first, then binds to push delivery when switched on or unbinds
	 * when switched off, so the stored flag always matches the last toggle.
	 */
	class SwitchCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			PushSharedPreferences.saveBoolean(PersonalCenterAndSettingsActivity.this, PushProxy.KEY_ACCEPT_PUSH_MSG, isChecked);
			if (isChecked) {
				PushProxy.getInstance().bind(context);
			} else {
				PushProxy.getInstance().unbind(context);
			}
		}
		
	}
	
	/**
	 * Only two result codes from BorrowingInformationLoading lead anywhere: 1 opens
	 * BorrowingInformationWebViewer with the returned url and title, and 2 opens PersonalCenter
	 * with the returned pcInfo list. Any other code, including RESULT_CANCELED (0) and RESULT_OK
	 * (-1), opens nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == LOADING_BORROWING_INFORMATION) {
			if (resultCode == 1) {
				Intent intent = new Intent(this, BorrowingInformationWebViewer.class);
				intent.putExtra("url", data.getStringExtra("url"));
				intent.putExtra("title", data.getStringExtra("title"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			} else if (resultCode == 2) {
				Intent intent = new Intent(this, PersonalCenter.class);
				intent.putExtra("pcInfo", data.getStringArrayListExtra("pcInfo"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
			}
		}
	}

	@Override
	public void onCalcCacheNotFinished() {
		ToastManager.showTextToast(this, R.string.message_remove_cache_not_finished);
	}

	@Override
	public void onCalcCacheFinished(long size) {
		vClearCache.setRightTitle(
				"(" + FileManager.formatFileSize(size) + ")");
	}

	@Override
	public void onClearCacheFinished(){
		tvClearCacheProgress.setText(R.string.message_remove_cache_complete);
		AnimationHelper.viewOutWithAnimation(tvClearCacheProgress, R.anim.alpha_out);
	}

	/**
	 * The listener is set before calculateCacheSize is called, so the size result has somewhere to
	 * go. This runs after every resume's bindService call.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		clearCacheBinder = (ClearCacheService.ClearCacheBinder)service;
		clearCacheBinder.setClearCacheListener(this);
		clearCacheBinder.calculateCacheSize();
	}

	/**
	 * Nothing is cleared here, so clearCacheBinder keeps its last value after the connection
	 * drops.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	public void onClearCacheStart() {
		tvClearCacheProgress.setVisibility(View.VISIBLE);
		tvClearCacheProgress.setText(R.string.message_remove_cache_start);
	}

	@Override
	public void onClearCacheProgress(int progress) {
		tvClearCacheProgress.setText(
				getString(R.string.message_remove_cache_progress, progress));
	}
}
