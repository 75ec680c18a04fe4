/*
 * Binds House items to numbered rows. Each row shows a one-based index, the building text joined
 * with the house number, and icname, and recycled rows are reused through a holder kept in the
 * view tag.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.House;

import java.util.List;

public class HouseAdapter extends BaseListAdapter<House> {

  public HouseAdapter(Context context, List<House> houses) {
    super(context, houses);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    HouseHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.myregion_item, null);
      holder = new HouseHolder();
      holder.number = (TextView) view.findViewById(R.id.myregion_num);
      holder.name = (TextView) view.findViewById(R.id.myregion_name);
      holder.region = (TextView) view.findViewById(R.id.myregion_region);
      view.setTag(holder);
    } else {
      holder = (HouseHolder) view.getTag();
    }

    House house = items.get(position);

    // Position 0 shows 1. Concatenating with an empty string turns the int into text, because
    // setText with an int would be read as a resource id.
    holder.number.setText((position + 1) + "");
    // The two parts are joined with no separator, so Block 3 and -502 give Block 3-502.
    holder.name.setText(house.getCommunitystructure() + house.getHousenumber());
    holder.region.setText(house.getIcname());

    return view;
  }

  private class HouseHolder {
    private TextView number = null;
    private TextView name = null;
    private TextView region = null;
  }
}
