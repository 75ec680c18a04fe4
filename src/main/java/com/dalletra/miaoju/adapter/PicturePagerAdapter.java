/*
 * Serves an image carousel to a ViewPager. One ImageView is built per Picture and shows a default
 * drawable until ImageLoader fills it from the picture's URL. The pager is told there are
 * Integer.MAX_VALUE pages, and instantiateItem folds each page onto the image list by modulo, so
 * the same views repeat in a cycle. setPictures replaces the whole set, and the pager must be
 * notified to redraw.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alralor.baseapp.image.cache.ImageLoader;
import com.alralor.baseapp.util.FileUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Picture;

import java.util.ArrayList;
import java.util.List;

public class PicturePagerAdapter extends PagerAdapter {

  private Context context = null;

  private List<ImageView> imageViews = null;

  public PicturePagerAdapter(Context context, List<Picture> pictures) {
    this.context = context;
    setPictures(pictures);
  }

  public void setPictures(List<Picture> pictures) {
    // Views are gathered in a local list and assigned to the field only at the end, so the old
    // list stays in use until the new one is complete.
    List<ImageView> imageViews = new ArrayList<>();
    for (int i = 0; i < pictures.size(); i++) {
      ImageView imageView = new ImageView(context);
      imageView.setLayoutParams(new ViewPager.LayoutParams());
      imageView.setImageResource(R.drawable.default_2to1);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      String url = pictures.get(i).getPicurl();
      // A picture with an empty URL keeps the default drawable.
      if (!FileUtils.isEmpty(url)) {
        ImageLoader.getInstance(context).display(url, imageView, false);
      }
      imageViews.add(imageView);
    }
    this.imageViews = imageViews;
  }

  @Override
  public int getCount() {
    // The count is huge so that scrolling does not reach an end in practice; instantiateItem maps
    // the real position by modulo.
    return Integer.MAX_VALUE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // With no pictures, the container itself is returned and nothing is added to it.
    View view = container;
    if (imageViews.size() > 0) {
      // Position 7 with 3 images gives index 1, so pages 1, 4 and 7 all share one ImageView.
      view = imageViews.get(position % imageViews.size());
      ViewGroup piturePager = (ViewGroup) view.getParent();
      if (piturePager != null) {
        // A reused view may still be attached, and a view can have only one parent, so it alone is
        // detached before being added again.
        piturePager.removeView(view);
      }
      container.addView(view);
    }

    return view;
  }
}
