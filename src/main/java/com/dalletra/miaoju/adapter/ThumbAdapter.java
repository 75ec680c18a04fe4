/*
 * Shows a fixed camera icon entry followed by one image per Thumb item. The camera slot shifts
 * every item index by one, so getCount and getView must stay in step. Each thumbnail is decoded
 * from its file path at bind time.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Thumb;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ThumbAdapter extends BaseListAdapter<Thumb> {

	public ThumbAdapter(Context context, List<Thumb> bean) {
		super(context, bean);
	}

	@Override
	public int getCount() {
		// Adds one extra slot for the camera icon, so two thumbs give a count of three.
		return items.size() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.thumb_item, null);

			holder = new ThumbViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.thumb_image);

			convertView.setTag(holder);
		} else {
			holder = (ThumbViewHolder) convertView.getTag();
		}

		// 第一张是相机图标
		if (position == 0) {
			holder.imageView.setImageResource(R.drawable.camera_icon);
		}
		// 其它是缩略图
		else {
			// Position n shows items[n - 1], so position 1 shows the first thumb, decoded from the
			// file at its path on each bind.
			Thumb thumb = items.get(position - 1);
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(thumb.getPath());
			holder.imageView.setImageBitmap(bitmap);
		}

		return convertView;
	}

	private class ThumbViewHolder {
		private ImageView imageView = null;
	}

}
