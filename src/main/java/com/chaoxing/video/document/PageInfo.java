/*
 * Plain holder for paging numbers; AbstractRefreshListFragment reads totalPage from it to decide
 * whether another page may load.
 */
package com.chaoxing.video.document;

/**
 * Paging state of a list answer: the page just read and how many pages there are.
 */
public class PageInfo {

	private int cpage;
	private int totalPage;

	public int getCpage() {
		return cpage;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
