/*
 * Binds Contact items to list rows that show a name and a number. Recycled row views are reused
 * through a holder kept in the view tag, so the two text views are looked up only when a row is
 * first inflated.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alralor.baseapp.BaseListAdapter;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Contact;

import java.util.List;

public class ContactAdapter extends BaseListAdapter<Contact> {

  public ContactAdapter(Context context, List<Contact> contacts) {
    super(context, contacts);
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    ContactHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.contact_item, null);
      holder = new ContactHolder();
      holder.name = (TextView) view.findViewById(R.id.contact_name);
      holder.number = (TextView) view.findViewById(R.id.contact_number);
      view.setTag(holder);
    } else {
      // A recycled view always has a holder, since every newly inflated view gets one as its tag
      // before it is returned.
      holder = (ContactHolder) view.getTag();
    }

    Contact contact = items.get(position);
    holder.name.setText(contact.getName());
    holder.number.setText(contact.getNumber());

    return view;
  }

  private class ContactHolder {
    private TextView name = null;
    private TextView number = null;
  }
}
