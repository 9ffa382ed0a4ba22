/*
 * Base adapter for one item layout. getView inflates a row or reuses a recycled one, keeps a
 * MyViewHolder as its tag, and passes holder and item to the subclass's setItemView. The holder
 * caches child views by id, so rebinding a recycled row skips repeated findViewById calls.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One-layout list/grid adapter; subclasses fill each row through setItemView.
 */
public abstract class MyCommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final int layoutId;
    /**
     * Never null: it starts empty, and setData replaces null with an empty list.
     */
    private List<T> data = new ArrayList<>();

    public MyCommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Keeps the given list (null counts as empty) and redraws.
     */
    public void setData(List<T> data) {
        // The given list is kept itself, not copied, so later changes to it show on the next
        // redraw.
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Called on every bind, new or recycled. It must set each view's state, because a recycled row
     * keeps its old values.
     */
    public abstract void setItemView(MyViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A recycled view whose tag is not a MyViewHolder is replaced by a fresh inflation rather
        // than cast.
        if (convertView == null || !(convertView.getTag() instanceof MyViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        setItemView(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Per-row cache of child views, keyed by view id.
     */
    public static class MyViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public MyViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // The first lookup of an id runs findViewById and stores the result; later calls
            // return the cached view. A null result is stored too, and is looked up again next
            // time.
            View view = views.get(viewId);
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: asking for the wrong View type fails with ClassCastException where
            // the caller assigns the result.
            return (V) view;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
