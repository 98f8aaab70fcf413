/*
 * Compound row view that inflates settings_item_view into itself and exposes setters for its
 * title, right-hand text, arrow and switch. Each setter forwards to a single child view, so the
 * caller chooses which right-hand parts are visible.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.gartetor.shunyi.R;

/**
 * A row of the settings: title, and on the right a text, an arrow or a switch.
 */
public class SettingsItemView extends LinearLayout {

	private final TextView tvTitle;
	private final TextView tvRightTitle;
	private final View ivRightArrow;
	private final Switch swItem;

	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true places the layout's views under this LinearLayout, so the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.settings_item_view, this, true);
		tvTitle = (TextView) findViewById(R.id.tvItemTitle);
		tvRightTitle = (TextView) findViewById(R.id.tvRightTitle);
		ivRightArrow = findViewById(R.id.ivRightArrow);
		swItem = (Switch) findViewById(R.id.swItem);
	}

	public void setTitle(int resId) {
		tvTitle.setText(resId);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setRightArrowVisibility(int visibility) {
		ivRightArrow.setVisibility(visibility);
	}

	public void setRightTitle(String title) {
		tvRightTitle.setText(title);
	}

	public void setRightTitleVisibility(int visibility) {
		tvRightTitle.setVisibility(visibility);
	}

	public void setSwitchVisibility(int visibility) {
		swItem.setVisibility(visibility);
	}

	public void setSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		swItem.setOnCheckedChangeListener(listener);
	}

	public void setSwitchChecked(boolean checked) {
		// setChecked also fires a listener set earlier, so when loading a saved value, set the
		// checked state before setting the listener.
		swItem.setChecked(checked);
	}
}
