/*
 * Shows the detail of one bookable activity and lets a logged-in reader start a booking. loadData
 * fetches the detail for the "artcleId" argument, and the task's progress callback fills the quota
 * and current-booking rows. The button runs a separate state-check task; unless the server answers
 * code 1, that opens the submission screen for a result, whose message is toasted on return. Each
 * task is cancelled and its listener detached before a replacement starts and when the view is
 * destroyed, so no stale callback reaches the fragment.
 */
package com.gartetor.shunyi.fragment.service4reader;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.ApplicationConfig;
import com.gartetor.dongguan.document.AppointmentDetailInfo;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.dongguan.logic.ActivityAppointmentDetailInfoLoadTask;
import com.gartetor.dongguan.logic.AppointmentStateLoadTask;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.shunyi.R;
import com.gartetor.shunyi.fragment.abs.AbstractDetailFragment;
import com.gartetor.shunyi.ui.AppointmentSubmitActivity;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastManager;
import com.gartetor.widget.CustomerDialog;

public class ActivityAppointmentDetailFragment extends AbstractDetailFragment {

	private LinearLayout llCurCount;
	private TextView tvCurCount;
	private TextView tvTotalCount;
	private LinearLayout llTotalCount;
	private View btnMakeAppointment;
	private ActivityAppointmentDetailInfoLoadTask loadTask;
	private AppointmentStateLoadTask stateLoadTask;
	/**
	 * Checked by the button handler to refuse a second state check; MyAsyncTaskListener clears it
	 * after each result.
	 */
	public boolean isloading;
	/**
	 * Tags the submission screen's launch so onActivityResult can tell its result apart.
	 */
	private final static int APPONITMENT_SUBMIT_REQUEST_CODE = 100;

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_appointment_detail;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		TextView tvTitle = (TextView) rootView.findViewById(R.id.tvArticleTitle);
		tvTitle.setText(getIntentTitle(R.string.activity_appointment));

		btnMakeAppointment = rootView.findViewById(R.id.btnMakeAppointment);
		btnMakeAppointment.setVisibility(View.VISIBLE);

		// Both count rows use the same inner ids tvLabel and tvContent, so each lookup is scoped
		// to its row container; a root-level lookup would return only the first row's views.
		llTotalCount = (LinearLayout) rootView.findViewById(R.id.llTotalCount);
		llTotalCount.setVisibility(View.VISIBLE);
		TextView tvLabel = (TextView) llTotalCount.findViewById(R.id.tvLabel);
		tvLabel.setText("活动名额：");
		tvTotalCount = (TextView) llTotalCount.findViewById(R.id.tvContent);

		llCurCount = (LinearLayout) rootView.findViewById(R.id.llCurCount);
		llCurCount.setVisibility(View.VISIBLE);
		TextView tvLabel2 = (TextView) llCurCount.findViewById(R.id.tvLabel);
		tvLabel2.setText("当前预约：");
		tvCurCount = (TextView) llCurCount.findViewById(R.id.tvContent);

	}

	@Override
	protected String getTitleText() {
		return getString(R.string.activity_appointment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fragment itself is the listener, so clicks reach onClick below, which passes them to
		// the superclass first.
		btnMakeAppointment.setOnClickListener(this);
		
	}

	@Override
	public void onUpdateProgress(final Object result) {
		super.onUpdateProgress(result);
		final AppointmentDetailInfo newsInfo = (AppointmentDetailInfo) result;

		if (newsInfo != null) {
			// post queues the update on the view's UI thread, so the text views are touched on the
			// main thread whichever thread delivers progress.
			tvCurCount.post(new Runnable() {
				@Override
				public void run() {
					dealString(newsInfo.getCurrentCount(), tvCurCount, llCurCount);

					dealString(newsInfo.getTotalCount(), tvTotalCount, llTotalCount);
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btnMakeAppointment) {
			//预约
			if (StringUtil.isEmpty(SaveLoginInfo.getPassword(getActivity()))
					|| SaveLoginInfo.getMode(getActivity()) == SaveLoginInfo.UNLOGIN) {
				if (SaveLoginInfo.getMode(getActivity()) == SaveLoginInfo.UNLOGIN) {
					// Held in a final local so the dialog's listener can start the login action
					// and cast it to Activity for the slide-from-bottom transition.
					final Context context = getActivity();
					new CustomerDialog(context).setMessage(R.string.please_login_msg)
							.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setAction(ApplicationConfig.LoginAction);
									context.startActivity(intent);
									((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
								}
							}).setNegativeButton(R.string.no, null).show();
				}
			} else {
				if (isloading) {
					ToastManager.showTextToast(getActivity(), "正在检查预约状态，请稍后。");
				} else {
					// An earlier state task is cancelled and detached first, so only the newest
					// check can open the submission screen.
					cancelLoadState();
					stateLoadTask = new AppointmentStateLoadTask();
					stateLoadTask.setAsyncTaskListener(new MyAsyncTaskListener());
					// The task receives the activity id and the saved username, in that order.
					stateLoadTask.execute(getArguments().getString("artcleId"),
							SaveLoginInfo.getUsername(getActivity()));

				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Runs before super so no state result is delivered after the views are gone.
		cancelLoadState();
		super.onDestroyView();
	}

	private void cancelLoadState() {
		// cancel(true) may interrupt the worker; the listener is detached even if the task was
		// already cancelled, and nulling the field makes a repeat call a no-op.
		if (stateLoadTask != null) {
			if (!stateLoadTask.isCancelled()) {
				stateLoadTask.cancel(true);
			}
			stateLoadTask.setAsyncTaskListener(null);
			stateLoadTask = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the submission screen is reported, using its "msg" extra.
		if (requestCode == APPONITMENT_SUBMIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			ToastManager.showTextToast(getActivity(), "" + data.getStringExtra("msg"));
		}

	}

	@Override
	protected void loadData() {
		// Same replace-then-start pattern as the state check, with the fragment as listener so
		// progress reaches onUpdateProgress.
		cancelLoad();
		loadTask = new ActivityAppointmentDetailInfoLoadTask();
		loadTask.setAsyncTaskListener(this);
		loadTask.execute(getArguments().getString("artcleId"));
	}

	@Override
	protected void cancelLoad() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			loadTask.setAsyncTaskListener(null);
			loadTask = null;
		}
	}

	/**
	 * Receives the state-check result. Code 1 shows the server's message as a toast; any other
	 * code opens the submission screen with this screen's title and the activity id, expecting a
	 * result.
	 */
	private class MyAsyncTaskListener extends AsyncTaskListenerImpl {

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			WebResultInfo stateResult = (WebResultInfo) result;
			if (stateResult.getCode() == 1) {
				ToastManager.showTextToast(getActivity(), "" + stateResult.getMessage());
			} else {
				Intent intent = new Intent(getActivity(), AppointmentSubmitActivity.class);
				intent.putExtra(AppointmentSubmitActivity.KEY_TITLE, getIntentTitle(R.string.activity_appointment));
				intent.putExtra(AppointmentSubmitActivity.KEY_APPOINTMENT_ID, getArguments().getString("artcleId"));
				ActivityAppointmentDetailFragment.this.startActivityForResult(intent, APPONITMENT_SUBMIT_REQUEST_CODE);
			}

			// Cleared on both branches, so the button works again after any answer.
			isloading = false;
		}
	}
}
