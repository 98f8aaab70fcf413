/*
 * Asks the server for a user's apply state on one activity. The first parameter fills activityId
 * and the second fills username in DG_APPOINTMENT_STATE. The reply is parsed by the same
 * JsonParser method the submit task uses, and the WebResultInfo goes straight to the listener's
 * onPostExecute.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.WebResultInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

public class AppointmentStateLoadTask extends MyAsyncTask<String, Void, WebResultInfo> {
	
	private static final String TAG = AppointmentStateLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;
	
	
	@Override
	protected WebResultInfo doInBackground(String... params) {
		// Both params are required; fewer than two throws ArrayIndexOutOfBoundsException.
		String articleId = params[0];
		String username = params[1];
		String url = String.format(DGWebInterface.DG_APPOINTMENT_STATE, articleId,username);
		L.i(TAG, "" + url);
		return JsonParser.getAppointmentSubmitResult(url);
	}
	
    @Override  
    protected void onProgressUpdate(Void... values) {  
    	super.onProgressUpdate(values);
    	if(asyncTaskListener != null)
    	{
			// This task never calls publishProgress, so the listener gets no progress calls from
			// it; if it did, the whole Void array would be passed on, not one element.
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
