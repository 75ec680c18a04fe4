/*
 * Binds a list of Notice items to rows. The first item is shown as a full board with title, time
 * and content, and every later item as a compact row with only title and time. The board row is
 * inflated fresh and left untagged, while compact rows are reused through a holder kept in the
 * view tag.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Notice;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<Notice> {

	public NoticeAdapter(Context context, List<Notice> bean) {
		super(context, bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Notice notice = items.get(position);
		
		// 第一条以公告板样式显示完整内容
		if(position == 0) {
			convertView = View.inflate(context, R.layout.noticeboard_item, null);
			TextView titleView = (TextView) convertView.findViewById(R.id.notice_boardtitle);
			TextView timeView = (TextView) convertView.findViewById(R.id.notice_boardtime);
			TextView contentView = (TextView) convertView.findViewById(R.id.notice_boardcontent);
			
			titleView.setText(notice.getTitle());
			timeView.setText(notice.getPublishtime());
			contentView.setText(notice.getContent());
		}
		else {
			NoticeViewHolder holder = null;

			// A null tag means the recycled view is the untagged board row from position 0, not a
			// compact row, so it must be re-inflated rather than cast to a holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(context, R.layout.notice_item, null);

				holder = new NoticeViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);

				convertView.setTag(holder);
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
			}

			holder.titleView.setText(notice.getTitle());
			holder.timeView.setText(notice.getPublishtime());
		}

		return convertView;
	}

	/**
	 * Caches the compact row's two text views so that rebinding a recycled row skips findViewById.
	 */
	private class NoticeViewHolder {
		private TextView titleView = null;
		private TextView timeView = null;
	}

}
