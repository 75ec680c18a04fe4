/*
 * Builds a wait dialog from the wait_dialog layout with the alert theme and can show a message in
 * its text view. The String overload ignores both the back key and an outside touch, while the
 * resource-id overload lets the back key cancel it.
 */
package com.alralor.baseapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alralor.baseapp.Resources;
import com.alralor.baseapp.util.FileUtils;

/**
 * 等待对话框
 */
public class WaitDialog {
	
    /**
	 * 生成一个等待的dialog，此dialog点击Back或点击其他地方都不会消失
	 * @param tip 提示文字
	 */
	public static Dialog createWaitDialog(Context context,String tip){
		Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_alert);
		
		View v = View.inflate(context, Resources.LayoutRes.wait_dialog, null);
		// When FileUtils.isEmpty reports the tip as empty, the text view keeps whatever visibility
		// the layout gives it.
		if(!FileUtils.isEmpty(tip)){
			TextView tv = (TextView)v.findViewById(Resources.IdRes.textview);
			tv.setText(tip);
			tv.setVisibility(View.VISIBLE);
		}
		d.setContentView(v);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		return d;
	}
	
	/**
	 * 生成一个等待的dialog，此dialog点击Back可以消失，点击其他地方不消失
	 * @param strId 文字资源id
	 */
	public static Dialog createWaitDialog(Context context,int strId){
		Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_alert);
		
		View v = View.inflate(context, Resources.LayoutRes.wait_dialog, null);
		// An id of 0 or below counts as no text, and the text view stays as the layout defines it.
		if(strId > 0){
			TextView tv = (TextView)v.findViewById(Resources.IdRes.textview);
			tv.setText(strId);
			tv.setVisibility(View.VISIBLE);
		}
		d.setContentView(v);
		d.setCancelable(true);
		d.setCanceledOnTouchOutside(false);
		return d;
	}
}
