/*
 * Shows the fragment_packetnull layout with a close button. It reports its lifecycle to the NBS
 * trace classes: a trace starts in onCreate, and the fragment session is marked started in onStart
 * and stopped in onPause.
 */
package com.dalletra.miaoju.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalletra.miaoju.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class PacketNullFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_packetnull, null);
		ImageButton closeButton = (ImageButton) view
				.findViewById(R.id.close);
		closeButton.setOnClickListener(closeListener);
		return view;
	}

	/**
	 * Listener for the close button set in onCreateView; its body is bracketed by the click trace
	 * enter and exit calls.
	 */
	private View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			System.out.println("============");
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		NBSTraceEngine.startTracing(getClass().getName());
	}

	public void onPause() {
		// Session stop is reported before super.onPause runs, passing the current visibility.
		NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
		super.onPause();
	}

	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
		super.onStart();
	}
}
