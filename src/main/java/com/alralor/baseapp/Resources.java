/*
 * Nested classes of compile-time int constants grouped by resource kind: two dialog themes, four
 * layouts and eight view ids. Each one copies a field of the generated R class, so a resource
 * renamed or removed there fails the build here rather than at run time.
 */
package com.alralor.baseapp;

// Maps the library's resource names to the app's R (com.dalletra.miaoju.R), which holds them.
public class Resources {
	public static class StyleRes {
		public static final int theme_dialog_confirm = com.dalletra.miaoju.R.style.theme_dialog_confirm;
		public static final int theme_dialog_alert = com.dalletra.miaoju.R.style.theme_dialog_alert;
	}

	public static class LayoutRes {
		public static final int dialog_confirm = com.dalletra.miaoju.R.layout.dialog_confirm;
		public static final int dialog_hint = com.dalletra.miaoju.R.layout.dialog_hint;
		public static final int dialog_sex = com.dalletra.miaoju.R.layout.dialog_sex;
		public static final int wait_dialog = com.dalletra.miaoju.R.layout.wait_dialog;
	}

	/**
	 * Ids of views inside the layouts above, kept under the same names they have in R.
	 */
	public static class IdRes {
		public static final int confirm_info = com.dalletra.miaoju.R.id.confirm_info;
		public static final int base_sure = com.dalletra.miaoju.R.id.base_sure;
		public static final int base_cancel = com.dalletra.miaoju.R.id.base_cancel;
		public static final int hint_info = com.dalletra.miaoju.R.id.hint_info;
		public static final int sex_group = com.dalletra.miaoju.R.id.sex_group;
		public static final int sex_male = com.dalletra.miaoju.R.id.sex_male;
		public static final int sex_female = com.dalletra.miaoju.R.id.sex_female;
		public static final int textview = com.dalletra.miaoju.R.id.textview;
	}
}
