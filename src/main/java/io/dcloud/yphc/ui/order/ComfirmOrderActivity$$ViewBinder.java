/*
 * Wires ComfirmOrderActivity's annotated view fields to the views of its inflated layout, and
 * routes its six clickable containers to the activity's single onViewClicked handler. ButterKnife
 * calls bind once the content view exists. Every lookup goes through the Finder, which resolves
 * ids against the given source and stops with an exception when a required view is absent or has
 * the wrong type. unbind later clears the same fields, so the activity no longer holds the views.
 */
package io.dcloud.yphc.ui.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import io.dcloud.yphc.R;

/**
 * Typed to the activity so the fields can be written directly; they have package access in the
 * activity, which is why this class sits in the same package.
 */
public class ComfirmOrderActivity$$ViewBinder<T extends io.dcloud.yphc.ui.order.ComfirmOrderActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each field's view in layout order and assigns it. The single local view is reused for
   * every lookup, so each listener must be attached right after its own lookup, before view is
   * overwritten. A missing id or a wrong type throws with the field named in the description
   * string, and every field after it stays unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a failure message points at
    // both uses of this id.
    view = finder.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onViewClicked'");
    // castView casts to the declared field type, here LinearLayout; if the layout declares another
    // view class for this id, this throws instead of binding the wrong type.
    target.llLeft = finder.castView(view, R.id.ll_left, "field 'llLeft'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on unchanged, and onViewClicked tells the sources apart by
        // its id.
        target.onViewClicked(p0);
      }
    });
    // No listener is attached here; only ids whose description also names a method get one.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTop = finder.castView(view, R.id.rl_top, "field 'rlTop'");
    view = finder.findRequiredView(source, R.id.iv_order_status, "field 'ivOrderStatus'");
    target.ivOrderStatus = finder.castView(view, R.id.iv_order_status, "field 'ivOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_status_info, "field 'tvOrderStatusInfo'");
    target.tvOrderStatusInfo = finder.castView(view, R.id.tv_order_status_info, "field 'tvOrderStatusInfo'");
    view = finder.findRequiredView(source, R.id.ll_order_check, "field 'llOrderCheck'");
    target.llOrderCheck = finder.castView(view, R.id.ll_order_check, "field 'llOrderCheck'");
    view = finder.findRequiredView(source, R.id.tv_order_process_status, "field 'tvOrderProcessStatus'");
    target.tvOrderProcessStatus = finder.castView(view, R.id.tv_order_process_status, "field 'tvOrderProcessStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_process_status_info, "field 'tvOrderProcessStatusInfo'");
    target.tvOrderProcessStatusInfo = finder.castView(view, R.id.tv_order_process_status_info, "field 'tvOrderProcessStatusInfo'");
    // The progress strip's three icons, three labels and two connector icons are bound one by one,
    // so the activity can set each of them per order state.
    view = finder.findRequiredView(source, R.id.iv_progress_status_1, "field 'ivProgressStatus1'");
    target.ivProgressStatus1 = finder.castView(view, R.id.iv_progress_status_1, "field 'ivProgressStatus1'");
    view = finder.findRequiredView(source, R.id.tv_progress_status_1, "field 'tvProgressStatus1'");
    target.tvProgressStatus1 = finder.castView(view, R.id.tv_progress_status_1, "field 'tvProgressStatus1'");
    view = finder.findRequiredView(source, R.id.iv_progress_status_to_1, "field 'ivProgressStatusTo1'");
    target.ivProgressStatusTo1 = finder.castView(view, R.id.iv_progress_status_to_1, "field 'ivProgressStatusTo1'");
    view = finder.findRequiredView(source, R.id.iv_progress_status_2, "field 'ivProgressStatus2'");
    target.ivProgressStatus2 = finder.castView(view, R.id.iv_progress_status_2, "field 'ivProgressStatus2'");
    view = finder.findRequiredView(source, R.id.tv_progress_status_2, "field 'tvProgressStatus2'");
    target.tvProgressStatus2 = finder.castView(view, R.id.tv_progress_status_2, "field 'tvProgressStatus2'");
    view = finder.findRequiredView(source, R.id.iv_progress_status_to_2, "field 'ivProgressStatusTo2'");
    target.ivProgressStatusTo2 = finder.castView(view, R.id.iv_progress_status_to_2, "field 'ivProgressStatusTo2'");
    view = finder.findRequiredView(source, R.id.iv_progress_status_3, "field 'ivProgressStatus3'");
    target.ivProgressStatus3 = finder.castView(view, R.id.iv_progress_status_3, "field 'ivProgressStatus3'");
    view = finder.findRequiredView(source, R.id.tv_progress_status_3, "field 'tvProgressStatus3'");
    target.tvProgressStatus3 = finder.castView(view, R.id.tv_progress_status_3, "field 'tvProgressStatus3'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.view_above_car_param, "field 'viewAboveCarParam'");
    target.viewAboveCarParam = finder.castView(view, R.id.view_above_car_param, "field 'viewAboveCarParam'");
    view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
    target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
    // The activity declares this field as a plain View, so the found view is assigned without a
    // cast; the three tab indicator views below are handled the same way.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tvVin'");
    target.tvVin = finder.castView(view, R.id.tv_vin, "field 'tvVin'");
    view = finder.findRequiredView(source, R.id.ll_vin, "field 'llVin'");
    target.llVin = finder.castView(view, R.id.ll_vin, "field 'llVin'");
    view = finder.findRequiredView(source, R.id.tv_car_num, "field 'tvCarNum'");
    target.tvCarNum = finder.castView(view, R.id.tv_car_num, "field 'tvCarNum'");
    view = finder.findRequiredView(source, R.id.ll_car_number, "field 'llCarNumber'");
    target.llCarNumber = finder.castView(view, R.id.ll_car_number, "field 'llCarNumber'");
    view = finder.findRequiredView(source, R.id.tv_money_all, "field 'tvMoneyAll'");
    target.tvMoneyAll = finder.castView(view, R.id.tv_money_all, "field 'tvMoneyAll'");
    view = finder.findRequiredView(source, R.id.tv_tab_head1, "field 'tvTabHead1'");
    target.tvTabHead1 = finder.castView(view, R.id.tv_tab_head1, "field 'tvTabHead1'");
    view = finder.findRequiredView(source, R.id.tv_firstpayment, "field 'tvFirstpayment'");
    target.tvFirstpayment = finder.castView(view, R.id.tv_firstpayment, "field 'tvFirstpayment'");
    view = finder.findRequiredView(source, R.id.view_tab1, "field 'viewTab1'");
    target.viewTab1 = view;
    // Each of the three tab containers gets the same debounced listener; the activity decides
    // which tab becomes selected.
    view = finder.findRequiredView(source, R.id.ll_tab1, "field 'llTab1' and method 'onViewClicked'");
    target.llTab1 = finder.castView(view, R.id.ll_tab1, "field 'llTab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_head2, "field 'tvTabHead2'");
    target.tvTabHead2 = finder.castView(view, R.id.tv_tab_head2, "field 'tvTabHead2'");
    view = finder.findRequiredView(source, R.id.tv_term_money, "field 'tvTermMoney'");
    target.tvTermMoney = finder.castView(view, R.id.tv_term_money, "field 'tvTermMoney'");
    view = finder.findRequiredView(source, R.id.view_tab2, "field 'viewTab2'");
    target.viewTab2 = view;
    view = finder.findRequiredView(source, R.id.ll_tab2, "field 'llTab2' and method 'onViewClicked'");
    target.llTab2 = finder.castView(view, R.id.ll_tab2, "field 'llTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_head3, "field 'tvTabHead3'");
    target.tvTabHead3 = finder.castView(view, R.id.tv_tab_head3, "field 'tvTabHead3'");
    view = finder.findRequiredView(source, R.id.tv_tail_money, "field 'tvTailMoney'");
    target.tvTailMoney = finder.castView(view, R.id.tv_tail_money, "field 'tvTailMoney'");
    view = finder.findRequiredView(source, R.id.view_tab3, "field 'viewTab3'");
    target.viewTab3 = view;
    view = finder.findRequiredView(source, R.id.ll_tab3, "field 'llTab3' and method 'onViewClicked'");
    target.llTab3 = finder.castView(view, R.id.ll_tab3, "field 'llTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id tv_tip1_2 goes to the field tvTip12; only the id passed to the Finder decides which
    // view is bound.
    view = finder.findRequiredView(source, R.id.tv_tip1, "field 'tvTip1'");
    target.tvTip1 = finder.castView(view, R.id.tv_tip1, "field 'tvTip1'");
    view = finder.findRequiredView(source, R.id.tv_tip1_2, "field 'tvTip12'");
    target.tvTip12 = finder.castView(view, R.id.tv_tip1_2, "field 'tvTip12'");
    view = finder.findRequiredView(source, R.id.ll_tip1, "field 'llTip1'");
    target.llTip1 = finder.castView(view, R.id.ll_tip1, "field 'llTip1'");
    view = finder.findRequiredView(source, R.id.tv_tip2, "field 'tvTip2'");
    target.tvTip2 = finder.castView(view, R.id.tv_tip2, "field 'tvTip2'");
    view = finder.findRequiredView(source, R.id.tv_tip3, "field 'tvTip3'");
    target.tvTip3 = finder.castView(view, R.id.tv_tip3, "field 'tvTip3'");
    view = finder.findRequiredView(source, R.id.iv_button, "field 'ivButton'");
    target.ivButton = finder.castView(view, R.id.iv_button, "field 'ivButton'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // Both action buttons also go to onViewClicked; the activity switches their visibility later,
    // but the listener is attached either way.
    view = finder.findRequiredView(source, R.id.ll_button1, "field 'llButton1' and method 'onViewClicked'");
    target.llButton1 = finder.castView(view, R.id.ll_button1, "field 'llButton1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_button2, "field 'llButton2' and method 'onViewClicked'");
    target.llButton2 = finder.castView(view, R.id.ll_button2, "field 'llButton2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llContent is bound like the rest; the activity makes it visible once a detail response has
    // been handled.
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    // Cast to the activity's PullToRefreshScrollView type; the activity's onCreate sets its mode
    // and refresh listener only after bind has returned.
    view = finder.findRequiredView(source, R.id.ptsv_order, "field 'ptsvOrder'");
    target.ptsvOrder = finder.castView(view, R.id.ptsv_order, "field 'ptsvOrder'");
  }

  /**
   * Sets each field that bind assigned back to null; the click listeners attached in bind are not
   * removed from the views.
   */
  @Override
  public void unbind(T target) {
    target.llLeft = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.ivOrderStatus = null;
    target.tvOrderStatus = null;
    target.tvOrderStatusInfo = null;
    target.llOrderCheck = null;
    target.tvOrderProcessStatus = null;
    target.tvOrderProcessStatusInfo = null;
    target.ivProgressStatus1 = null;
    target.tvProgressStatus1 = null;
    target.ivProgressStatusTo1 = null;
    target.ivProgressStatus2 = null;
    target.tvProgressStatus2 = null;
    target.ivProgressStatusTo2 = null;
    target.ivProgressStatus3 = null;
    target.tvProgressStatus3 = null;
    target.llProgress = null;
    target.viewAboveCarParam = null;
    target.tvCarType = null;
    target.view = null;
    target.tvVin = null;
    target.llVin = null;
    target.tvCarNum = null;
    target.llCarNumber = null;
    target.tvMoneyAll = null;
    target.tvTabHead1 = null;
    target.tvFirstpayment = null;
    target.viewTab1 = null;
    target.llTab1 = null;
    target.tvTabHead2 = null;
    target.tvTermMoney = null;
    target.viewTab2 = null;
    target.llTab2 = null;
    target.tvTabHead3 = null;
    target.tvTailMoney = null;
    target.viewTab3 = null;
    target.llTab3 = null;
    target.tvTip1 = null;
    target.tvTip12 = null;
    target.llTip1 = null;
    target.tvTip2 = null;
    target.tvTip3 = null;
    target.ivButton = null;
    target.tvMoney = null;
    target.llButton1 = null;
    target.llButton2 = null;
    target.llContent = null;
    // The order of fields here follows bind, so any new bound field needs an entry in both methods
    // to be cleared.
    target.ptsvOrder = null;
  }
}
