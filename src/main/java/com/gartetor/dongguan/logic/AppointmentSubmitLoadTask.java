/*
 * Submits an activity application. Nine positional string parameters are formatted into
 * DG_ACTIVITY_APPOINTMENT_SUBMIT and read through JsonParser.getAppointmentSubmitResult. The
 * resulting WebResultInfo reaches the listener through onPostExecute, and no progress is
 * published.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

public class AppointmentSubmitLoadTask extends MyAsyncTask<String, Void, WebResultInfo> {
	
	private static final String TAG = AppointmentSubmitLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;
	
	
	@Override
	protected WebResultInfo doInBackground(String... params) {
		// The order is fixed: activity id, username, name, sex, age, phone, email, organization,
		// remark. A shorter array throws ArrayIndexOutOfBoundsException at the first missing
		// index, for example params[8] when only eight values are given.
		String articleId = params[0];
		String username = params[1];
		String name = params[2];
		String sex = params[3];
		String age = params[4];
		String tel = params[5];
		String email = params[6];
		// Fills the template's school slot.
		String organization = params[7];
		String remark = params[8];
		// String.format places each value in the matching %s slot unchanged, so the argument order
		// here must follow the template's order.
		String url = String.format(DGWebInterface.DG_ACTIVITY_APPOINTMENT_SUBMIT, articleId,username,name,sex,age,tel,email,organization,remark);
		L.i(TAG, "" + url);
		return JsonParser.getAppointmentSubmitResult(url);
	}
	
    @Override  
    protected void onProgressUpdate(Void... values) {  
    	super.onProgressUpdate(values);
    	if(asyncTaskListener != null)
    	{
			this.asyncTaskListener.onUpdateProgress(values);
    	}
    }  
  
    @Override  
    protected void onPreExecute() {  
    	super.onPreExecute();
    	if(asyncTaskListener !=null)
    	{
			this.asyncTaskListener.onPreExecute();
    	}
    }  
  
    @Override  
    protected void onPostExecute(WebResultInfo result) {  
    	super.onPostExecute(result);
    	if(asyncTaskListener !=null)
    	{
			this.asyncTaskListener.onPostExecute(result);
    	}
    }
    
	public AsyncTaskListener getAsyncTaskListener() {
		return asyncTaskListener;
	}

	public void setAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
		this.asyncTaskListener = asyncTaskListener;
	}
}
