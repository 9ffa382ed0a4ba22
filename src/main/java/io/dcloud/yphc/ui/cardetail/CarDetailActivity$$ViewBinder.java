/*
 * Binds a CarDetailActivity's layout views to its fields and sends their clicks to one handler.
 * bind finds each id in the source through the Finder, casts the view to the field's type and
 * stores it on the target. For the nine clickable ids it also attaches a listener that passes the
 * clicked view to onViewClicked, which tells them apart by id. unbind nulls the same fields, so
 * bind must run first and the target should not read these fields after unbind.
 */
package io.dcloud.yphc.ui.cardetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.library.PullToRefreshListView;

/**
 * T is bounded by CarDetailActivity so the binder can assign that class's package-private fields
 * and call onViewClicked directly from the same package.
 */
public class CarDetailActivity$$ViewBinder<T extends io.dcloud.yphc.ui.cardetail.CarDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener reads target rather than view, so
        // overwriting view with the next lookup does not affect listeners already attached.
        View view;
        // findRequiredView fails with this description in its message when the id is missing from
        // the source, so a removed or renamed id surfaces at bind time naming the field and
        // method; castView then casts to the field's declared type and reports the field on a
        // mismatch.
        view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
        target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; onViewClicked switches on its id, which is how all nine
                // listeners can share one method.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
        target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
        view = finder.findRequiredView(source, R.id.tv_finance_plan, "field 'tvFinancePlan'");
        target.tvFinancePlan = finder.castView(view, R.id.tv_finance_plan, "field 'tvFinancePlan'");
        // view3 is stored as a plain View, so no cast and no type check happens for it, as with
        // view1, view2 and view.
        view = finder.findRequiredView(source, R.id.view3, "field 'view3'");
        target.view3 = view;
        view = finder.findRequiredView(source, R.id.ll_finance_plan, "field 'llFinancePlan' and method 'onViewClicked'");
        target.llFinancePlan = finder.castView(view, R.id.ll_finance_plan, "field 'llFinancePlan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_car_info, "field 'tvCarInfo'");
        target.tvCarInfo = finder.castView(view, R.id.tv_car_info, "field 'tvCarInfo'");
        view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view1 = view;
        view = finder.findRequiredView(source, R.id.ll_car_info, "field 'llCarInfo' and method 'onViewClicked'");
        target.llCarInfo = finder.castView(view, R.id.ll_car_info, "field 'llCarInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_purchase_info, "field 'tvPurchaseInfo'");
        target.tvPurchaseInfo = finder.castView(view, R.id.tv_purchase_info, "field 'tvPurchaseInfo'");
        view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
        target.view2 = view;
        view = finder.findRequiredView(source, R.id.ll_purchase_info, "field 'llPurchaseInfo' and method 'onViewClicked'");
        target.llPurchaseInfo = finder.castView(view, R.id.ll_purchase_info, "field 'llPurchaseInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
        target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_attention, "field 'ivAttention'");
        target.ivAttention = finder.castView(view, R.id.iv_attention, "field 'ivAttention'");
        view = finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention' and method 'onViewClicked'");
        target.llAttention = finder.castView(view, R.id.ll_attention, "field 'llAttention'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_reservation, "field 'llReservation' and method 'onViewClicked'");
        target.llReservation = finder.castView(view, R.id.ll_reservation, "field 'llReservation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_menu, "field 'llMenu'");
        target.llMenu = finder.castView(view, R.id.ll_menu, "field 'llMenu'");
        view = finder.findRequiredView(source, R.id.ll_to_top, "field 'llToTop' and method 'onViewClicked'");
        target.llToTop = finder.castView(view, R.id.ll_to_top, "field 'llToTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_button, "field 'rlButton'");
        target.rlButton = finder.castView(view, R.id.rl_button, "field 'rlButton'");
        // lv is cast to the library's PullToRefreshListView, not a plain ListView, so the layout
        // element with this id must be that class or a subclass.
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
        target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
        view = finder.findRequiredView(source, R.id.view, "field 'view'");
        target.view = view;
        view = finder.findRequiredView(source, R.id.fr_content, "field 'frContent'");
        target.frContent = finder.castView(view, R.id.fr_content, "field 'frContent'");
        view = finder.findRequiredView(source, R.id.ll_tab, "field 'llTab'");
        target.llTab = finder.castView(view, R.id.ll_tab, "field 'llTab'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        // Each lookup is independent of the others, so the order of these assignments does not
        // matter; only a missing or mistyped id makes bind fail.
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    /**
     * Nulls the same 25 fields that bind set, dropping the activity's references to its views; the
     * click listeners stay on the views themselves and still hold target.
     */
    @Override
    public void unbind(T target) {
        target.llLeft = null;
        target.llShare = null;
        target.llTop = null;
        target.tvFinancePlan = null;
        target.view3 = null;
        target.llFinancePlan = null;
        target.tvCarInfo = null;
        target.view1 = null;
        target.llCarInfo = null;
        target.tvPurchaseInfo = null;
        target.view2 = null;
        target.llPurchaseInfo = null;
        target.llPhone = null;
        target.ivAttention = null;
        target.llAttention = null;
        target.llReservation = null;
        target.llMenu = null;
        target.llToTop = null;
        target.rlButton = null;
        target.lv = null;
        target.tvAttention = null;
        target.view = null;
        target.frContent = null;
        target.llTab = null;
        target.tvTitle = null;
    }
}
