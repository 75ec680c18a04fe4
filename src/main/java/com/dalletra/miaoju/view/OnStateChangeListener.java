/*
 * Callback that receives the switch view and the state it changed to.
 */
package com.dalletra.miaoju.view;

import android.view.View;

public interface OnStateChangeListener {
	void onStateChanged(View view, boolean toState);
}
