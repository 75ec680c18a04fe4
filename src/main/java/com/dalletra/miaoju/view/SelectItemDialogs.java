/*
 * Builds dialogs from the select_item layout that close on back but not on an outside touch. The
 * second variant wires the layout's album and camera rows to the caller's click listeners; the
 * first sets no listeners on them.
 */
package com.dalletra.miaoju.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dalletra.miaoju.R;

public class SelectItemDialogs {

	public static Dialog createSelectDialog(Context context) {
		Dialog selectDialog = new Dialog(context, R.style.theme_dialog_confirm);
		View contentView = View.inflate(context, R.layout.select_item, null);
		selectDialog.setContentView(contentView);
		selectDialog.setCancelable(true);
		selectDialog.setCanceledOnTouchOutside(false);
		return selectDialog;
	}

	/**
	 * The listeners sit on the rows, not the dialog, so a listener that should close the dialog
	 * has to dismiss it itself.
	 */
	public static Dialog createSelectDialogWithClicks(Context context,
			View.OnClickListener albumListener,
			View.OnClickListener cameraListener) {
		Dialog selectDialog = new Dialog(context, R.style.theme_dialog_confirm);
		View contentView = View.inflate(context, R.layout.select_item, null);
		LinearLayout albumLayout = (LinearLayout) contentView
				.findViewById(R.id.album);
		albumLayout.setOnClickListener(albumListener);
		LinearLayout cameraLayout = (LinearLayout) contentView
				.findViewById(R.id.camera);
		cameraLayout.setOnClickListener(cameraListener);
		selectDialog.setContentView(contentView);
		selectDialog.setCancelable(true);
		selectDialog.setCanceledOnTouchOutside(false);
		return selectDialog;
	}
}
