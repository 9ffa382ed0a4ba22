/*
 * Binds the views of the reservation layout to the matching fields of a ReservationActivity and
 * sends clicks on seven of them to its single onViewClicked method. bind handles the ids one at a
 * time: the finder looks each one up in source, casts it to the field's type and stores it on
 * target. For the seven clickable views it also attaches a debouncing listener that passes the
 * clicked view on, so onViewClicked must tell the views apart by id. unbind clears the same 23
 * fields, and bind must run only after the layout is in place because every lookup here is
 * required.
 */
package io.dcloud.yphc.ui.reservation;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

/**
 * The class is generic over T so one binder serves ReservationActivity and any subclass of it. The
 * fields it writes must be visible from this class, which is why the activity declares them
 * without private.
 */
public class ReservationActivity$$ViewBinder<T extends ReservationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an error that quotes the description string when the id is
        // missing from source. A layout that drops any of these ids therefore makes bind fail at
        // once instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
        target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
        // The library's debouncing listener ignores a click that comes in before it has re-enabled
        // itself after the previous one. Each listener here forwards only the clicked view and
        // leaves the decision to the switch on the id in onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A view with no click handler gets only the lookup and the cast, and its description
        // string names just the field.
        view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.tv_car_name, "field 'tvCarName'");
        target.tvCarName = finder.castView(view, R.id.tv_car_name, "field 'tvCarName'");
        view = finder.findRequiredView(source, R.id.tv_car_other_info, "field 'tvCarOtherInfo'");
        target.tvCarOtherInfo = finder.castView(view, R.id.tv_car_other_info, "field 'tvCarOtherInfo'");
        view = finder.findRequiredView(source, R.id.tv_car_looks, "field 'tvCarLooks'");
        target.tvCarLooks = finder.castView(view, R.id.tv_car_looks, "field 'tvCarLooks'");
        view = finder.findRequiredView(source, R.id.tv_car_guidePrice, "field 'tvCarGuidePrice'");
        target.tvCarGuidePrice = finder.castView(view, R.id.tv_car_guidePrice, "field 'tvCarGuidePrice'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.iv_man, "field 'ivMan'");
        target.ivMan = finder.castView(view, R.id.iv_man, "field 'ivMan'");
        view = finder.findRequiredView(source, R.id.ll_man, "field 'llMan' and method 'onViewClicked'");
        target.llMan = finder.castView(view, R.id.ll_man, "field 'llMan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_woman, "field 'ivWoman'");
        target.ivWoman = finder.castView(view, R.id.iv_woman, "field 'ivWoman'");
        view = finder.findRequiredView(source, R.id.ll_woman, "field 'llWoman' and method 'onViewClicked'");
        target.llWoman = finder.castView(view, R.id.ll_woman, "field 'llWoman'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_sms, "field 'etSms'");
        target.etSms = finder.castView(view, R.id.et_sms, "field 'etSms'");
        view = finder.findRequiredView(source, R.id.tv_send_sms, "field 'tvSendSms' and method 'onViewClicked'");
        target.tvSendSms = finder.castView(view, R.id.tv_send_sms, "field 'tvSendSms'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_send_sms, "field 'llSendSms'");
        target.llSendSms = finder.castView(view, R.id.ll_send_sms, "field 'llSendSms'");
        view = finder.findRequiredView(source, R.id.view_sms, "field 'viewSms'");
        // viewSms is declared as a plain View, so the found view is stored as it is with no
        // castView.
        target.viewSms = view;
        view = finder.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
        target.tvShop = finder.castView(view, R.id.tv_shop, "field 'tvShop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_shop, "field 'llShop'");
        target.llShop = finder.castView(view, R.id.ll_shop, "field 'llShop'");
        view = finder.findRequiredView(source, R.id.tv_shop_address, "field 'tvShopAddress'");
        target.tvShopAddress = finder.castView(view, R.id.tv_shop_address, "field 'tvShopAddress'");
        view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress'");
        target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
        view = finder.findRequiredView(source, R.id.tv_reservation, "field 'tvReservation' and method 'onViewClicked'");
        target.tvReservation = finder.castView(view, R.id.tv_reservation, "field 'tvReservation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_phone_choice, "field 'tvPhoneChoice' and method 'onViewClicked'");
        target.tvPhoneChoice = finder.castView(view, R.id.tv_phone_choice, "field 'tvPhoneChoice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
        target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigned is set to null in the same order, so the target stops
        // holding the layout's views. The listeners set in bind stay on the views themselves.
        target.llLeft = null;
        target.ivImage = null;
        target.tvCarName = null;
        target.tvCarOtherInfo = null;
        target.tvCarLooks = null;
        target.tvCarGuidePrice = null;
        target.etName = null;
        target.ivMan = null;
        target.llMan = null;
        target.ivWoman = null;
        target.llWoman = null;
        target.etPhone = null;
        target.etSms = null;
        target.tvSendSms = null;
        target.llSendSms = null;
        target.viewSms = null;
        target.tvShop = null;
        target.llShop = null;
        target.tvShopAddress = null;
        target.rlAddress = null;
        target.tvReservation = null;
        target.tvPhoneChoice = null;
        target.rlTop = null;
    }
}
