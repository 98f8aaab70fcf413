/*
 * Loads one page of activities from an address the caller has already built, unlike the detail
 * tasks, which format their own. JsonParser fills a list of ArticleNewsInfo and a PageInfo. Each
 * item is then published separately, and the PageInfo becomes the result given to onPostExecute.
 */
package com.gartetor.dongguan.logic;

import com.chaoxing.video.document.PageInfo;
import com.gartetor.dongguan.document.ArticleNewsInfo;
import com.gartetor.dongguan.util.JsonParser;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class ActivityAppointmentInfoLoadTask extends MyAsyncTask<String, ArticleNewsInfo, PageInfo> {
	
	
	private AsyncTaskListener asyncTaskListener;
	
	
	@Override
	protected PageInfo doInBackground(String... params) {
		String url = params[0]; 
		
		List<ArticleNewsInfo> articleNewsInfoList = new ArrayList<ArticleNewsInfo>();
		PageInfo pageInfo = new PageInfo();
		// The parser's return value is not used, so failure shows only as an empty list and
		// whatever PageInfo holds after the call.
		JsonParser.getActivityAppointmentList(url, articleNewsInfoList, pageInfo);
		// One onUpdateProgress call per item; an empty list produces none, yet the PageInfo is
		// still returned.
		for(ArticleNewsInfo articleNewsInfo : articleNewsInfoList)
		{
			publishProgress(articleNewsInfo);

		}
		return pageInfo;
	}
	
    @Override  
    protected void onProgressUpdate(ArticleNewsInfo... values) {  
    	super.onProgressUpdate(values);
    	if(asyncTaskListener != null)
    	{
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
    protected void onPostExecute(PageInfo result) {  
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
