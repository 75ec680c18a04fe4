/*
 * Title bar with a back control: it inflates its layout into itself, finishes the hosting activity
 * on a back tap, and shows the XML tag as the title. setTitle replaces that title text later.
 */
package com.dalletra.miaoju.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralor.baseapp.util.FileUtils;
import com.dalletra.miaoju.R;

public class BackTitleView extends LinearLayout {
	private TextView titleView = null;

	public BackTitleView(Context context) {
		super(context);
	}

	public BackTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.back_title_view, this);
		titleView = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		// The tag is read as a String; when FileUtils.isEmpty reports it empty, the title text
		// from the layout stays.
		String title = (String) getTag();
		if (!FileUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	/**
	 * titleView is only assigned by the two-argument constructor, so this needs a view built that
	 * way.
	 */
	public void setTitle(String text) {
		titleView.setText(text);
	}
}
