/*
 * Binds CarAllConfigurationInfoActivity's views for ButterKnife. bind finds the back container,
 * the list and the top bar in source, casts them into the target's fields and routes back clicks
 * to onViewClicked. unbind sets the three fields to null.
 */
package io.dcloud.yphc.ui.cardetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

public class CarAllConfigurationInfoActivity$$ViewBinder<T extends CarAllConfigurationInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, using the given description, if the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
        target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
        // The debouncing listener drops clicks that arrive right after one that was already
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.lv_car_configuration_info, "field 'lvCarConfigurationInfo'");
        target.lvCarConfigurationInfo = finder.castView(view, R.id.lv_car_configuration_info, "field 'lvCarConfigurationInfo'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    }

    @Override
    public void unbind(T target) {
        target.llLeft = null;
        target.lvCarConfigurationInfo = null;
        target.rlTop = null;
    }
}
