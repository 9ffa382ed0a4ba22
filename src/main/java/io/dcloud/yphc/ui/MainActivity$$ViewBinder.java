/*
 * ButterKnife-style binder for MainActivity: bind looks up the tabBar and vp_content views in the
 * source and assigns them to the target's fields. unbind clears both fields so the activity's
 * views are no longer referenced.
 */
package io.dcloud.yphc.ui;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View tabBar = finder.findRequiredView(source, R.id.tabBar, "field 'tabBar'");
        target.tabBar = finder.castView(tabBar, R.id.tabBar, "field 'tabBar'");

        View vpContent = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = finder.castView(vpContent, R.id.vp_content, "field 'vpContent'");

    }

    @Override
    public void unbind(T target) {

        target.tabBar = null;
        target.vpContent = null;

    }
}
