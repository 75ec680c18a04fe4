/*
 * Builds a dialog holding a two-option gender RadioGroup, preselects one option and passes later
 * selection changes to the caller's listener.
 */
package com.alralor.baseapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import com.alralor.baseapp.Resources;

public class GenderDialog {

    /**
     * 生成选择性别的dialog
     * @param defaultValue 默认选择 0:男， 其他:女
     */
    public static Dialog createSexDialog(Context context,int defaultValue,RadioGroup.OnCheckedChangeListener listener){

        Dialog d = new Dialog(context, Resources.StyleRes.theme_dialog_confirm);
		
		View v = View.inflate(context, Resources.LayoutRes.dialog_sex, null);
		RadioGroup rg = (RadioGroup)v.findViewById(Resources.IdRes.sex_group);
		// Only 0 selects male; any other value, such as 1 or -1, selects female.
		if (defaultValue == 0){
			rg.check(Resources.IdRes.sex_male);
		}else{
			rg.check(Resources.IdRes.sex_female);
		}
		// The listener is set after check(), so the preselection does not fire it.
		rg.setOnCheckedChangeListener(listener);
		d.setContentView(v);
		d.setCancelable(false);
		d.setCanceledOnTouchOutside(true);
		return d;

    }
}
