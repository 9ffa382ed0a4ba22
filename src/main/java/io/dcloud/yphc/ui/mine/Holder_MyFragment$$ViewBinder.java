/*
 * Looks up each of the seventeen views that Holder_MyFragment marks with @Bind, by resource id
 * inside a source object, through a ButterKnife Finder, and stores each one in the matching field
 * of the target holder. unbind clears the same seventeen fields again. A field added to or removed
 * from the holder needs a matching lookup here and a matching reset below, or the two methods will
 * fall out of step.
 */
package io.dcloud.yphc.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class Holder_MyFragment$$ViewBinder<T extends Holder_MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each view is found and then assigned before the
        // next lookup overwrites it.
        View view;
        // findRequiredView fails when the id is absent from source rather than returning null. The
        // quoted description names the field in that failure, so a layout missing any of these ids
        // stops binding at the first missing one.
        view = finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo'");
        // castView converts the found view to the declared type of tvUserInfo, here TextView. The
        // same id and description are passed so that a type mismatch also reports which field
        // failed.
        target.tvUserInfo = finder.castView(view, R.id.tv_user_info, "field 'tvUserInfo'");
        view = finder.findRequiredView(source, R.id.llPersinInfo, "field 'llPersinInfo'");
        target.llPersinInfo = finder.castView(view, R.id.llPersinInfo, "field 'llPersinInfo'");
        view = finder.findRequiredView(source, R.id.ll_order_list, "field 'llOrderList'");
        target.llOrderList = finder.castView(view, R.id.ll_order_list, "field 'llOrderList'");
        view = finder.findRequiredView(source, R.id.view_order, "field 'viewOrder'");
        // viewOrder is declared as a plain View, so the found view is assigned directly with no
        // cast step.
        target.viewOrder = view;
        view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
        target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
        view = finder.findRequiredView(source, R.id.tv_car_color, "field 'tvCarColor'");
        target.tvCarColor = finder.castView(view, R.id.tv_car_color, "field 'tvCarColor'");
        view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
        target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
        view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'");
        target.tvOrderState = finder.castView(view, R.id.tv_order_state, "field 'tvOrderState'");
        view = finder.findRequiredView(source, R.id.ll_order, "field 'llOrder'");
        target.llOrder = finder.castView(view, R.id.ll_order, "field 'llOrder'");
        view = finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
        target.tvFav = finder.castView(view, R.id.tv_fav, "field 'tvFav'");
        view = finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention'");
        target.llAttention = finder.castView(view, R.id.ll_attention, "field 'llAttention'");
        view = finder.findRequiredView(source, R.id.tv_reservation, "field 'tvReservation'");
        target.tvReservation = finder.castView(view, R.id.tv_reservation, "field 'tvReservation'");
        view = finder.findRequiredView(source, R.id.ll_reservation, "field 'llReservation'");
        target.llReservation = finder.castView(view, R.id.ll_reservation, "field 'llReservation'");
        view = finder.findRequiredView(source, R.id.ll_mine, "field 'llMine'");
        target.llMine = finder.castView(view, R.id.ll_mine, "field 'llMine'");
        view = finder.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback'");
        target.llFeedback = finder.castView(view, R.id.ll_feedback, "field 'llFeedback'");
        view = finder.findRequiredView(source, R.id.ll_common_qs, "field 'llCommonQs'");
        target.llCommonQs = finder.castView(view, R.id.ll_common_qs, "field 'llCommonQs'");
        view = finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
        target.llSetting = finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the view tree. Any code on the
        // holder that touches these fields after unbind will therefore see null.
        target.tvUserInfo = null;
        target.llPersinInfo = null;
        target.llOrderList = null;
        target.viewOrder = null;
        target.tvCarType = null;
        target.tvCarColor = null;
        target.tvOrderNum = null;
        target.tvOrderState = null;
        target.llOrder = null;
        target.tvFav = null;
        target.llAttention = null;
        target.tvReservation = null;
        target.llReservation = null;
        target.llMine = null;
        target.llFeedback = null;
        target.llCommonQs = null;
        target.llSetting = null;
    }
}
