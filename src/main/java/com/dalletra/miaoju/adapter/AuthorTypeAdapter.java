/*
 * Binds AuthorType items to single-text rows and marks one row as selected by disabling its text
 * view. The selected index is set from outside through setSelectedPosition. getView reads it only
 * when rows are built, so the list has to be redrawn for a new selection to show.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.AuthorType;

import java.util.List;

public class AuthorTypeAdapter extends BaseListAdapter<AuthorType> {

  /**
   * Starts at 0, so the first row is marked as selected until another index is set.
   */
  private int selectedPosition = 0;

  public AuthorTypeAdapter(Context context, List<AuthorType> authorTypes) {
    super(context, authorTypes);
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    AuthorTypeHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.authorizetype_item, null);
      holder = new AuthorTypeHolder();
      holder.name = (TextView) view.findViewById(R.id.authorizetype_name);
      view.setTag(holder);
    } else {
      holder = (AuthorTypeHolder) view.getTag();
    }

    AuthorType type = items.get(position);
    holder.name.setText(type.getName());

    // Both branches set the enabled state because a recycled view may still carry the disabled
    // state from the row it showed before.
    if (position == selectedPosition) {
      holder.name.setEnabled(false);
    } else {
      holder.name.setEnabled(true);
    }

    return view;
  }

  private class AuthorTypeHolder {
    private TextView name = null;
  }
}
