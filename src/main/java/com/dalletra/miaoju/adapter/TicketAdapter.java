/*
 * Binds Ticket items to rows that show the amount and a validity line built from the creation and
 * expiry dates. The two text views are cached in a holder stored in the recycled view's tag.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Ticket;

import java.util.List;

public class TicketAdapter extends BaseListAdapter<Ticket> {

  public TicketAdapter(Context context, List<Ticket> tickets) {
    super(context, tickets);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    TicketHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.ticket_item, null);
      holder = new TicketHolder();
      holder.money = (TextView) view.findViewById(R.id.ticket_isum);
      holder.time = (TextView) view.findViewById(R.id.ticket_itime);
      view.setTag(holder);
    } else {
      holder = (TicketHolder) view.getTag();
    }

    Ticket ticket = items.get(position);

    // The amount is shown as String.valueOf prints it, with no currency or decimal formatting.
    holder.money.setText(String.valueOf(ticket.getMoney()));
    // Reads as the validity-period label, then the creation date, then 至 (to), then the expiry
    // date; both dates appear exactly as the bean returns them.
    holder.time.setText("有效期：" + ticket.getCreatedate() + " 至 " + ticket.getValiddate());

    return view;
  }

  private class TicketHolder {
    private TextView money = null;
    private TextView time = null;
  }
}
