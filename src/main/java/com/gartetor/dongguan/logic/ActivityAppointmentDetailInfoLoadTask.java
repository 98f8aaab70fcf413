/*
 * Loads one activity's details. doInBackground formats the id into the activity detail address,
 * lets JsonParser fill a fresh AppointmentDetailInfo, publishes that object as progress and
 * returns the parser's success flag. The hooks forward to the listener only when one is set.
 */
package com.gartetor.dongguan.logic;

import com.gartetor.dongguan.DGWebInterface;
import com.gartetor.dongguan.document.AppointmentDetailInfo;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.L;

public class ActivityAppointmentDetailInfoLoadTask extends MyAsyncTask<String, ArticleNewsInfo, Boolean> {
	
	private static final String TAG = ActivityAppointmentDetailInfoLoadTask.class.getSimpleName();
	
	private AsyncTaskListener asyncTaskListener;
	
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		AppointmentDetailInfo articleNewsInfo = new AppointmentDetailInfo();
		// params[0] must exist; calling with no arguments throws ArrayIndexOutOfBoundsException
		// here.
		String id = params[0]; 
		String requestDataUrl = String.format(DGWebInterface.DG_ACTIVITY_APPOINTMENT_DETAIL_INFO, id);
		L.i(TAG, requestDataUrl);
		boolean result = JsonParser.getActivityAppointmentDetailInfoList(requestDataUrl,articleNewsInfo);
		// Published even when parsing fails, so a listener must check the Boolean given to
		// onPostExecute before trusting the object. It arrives typed as ArticleNewsInfo and must
		// be cast to AppointmentDetailInfo to reach the counts.
		publishProgress(articleNewsInfo);
		return result;
	}
	
    @Override  
    protected void onProgressUpdate(ArticleNewsInfo... values) {  
    	super.onProgressUpdate(values);
    	if(asyncTaskListener != null)
    	{
			// Only one value is ever published per run, so the first element is the whole payload.
			this.asyncTaskListener.onUpdateProgress(values[0]);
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
    protected void onPostExecute(Boolean result) {  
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
