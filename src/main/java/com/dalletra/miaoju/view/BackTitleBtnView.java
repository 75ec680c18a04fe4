/*
 * Title bar that inflates its layout into itself, shows the view's XML tag as the title and its
 * content description as the button label, and finishes the hosting activity when the back control
 * is tapped.
 */
package com.dalletra.miaoju.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletra.miaoju.R;

public class BackTitleBtnView extends LinearLayout {
	public BackTitleBtnView(Context context) {
		super(context);
	}

	public BackTitleBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.back_title_btn_view, this);
		TextView titleView = (TextView) findViewById(R.id.title_text);
		titleView.setText((String) getTag());
		TextView buttonView = (TextView) findViewById(R.id.title_btn);
		buttonView.setText(getContentDescription());
		// The back handler casts the context to Activity, so this view has to be inflated with an
		// activity context.
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}
}
