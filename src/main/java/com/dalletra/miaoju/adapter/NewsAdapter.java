/*
 * Binds News items to list rows that show a title and a time. The row layout and its holder are
 * created once per new view, and both are reused when the list passes back a recycled view.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.News;

import java.util.List;

public class NewsAdapter extends BaseListAdapter<News> {

  public NewsAdapter(Context context, List<News> newses) {
    super(context, newses);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    NewsHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.finance_news_item, null);
      holder = new NewsHolder();
      holder.title = (TextView) view.findViewById(R.id.finance_ititle);
      holder.time = (TextView) view.findViewById(R.id.finance_itime);
      view.setTag(holder);
    } else {
      holder = (NewsHolder) view.getTag();
    }

    News news = items.get(position);
    holder.title.setText(news.getTitle());
    // The time is shown exactly as the bean returns it, with no formatting here.
    holder.time.setText(news.getTime());

    return view;
  }

  private class NewsHolder {
    private TextView title = null;
    private TextView time = null;
  }
}
