/*
 * Binds Product items to rows with an image, a name, a current price and a struck-through former
 * price. Each row first shows the product's bundled image resource. When an image URL is present,
 * the view is then handed to the shared ImageLoader to load that URL over it. Holders kept in the
 * view tag avoid repeated view lookups.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.alralor.baseapp.image.cache.ImageLoader;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Product;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<Product> {

	public ProductAdapter(Context context, List<Product> bean) {
		super(context, bean);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.product_item, null);

			holder = new ProductViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.product_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
			holder.newPriceView = (TextView) convertView.findViewById(R.id.product_newprice);
			holder.oldPriceView = (TextView) convertView.findViewById(R.id.product_oldprice);

			// 删除线
			Paint paint = holder.oldPriceView.getPaint();
			paint.setAntiAlias(true);
			// setFlags replaces the whole flag set, so anti-aliasing has to be listed again next
			// to strike-through. The paint stays with the view, so this runs once per inflated
			// row.
			paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		Product product = items.get(position);
		
		// The resource image is set before any URL load, so a recycled row does not keep the
		// previous product's picture while the new one loads.
		holder.imageView.setImageResource(product.getImageid());
		if (product.getImageurl() != null) {
			ImageLoader imageLoader = ImageLoader.getInstance(context);
			imageLoader.display(product.getImageurl(), holder.imageView, false);
		}
		
		holder.nameView.setText(product.getName());
		// Both prices are shown as a yuan sign and a space in front of the raw getter value.
		holder.oldPriceView.setText("￥ " + product.getOldprice());
		holder.newPriceView.setText("￥ " + product.getNewprice());

		return convertView;
	}

	private class ProductViewHolder {
		private ImageView imageView = null;
		private TextView nameView = null;
		private TextView newPriceView = null;
		private TextView oldPriceView = null;
	}

}
