/*
 * Binds Door items to rows that show the door name. At most one row, the one at selectedPosition,
 * gets the rectangle_trans_dashstroke background, and all other rows are transparent.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Door;

import java.util.List;

public class DoorAdapter extends BaseListAdapter<Door> {

  /**
   * -1 matches no row, so nothing is highlighted until setSelectedPosition is called; the list
   * must be redrawn for a new value to appear.
   */
  private int selectedPosition = -1;

  public DoorAdapter(Context context, List<Door> doors) {
    super(context, doors);
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public int getSelectedPosition() {
    return selectedPosition;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    DoorHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.door_item, null);
      holder = new DoorHolder();
      holder.name = (TextView) view.findViewById(R.id.door_name);
      view.setTag(holder);
    } else {
      holder = (DoorHolder) view.getTag();
    }

    Door door = items.get(position);
    holder.name.setText(door.getDoorname());

    // The else branch resets the background because a recycled row may still hold the highlight
    // from the row it showed before.
    if (position == selectedPosition) {
      view.setBackgroundResource(R.drawable.rectangle_trans_dashstroke);
    } else {
      view.setBackgroundColor(Color.TRANSPARENT);
    }

    return view;
  }

  private class DoorHolder {
    private TextView name = null;
  }
}
