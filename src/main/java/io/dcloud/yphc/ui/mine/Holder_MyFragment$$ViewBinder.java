package io.dcloud.yphc.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;

public class Holder_MyFragment$$ViewBinder<T extends Holder_MyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_user_info, "field 'tvUserInfo'");
        target.tvUserInfo = (TextView) finder.castView(view, R.id.tv_user_info, "field 'tvUserInfo'");
        view = (View) finder.findRequiredView(source, R.id.llPersinInfo, "field 'llPersinInfo'");
        target.llPersinInfo = (LinearLayout) finder.castView(view, R.id.llPersinInfo, "field 'llPersinInfo'");
        view = (View) finder.findRequiredView(source, R.id.ll_order_list, "field 'llOrderList'");
        target.llOrderList = (LinearLayout) finder.castView(view, R.id.ll_order_list, "field 'llOrderList'");
        view = (View) finder.findRequiredView(source, R.id.view_order, "field 'viewOrder'");
        // viewOrder is declared as a plain View, so no cast is needed.
        target.viewOrder = view;
        view = (View) finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
        target.tvCarType = (TextView) finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
        view = (View) finder.findRequiredView(source, R.id.tv_car_color, "field 'tvCarColor'");
        target.tvCarColor = (TextView) finder.castView(view, R.id.tv_car_color, "field 'tvCarColor'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
        target.tvOrderNum = (TextView) finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'");
        target.tvOrderState = (TextView) finder.castView(view, R.id.tv_order_state, "field 'tvOrderState'");
        view = (View) finder.findRequiredView(source, R.id.ll_order, "field 'llOrder'");
        target.llOrder = (LinearLayout) finder.castView(view, R.id.ll_order, "field 'llOrder'");
        view = (View) finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
        target.tvFav = (TextView) finder.castView(view, R.id.tv_fav, "field 'tvFav'");
        view = (View) finder.findRequiredView(source, R.id.ll_attention, "field 'llAttention'");
        target.llAttention = (LinearLayout) finder.castView(view, R.id.ll_attention, "field 'llAttention'");
        view = (View) finder.findRequiredView(source, R.id.tv_reservation, "field 'tvReservation'");
        target.tvReservation = (TextView) finder.castView(view, R.id.tv_reservation, "field 'tvReservation'");
        view = (View) finder.findRequiredView(source, R.id.ll_reservation, "field 'llReservation'");
        target.llReservation = (LinearLayout) finder.castView(view, R.id.ll_reservation, "field 'llReservation'");
        view = (View) finder.findRequiredView(source, R.id.ll_mine, "field 'llMine'");
        target.llMine = (LinearLayout) finder.castView(view, R.id.ll_mine, "field 'llMine'");
        view = (View) finder.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback'");
        target.llFeedback = (LinearLayout) finder.castView(view, R.id.ll_feedback, "field 'llFeedback'");
        view = (View) finder.findRequiredView(source, R.id.ll_common_qs, "field 'llCommonQs'");
        target.llCommonQs = (LinearLayout) finder.castView(view, R.id.ll_common_qs, "field 'llCommonQs'");
        view = (View) finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
        target.llSetting = (LinearLayout) finder.castView(view, R.id.ll_setting, "field 'llSetting'");
    }

    /**
     * Clears every field bound above so the holder stops referencing views after unbinding. A
     * field added to bind must also be cleared here.
     */
    @Override
    public void unbind(T target) {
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
