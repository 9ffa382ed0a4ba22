/*
 * Lets a subclass name a layout resource, which is inflated into this FrameLayout inside the
 * constructor, and then finds its child views in initView.
 */
package io.dcloud.yphc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Base for composite views: inflates setLayoutId() into itself, then calls initView(). */
public abstract class SuperLayout extends FrameLayout {

    public SuperLayout(Context context) {
        this(context, null);
    }

    public SuperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These calls run during the subclass's super(...) call, before the subclass's field
        // initializers. A field set in initView that also has an initializer is overwritten once
        // that initializer runs.
        View.inflate(context, setLayoutId(), this);
        initView();
    }

    protected abstract int setLayoutId();

    protected abstract void initView();
}
