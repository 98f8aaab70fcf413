/*
 * Collects a reader's details for an appointment and sends them to the server. onCreate builds
 * seven labelled input rows from layoutArray and labelArray, partly prefilled from saved login
 * info, plus a sex radio group. A submit click validates the rows, packs the appointment id, the
 * inputs and the sex into a URL-encoded array, and runs an AppointmentSubmitLoadTask with it. The
 * isLoading flag refuses repeat submits until the task's listener reports back, and cancelLoad
 * cancels and unhooks the task on resubmit and on destroy. On success the activity returns
 * RESULT_OK with the server's message.
 */
package com.gartetor.shunyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.dongguan.logic.AppointmentSubmitLoadTask;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 提交预约
 */
public class AppointmentSubmitActivity extends DefaultActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String TAG = AppointmentSubmitActivity.class.getSimpleName();

	public static final String KEY_APPOINTMENT_ID = "appointment_id"; //获取预约的id
	public static final String KEY_TITLE = "key_title";

	//向服务器提交的结果信息
	public static final String KEY_SUBMIT_RESULT = "submit_result";

	private AppointmentSubmitActivity context;
	/*用于网络加载信息*/
	private AppointmentSubmitLoadTask loadTask;

	/*输入信息的数据view数组*/
	private EditText[] editArray = new EditText[DATA_LENGTH];

	/**
	 * -1 marks that no sex was chosen yet; the submit step turns it into 0.
	 */
	private static final int INIT_SEX_VALUE = -1;
	private int sex = INIT_SEX_VALUE;

	//布局的id数组 data_length
	private static int[] layoutArray = {
		R.id.nameLayout, 
		R.id.accountLayout, 
		R.id.ageLayout, 
		R.id.handPhoneLayout, 
		R.id.emailLayout,
		R.id.organizationLayout,
		R.id.remarkLayout
	};

	/*输入信息的标签array*/
	private int[] labelArray = {
		R.string.label_account, 
		R.string.label_name, 
		R.string.label_age,

		R.string.label_handphone, 
		R.string.label_email, 
		R.string.label_organization,

		R.string.label_remark
	};
	/**
	 * Equals 7, the length of layoutArray. Static fields are set in text order before any instance
	 * field, so the instance array editArray, declared above, is still sized from this value.
	 */
	private static final int DATA_LENGTH = layoutArray.length;

	//是否正在加载预约等待信息的标志
	private boolean isLoading = false;

	//加载服务器扥等待progressbar
	private View pbRegisterWait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appointment_submit);

		context = this;
		
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.make_appointment);
		
		// The KEY_TITLE extra fills the format slot of the hint string.
		final String hint = String.format(getString(R.string.hint_appointment), getIntent().getStringExtra(KEY_TITLE));

		((TextView) findViewById(R.id.tvAppoinitmentHint)).setText(hint);

		View btnDone = findViewById(R.id.btnDone);
		btnDone.setVisibility(View.GONE);

		View btnBack = findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		// Index-aligned with layoutArray: row i is prefilled with dataArray[i], and the empty
		// slots are left for the user to fill.
		String[] dataArray = {
				SaveLoginInfo.getUsername(context),
				SaveLoginInfo.getName(context),
				"",
				SaveLoginInfo.getPhoneNumber(context) + "",
				SaveLoginInfo.getEmail(context),
				"",
				""
		};

		for (int i = 0; i < layoutArray.length; i++) {
			EditText editText = initEditItem(layoutArray[i], labelArray[i], dataArray[i]);
			editArray[i] = editText;
			
			// The first row shows the saved user name and cannot be edited.
			if (i == 0) {
				editText.setEnabled(false);
			}
			
			//设置edittext的提示
			if (i == 2 || i == 5)
				editArray[i].setHint("必填"); //年龄、单位

			if (i == 6) {
				//备注
				editArray[i].setHint(getString(R.string.hint_remark));
			}

		}
		//性别
		initRadiogroupItem(R.id.sexLayout, R.string.label_sex);

		pbRegisterWait = findViewById(R.id.pbRegisterWait);

		findViewById(R.id.btnSubmitAppointment).setOnClickListener(this);
	}

	private RadioGroup initRadiogroupItem(int layoutId, int labelName) {

		View layout = findViewById(layoutId);

		TextView tvLabel = (TextView) layout.findViewById(R.id.labelInfo);
		tvLabel.setText(labelName);

		RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rgChooseSex);
		radioGroup.setOnCheckedChangeListener(this);

		return radioGroup;

	}

	private EditText initEditItem(int textLayoutId, int labelName, String data) {

		View textLayout = findViewById(textLayoutId);
		TextView label = (TextView) textLayout.findViewById(R.id.labelInfo);
		label.setText(labelName);

		EditText editInfo = (EditText) textLayout.findViewById(R.id.editInfo);
		editInfo.setText(data);

		return editInfo;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnBack:
			finish();
			// Runs after finish so the screen slides down instead of using the default exit.
			overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
			break;
		case R.id.btnSubmitAppointment:
			if (!isLoading) {

				// Set before validation so a tap during the check is refused; every early return
				// must reset it.
				isLoading = true;
				//明显的表面正在注册，但是还没有收到服务器的响应

				//检测是否label都不为空，备注可以为空
				for (int i = 0; i < editArray.length; i++) {
					String editText = editArray[i].getText().toString();
					// Only the last row, the remark, may be empty: with 7 rows, index 6 is
					// optional and indexes 0 to 5 are required.
					boolean isRequired = i != editArray.length - 1;
					if (StringUtil.isEmpty(editText) && isRequired) {

						ToastManager.showTextToast(context, getString(labelArray[i]) + "不能为空");

						//重置isloading 标志位
						isLoading = false;
						return;
					}
				}

				//对于性别，如果没有设置，直接设置成初始值，默认是男
				if (this.sex == INIT_SEX_VALUE)
					this.sex = 0;
				//提交的数据信息，多出预约id和性别两项
				String[] data = new String[DATA_LENGTH + 2];
				//编码必须要用UTF-8的
				data[0] = getIntent().getStringExtra(KEY_APPOINTMENT_ID);

				// Fills 9 slots. data[0] is the appointment id, data[1] and data[2] come from rows
				// 0 and 1, data[3] is the sex, and data[4] to data[8] come from rows 2 to 6. So a
				// row i lands at i+1 before the sex slot and at i+2 after it.
				for (int i = 1; i < data.length; i++) {
					String string = null;
					if (i < 3) {
						string = editArray[i - 1].getText().toString();
					} else if (i == 3) {

						//对于性别的特殊处理，保存当前数据结构的统一性
						string = sex + "";

					} else {
						string = editArray[i - 2].getText().toString();
					}

					try {
						// If UTF-8 encoding throws, that slot stays null.
						data[i] = URLEncoder.encode(string, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// Any earlier task is cancelled and unhooked first, so only the newest task
				// reports.
				cancelLoad();
				loadTask = new AppointmentSubmitLoadTask();
				loadTask.setAsyncTaskListener(new MySubmitAsyncTaskListener());
				loadTask.execute(data);
			} else {
				ToastManager.showTextToast(context, "正在提交");
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running submit and drops its listener when the screen goes away.
		cancelLoad();
	}

	private void cancelLoad() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			loadTask.setAsyncTaskListener(null);
			loadTask = null;
		}
	}

	class MySubmitAsyncTaskListener extends AsyncTaskListenerImpl {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			pbRegisterWait.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(Object obj) {

			// Cleared first so that any outcome, including a failure, allows another submit.
			isLoading = false;

			if (obj != null) {
				WebResultInfo resultInfo = (WebResultInfo) obj;
				// Code 1 means success; any other code shows the server's message instead.
				if (resultInfo.getCode() == 1) {
					//提交成功
					Intent intent = new Intent();
					intent.putExtra("msg", resultInfo.getMessage());
					setResult(RESULT_OK, intent);

					finish();
					overridePendingTransition(R.anim.hold, R.anim.slide_out_right);

				} else {
					ToastManager.showTextToast(context, resultInfo.getMessage() + "");
				}

			} else {
				// A null result is treated as a failed submit.
				ToastManager.showTextToast(context, "提交失败");
			}
			pbRegisterWait.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves sex unchanged.
		if (checkedId == R.id.rbMan) {
			sex = 0;
		} else if (checkedId == R.id.rbWoman) {
			sex = 1;
		}
	}
}
