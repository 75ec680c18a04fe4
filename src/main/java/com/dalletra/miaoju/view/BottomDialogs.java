/*
 * Builds a dialog from the bottom_dialog layout that docks to the bottom edge, spans the full
 * width with content height, plays the dialog_animation window animation, and closes on back or an
 * outside touch.
 */
package com.dalletra.miaoju.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dalletra.miaoju.R;

public class BottomDialogs {

    public static Dialog createBottomDialog(Context context) {
        Dialog bottomDialog = new Dialog(context, R.style.theme_dialog_confirm);
        View contentView = View.inflate(context, R.layout.bottom_dialog, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
        // The window attributes are fetched, resized and written back with setAttributes so the
        // new size takes effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        return bottomDialog;
    }
}
