/*
 * Binds Repair items to rows with a name, the creation day and a state label, and reuses inflated
 * rows through a holder kept in the view tag.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.alralor.baseapp.util.DateUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Repair;

import java.util.Date;
import java.util.List;

public class RepairAdapter extends BaseListAdapter<Repair> {

	public RepairAdapter(Context context, List<Repair> bean) {
		super(context, bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RepairViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.repair_item, null);

			holder = new RepairViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.repair_iname);
			holder.timeView = (TextView) convertView.findViewById(R.id.repair_itime);
			holder.stateView = (TextView) convertView.findViewById(R.id.repair_istate);

			convertView.setTag(holder);
		} else {
			holder = (RepairViewHolder) convertView.getTag();
		}

		Repair repair = items.get(position);
		holder.nameView.setText(repair.getName());
		// The creation time arrives as "yyyy-MM-dd HH:mm:ss" text and is reformatted to the day
		// only, so a record created at 14:30 shows just its date.
		Date date = DateUtils.parseDate(repair.getCreatetime(), "yyyy-MM-dd HH:mm:ss");
		holder.timeView.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
		// The state text is shown exactly as getStatecn returns it, with no mapping here.
		holder.stateView.setText(repair.getStatecn());

		return convertView;
	}

	private class RepairViewHolder {
		private TextView nameView = null;
		private TextView timeView = null;
		private TextView stateView = null;
	}

}
