/*
 * Binds Problem items to question-and-answer rows, each numbered from its list position, and
 * reuses inflated rows through a holder stored in the view tag.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Problem;

import java.util.List;

public class ProblemAdapter extends BaseListAdapter<Problem> {

	public ProblemAdapter(Context context, List<Problem> bean) {
		super(context, bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProblemViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.problem_item, null);

			holder = new ProblemViewHolder();
			holder.numberView = (TextView) convertView.findViewById(R.id.problem_num);
			holder.questionView = (TextView) convertView.findViewById(R.id.problem_q);
			holder.answerView = (TextView) convertView.findViewById(R.id.problem_miao);

			convertView.setTag(holder);
		} else {
			holder = (ProblemViewHolder) convertView.getTag();
		}

		// Every text is set on each call, for new and recycled rows alike, so no value from a
		// previously bound problem is left behind.
		Problem problem = items.get(position);

		// Numbering is one-based, so position 2 is shown as "Q [3]：".
		holder.numberView.setText("Q [" + (position + 1) + "]："); // 序号
		holder.questionView.setText(problem.getCaption()); // 问题
		holder.answerView.setText(problem.getAskcontent()); // 答案

		return convertView;
	}

	private class ProblemViewHolder {
		private TextView numberView = null;
		private TextView questionView = null;
		private TextView answerView = null;
	}
	
}
