/*
 * Binds each list item to a BaseAdapterHolder. It reuses the holder in a recycled view's tag, or
 * asks getHolder for a new one, then returns that holder's content view as the row.
 */
package io.dcloud.yphc.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter whose rows are BaseAdapterHolders; a recycled row hands back its holder through getTag().
 */
public abstract class DefaultAdapter<T> extends BaseAdapter {
    /**
     * Kept by reference; getCount treats null as empty.
     */
    protected List<T> datas;

    public DefaultAdapter(List<T> datas) {
        this.datas = datas;
    }

    protected abstract BaseAdapterHolder<T> getHolder();

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHolder<T> holder;
        // A recycled view without a BaseAdapterHolder tag is ignored, and a new holder is made
        // instead.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHolder) {
            holder = (BaseAdapterHolder<T>) convertView.getTag();
        } else {
            holder = getHolder();
        }
        // The holder is given both the item and its position to fill the row.
        holder.setData(datas.get(position), position);
        return holder.getContentView();
    }
}
