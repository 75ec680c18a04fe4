/*
 * Binds a list of Author items to list rows. A row layout is inflated once per new view, and its
 * image and text views are cached in a holder kept as the view tag, so recycled rows skip the
 * lookups. Each row shows the mobile number, followed by the remark name in parentheses when one
 * is present.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.alralor.baseapp.util.FileUtils;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Author;

import java.util.List;

public class AuthorAdapter extends BaseListAdapter<Author> {

  public AuthorAdapter(Context context, List<Author> authors) {
    super(context, authors);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    AuthorHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.author_item, null);
      holder = new AuthorHolder();
      holder.head = (ImageView) view.findViewById(R.id.authorize_head);
      holder.name = (TextView) view.findViewById(R.id.authorize_name);
      view.setTag(holder);
    } else {
      holder = (AuthorHolder) view.getTag();
    }

    Author author = items.get(position);
    // With mobile 13800000000 and remark A, the text reads 13800000000(A); when FileUtils.isEmpty
    // reports the remark empty, only the number is shown.
    if (FileUtils.isEmpty(author.getRemarkname())) {
      holder.name.setText(author.getMobile());
    } else {
      holder.name.setText(author.getMobile() + "(" + author.getRemarkname() + ")");
    }

    return view;
  }

  private class AuthorHolder {
    private ImageView head = null;
    private TextView name = null;
  }
}
