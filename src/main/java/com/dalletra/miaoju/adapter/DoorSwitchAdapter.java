/*
 * Renders each Door as a row with a SlideButton labelled with the door name, showing the door's
 * forbidden flag and on/off state. The single listener set through setOnStateChangeListener is
 * handed to every button built after it is set.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Door;
import com.dalletra.miaoju.view.OnStateChangeListener;
import com.dalletra.miaoju.view.SlideButton;

import java.util.List;

public class DoorSwitchAdapter extends BaseListAdapter<Door> {

  private OnStateChangeListener listener = null;

  public DoorSwitchAdapter(Context context, List<Door> doors) {
    super(context, doors);
  }

  public void setOnStateChangeListener(OnStateChangeListener listener) {
    this.listener = listener;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    DoorSwitchHolder holder = null;
    // A fresh row is inflated on every call and the passed-in view is not reused, so no holder
    // goes into a tag; the holder here only groups the button locally.
    view = View.inflate(context, R.layout.mykey_item, null);
    holder = new DoorSwitchHolder();
    holder.switchButton = (SlideButton) view.findViewById(R.id.slideButton);

    Door door = items.get(position);

    holder.switchButton.setText(door.getDoorname());
    holder.switchButton.setForbidden(door.isForbidden());
    holder.switchButton.setOnOrOff(door.isState());

    // Tagging the button with its row position gives the one shared listener a way to tell rows
    // apart; rows built while no listener is set get none.
    holder.switchButton.setTag(position);
    if (listener != null) {
      holder.switchButton.setOnStateChangeListener(listener);
    }

    return view;
  }

  private class DoorSwitchHolder {
    private SlideButton switchButton = null;
  }
}
