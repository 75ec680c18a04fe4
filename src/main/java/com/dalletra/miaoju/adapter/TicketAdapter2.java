/*
 * Feeds an expandable list with two fixed groups, each backed by its own ticket list, plus a
 * per-group checked flag drawn as the pressed state of the group icon. Every group reports one
 * more child than it has tickets. That extra last child shows an info block instead of a ticket,
 * and a group with no tickets shows a separate empty-state layout instead. The property list and
 * the flags can be replaced after construction, but the setters do not refresh the list
 * themselves.
 */
package com.dalletra.miaoju.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalletra.miaoju.R;
import com.dalletra.miaoju.bean.Ticket;

import java.util.List;

public class TicketAdapter2 extends BaseExpandableListAdapter {

	private Context context = null;
	
	/**
	 * The group count comes from this array's length. Group 0 maps to the property list and group
	 * 1 to the shopping list.
	 */
	private String[] groupTitles = {"物业抵用券", "购物抵用券"};
	/**
	 * Indexed by group position in getGroupView, so any replacement array needs at least one entry
	 * per group.
	 */
	private boolean[] groupChecked = {false, false};
	
	private List<Ticket> propertyTickets = null;
	private List<Ticket> shoppingTickets = null;
	
	public TicketAdapter2(Context context, List<Ticket> propertyTickets, List<Ticket> shoppingTickets) {
		this.context = context;
		this.propertyTickets = propertyTickets;
		this.shoppingTickets = shoppingTickets;
	}
	
	/**
	 * Only swaps the reference. The shopping list has no setter and stays as passed to the
	 * constructor.
	 */
	public void setPropertyTickets(List<Ticket> tickets) {
		this.propertyTickets = tickets;
	}
	
	public void setGroupChecked(boolean[] groupChecked) {
		this.groupChecked = groupChecked;
	}
	
	@Override
	public int getGroupCount() {
		return groupTitles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// 每组末尾多一项用于显示过期提示
		if(groupPosition == 0)
			return propertyTickets.size() + 1;
		else if(groupPosition == 1)
			return shoppingTickets.size() + 1;
		
		// Only reached for group indices beyond the two defined groups.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A child position equal to the list size is the trailing info item, and no ticket stands
		// behind it.
		if(groupPosition == 0)
			return propertyTickets.get(childPosition);
		else if(groupPosition == 1)
			return shoppingTickets.get(childPosition);
		
		return "";
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and because hasStableIds returns true the list treats them as
		// item identities.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TicketGroupHolder groupHolder = null;
		
		if(convertView == null) {
			convertView = View.inflate(this.context, R.layout.ticket_group_item, null);
			
			groupHolder = new TicketGroupHolder();
			groupHolder.nameView = (TextView) convertView.findViewById(R.id.group_name);
			groupHolder.iconView = (ImageView) convertView.findViewById(R.id.group_icon);
			
			convertView.setTag(groupHolder);
		}
		else {
			groupHolder = (TicketGroupHolder) convertView.getTag();
		}
		
		groupHolder.nameView.setText(this.groupTitles[groupPosition]);
		// The pressed state is set in both branches because a recycled group view may still carry
		// the other group's state.
		if(this.groupChecked[groupPosition])
			groupHolder.iconView.setPressed(true);
		else
			groupHolder.iconView.setPressed(false);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TicketChildHolder childHolder = null;
		
		// A count of one means the group's ticket list is empty, so only the empty-state layout is
		// shown. It is inflated every time and left untagged.
		if(getChildrenCount(groupPosition)  == 1) {
			convertView = View.inflate(this.context, R.layout.ticket_null_item, null);
			
			TextView expiredView = (TextView) convertView.findViewById(R.id.ticket_expired);
			// Tagging the group index lets code that reads this view's tag tell the two groups
			// apart.
			expiredView.setTag(groupPosition);
		}
		else {
			// A null tag marks a recycled empty-state view, which holds no child holder and must
			// be replaced rather than cast.
			if(convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(context, R.layout.ticket_child_item, null);
				
				childHolder = new TicketChildHolder();
				childHolder.sumView = (TextView) convertView.findViewById(R.id.child_sum);
				childHolder.timeView = (TextView) convertView.findViewById(R.id.child_time);				
				childHolder.expiredView = (TextView) convertView.findViewById(R.id.ticket_expired);
				childHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ticket_info);
				childHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ticket_content);
				convertView.setTag(childHolder);
			}
			else {
				childHolder = (TicketChildHolder) convertView.getTag();
			}
			
			// Any group other than 0 selects the shopping list, but the check below binds only
			// groups 0 and 1.
			List<Ticket> tickets = groupPosition == 0 ? this.propertyTickets : this.shoppingTickets;
			if(groupPosition == 0 || groupPosition == 1) {
				// For a group with two tickets, children 0 and 1 are tickets and child 2 is the
				// trailing info item.
				if(childPosition < tickets.size()) {
					Ticket ticket = tickets.get(childPosition);
					
					// Both visibilities are set in each branch because a recycled child view may
					// last have shown the other variant.
					childHolder.infoLayout.setVisibility(View.GONE);
					childHolder.contentLayout.setVisibility(View.VISIBLE);
					
					childHolder.sumView.setText("" + ticket.getMoney());
					String valid = "有效期：" + ticket.getCreatedate() + " 至 " + ticket.getValiddate();
					childHolder.timeView.setText(valid);
				}
				else {
					// The info row's expired view carries its group index, just like the
					// empty-state layout does.
					childHolder.expiredView.setTag(groupPosition);
					childHolder.infoLayout.setVisibility(View.VISIBLE);
					childHolder.contentLayout.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class TicketGroupHolder {
		private TextView nameView = null;
		private ImageView iconView = null;
	}
	
	private class TicketChildHolder {
		private TextView sumView = null;
		private TextView timeView = null;
		private TextView expiredView = null;
		
		private LinearLayout infoLayout = null;
		private LinearLayout contentLayout = null;
	}
	
}
