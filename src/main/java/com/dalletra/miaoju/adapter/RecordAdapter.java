/*
 * Binds Record entries to timeline rows showing time, type and category, phone and user name,
 * location name and a thumbnail. The constructor decodes two drawables once to get an image size
 * and a content width, and every newly inflated row is sized to them. A date header is shown only
 * when an entry's day differs from the previous entry's, so the rows read as day groups only if
 * the items arrive ordered by time.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.alralor.baseapp.image.cache.ImageLoader;
import com.alralor.baseapp.util.DateUtils;
import com.alralor.baseapp.util.FileUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Record;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Date;
import java.util.List;

@NBSInstrumented
public class RecordAdapter extends BaseListAdapter<Record> {
	/**
	 * Pixel size of the default record drawable, used to fix each row's image box so thumbnails of
	 * any size occupy the same area.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * Pixel width of the content drawable, applied as the width of each row's content layout.
	 */
	private int contentWidth = 0;

	public RecordAdapter(Context context, List<Record> bean) {
		super(context, bean);
		// These bitmaps are decoded only to read their dimensions, so the sizes are measured once
		// here rather than on every row.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.record_image_default);
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();

		bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.record_content);
		contentWidth = bitmap.getWidth();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.record_item, null);

			holder = new RecordViewHolder();
			holder.dateView = (TextView) convertView.findViewById(R.id.record_date);
			holder.timeView = (TextView) convertView.findViewById(R.id.record_time);
			holder.imageView = (ImageView) convertView.findViewById(R.id.record_image);
			// Sizing happens only at inflation, and recycled rows keep the size already set on
			// them.
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = imageWidth;
			params.height = imageHeight;
			holder.imageView.setLayoutParams(params);
			holder.typeView = (TextView) convertView.findViewById(R.id.record_type);
			holder.userView = (TextView) convertView.findViewById(R.id.record_user);
			holder.locationView = (TextView) convertView.findViewById(R.id.record_location);
			holder.dateTimeLayout = (LinearLayout) convertView.findViewById(R.id.record_datatime);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.record_content);

			params = holder.contentLayout.getLayoutParams();
			params.width = contentWidth;
			holder.contentLayout.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		Record record = items.get(position);

		// 时间显示
		Date date = DateUtils.parseDate(record.getDoortime(), "yyyy-MM-dd HH:mm:ss");
		// Each row compares its day with the row above it. For example, if entries 3 and 4 fall on
		// the same day, row 4 hides its date header.
		if (position > 0) {
			Date predate = DateUtils.parseDate(items.get(position - 1).getDoortime(), "yyyy-MM-dd HH:mm:ss");
			if (DateUtils.isSameDay(date, predate)) {
				// Visibility is set in both branches because a recycled row may still carry the
				// header state from its previous binding.
				holder.dateTimeLayout.setVisibility(View.GONE);
			} else {
				holder.dateTimeLayout.setVisibility(View.VISIBLE);
				holder.dateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd") + " " + DateUtils.getChineseWeekday(date));
			}
		}
		else {
			// The first row always shows the date header because there is no earlier entry to
			// compare against.
			holder.dateTimeLayout.setVisibility(View.VISIBLE);
			holder.dateView.setText(DateUtils.formatDate(date, "yyyy-MM-dd") + " " + DateUtils.getChineseWeekday(date));
		}
		
		holder.timeView.setText(DateUtils.formatDate(date, "HH:mm"));
		holder.typeView.setText(record.getTypename() + "(" + record.getCategory() + ")");
		holder.userView.setText("【" + record.getPhone() + record.getUsername() + "】"); // 手机号码 + 用户名
		holder.locationView.setText(record.getIcname() + record.getDoorname()); // 门禁名称

		// 加载门禁图片
		if (!FileUtils.isEmpty(record.getThumbnail())) {
			ImageLoader imageLoader = ImageLoader.getInstance(context);
			imageLoader.display(record.getThumbnail(), holder.imageView, false);
		} else {
			// Falling back to the default drawable clears any thumbnail left behind by a recycled
			// row.
			holder.imageView.setImageResource(R.drawable.record_image_default);
		}

		// Stores the bound position on the image view. It is rewritten on every bind because the
		// same view is reused across positions.
		holder.imageView.setTag(position);

		return convertView;
	}

	private class RecordViewHolder {
		private TextView dateView = null;
		private TextView timeView = null;
		private ImageView imageView = null;
		private TextView typeView = null;
		private TextView userView = null;
		private TextView locationView = null;
		private LinearLayout dateTimeLayout = null;
		private LinearLayout contentLayout = null;
	}

}
