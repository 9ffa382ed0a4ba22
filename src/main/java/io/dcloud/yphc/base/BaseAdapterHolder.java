/*
 * Base for list-row holders: the constructor calls the subclass's initView, before any subclass
 * field initializers run, and tags the resulting view with the holder. setData stores the item and
 * calls refreshView to redraw it.
 */
package io.dcloud.yphc.base;

import android.content.Context;
import android.view.View;

public abstract class BaseAdapterHolder<T> {
    protected View contentView;
    protected T data;
    protected Context context;

    public BaseAdapterHolder(Context context) {
        this.context = context;
        contentView = initView();
        contentView.setTag(this);
    }

    protected abstract View initView();

    protected abstract void refreshView(T data, int position);

    public void setData(T data, int position) {
        this.data = data;
        refreshView(data, position);
    }

    public View getContentView() {
        return contentView;
    }
}
