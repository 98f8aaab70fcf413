/*
 * Base screen for the one-column text pages. onCreate builds the title bar and the list once,
 * taking the title from getTitleText and the rows from getLines. Subclasses override those two
 * methods to show other pages, and the title bar's back button closes the screen.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.shunyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of text lines under a title bar with back; here the reader's borrowing, the lines of the
 * "pcInfo" extra. The other screens of the personal centre show their own lines.
 */
public class PersonalCenter extends DefaultActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_list);
		((TextView) view(R.id.tvTitle)).setText(getTitleText());
		View btnBack = view(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		ListView lvContent = (ListView) view(R.id.lvContent);
		// With no lines the list shows tvEmpty instead, which is all a page returning an empty
		// list ever displays.
		lvContent.setEmptyView(view(R.id.tvEmpty));
		lvContent.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getLines()));
	}

	protected String getTitleText() {
		return getString(R.string.borrowing_information);
	}

	protected List<String> getLines() {
		// A missing extra becomes an empty list rather than null, so the adapter always gets a
		// list.
		List<String> lines = getIntent().getStringArrayListExtra("pcInfo");
		return lines == null ? new ArrayList<String>() : lines;
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
