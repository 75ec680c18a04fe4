/*
 * Builds three kinds of modal dialog with the confirm theme: a two-button confirm box, the same
 * box with caller-chosen button labels, and a one-button hint box. Each method inflates its
 * layout, puts the message in the info view and attaches the caller's click listeners to the
 * buttons. It then turns off cancelling by the back key and by an outside touch, and returns the
 * dialog unshown, so the caller must call show(). The buttons do not close the dialog on their
 * own; the listeners have to do that.
 */
package com.alralor.baseapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alralor.baseapp.Resources;

public class ConfirmHintDialogs {

	/**
	 * listener1 goes to the base_sure button and listener2 to base_cancel. The dialog cannot be
	 * cancelled, so unless one of them dismisses it, the user has no way to close it.
	 */
	public static Dialog createConfirmDialog(Context context, String message, final View.OnClickListener listener1,final View.OnClickListener listener2){
		
		Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_confirm);
		
		View v = View.inflate(context, Resources.LayoutRes.dialog_confirm, null);
		TextView tv = (TextView)v.findViewById(Resources.IdRes.confirm_info);
		tv.setText(message);
		
		Button sure = (Button)v.findViewById(Resources.IdRes.base_sure);
		sure.setOnClickListener(listener1);
		
		Button cancel = (Button)v.findViewById(Resources.IdRes.base_cancel);
		cancel.setOnClickListener(listener2);
		
		d.setContentView(v);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		return d;
	}
	
	/**
	 * 可设置button的text
	 */
    public static Dialog createConfirmDialogWithButtons(Context context,String message,String btn1,String btn2,final View.OnClickListener listener1,final View.OnClickListener listener2){
		
		Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_confirm);
		
		View v = View.inflate(context, Resources.LayoutRes.dialog_confirm, null);
		TextView tv = (TextView)v.findViewById(Resources.IdRes.confirm_info);
		tv.setText(message);
		
		Button sure = (Button)v.findViewById(Resources.IdRes.base_sure);
		// These labels replace the layout's own texts: btn1 goes on base_sure and btn2 on
		// base_cancel.
		sure.setText(btn1);
		sure.setOnClickListener(listener1);
		
		Button cancel = (Button)v.findViewById(Resources.IdRes.base_cancel);
		cancel.setText(btn2);
		cancel.setOnClickListener(listener2);
		
		d.setContentView(v);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		return d;
	}
    
    /**
     * 只有确定框的对话框，屏幕点击与返回键均不影响
     */
    public static Dialog createHintDialog(Context context,String message,final View.OnClickListener listener){
    	
    	Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_confirm);
    	
    	View v = View.inflate(context, Resources.LayoutRes.dialog_hint, null);
		TextView tv = (TextView)v.findViewById(Resources.IdRes.hint_info);
		tv.setText(message);
		
		Button btn = (Button)v.findViewById(Resources.IdRes.base_sure);
		btn.setOnClickListener(listener);
		
		d.setContentView(v);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(false);
		return d;
    	
    }
}
