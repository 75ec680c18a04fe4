/*
 * Supplies the count, item lookup and item ids for an adapter view from a List, and leaves
 * building rows in getView to subclasses. setData only swaps the list reference, and each item's
 * id is simply its position.
 */
package com.alralor.baseapp;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，getView由子类实现
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context = null;
    protected List<T> items = null;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
