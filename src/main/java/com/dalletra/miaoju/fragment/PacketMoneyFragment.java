/*
 * Shows the fixed fragment_packetmoney layout and has no behaviour of its own. Its lifecycle
 * overrides only report the fragment to the NBS trace classes: a trace starts in onCreate, and the
 * session is marked started in onStart and stopped in onPause.
 */
package com.dalletra.miaoju.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalletra.miaoju.R;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class PacketMoneyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_packetmoney, null);
		return view;
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		NBSTraceEngine.startTracing(getClass().getName());
	}

	/**
	 * The session is closed before super.onPause runs, and the call passes whether the fragment is
	 * still visible.
	 */
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}
}
