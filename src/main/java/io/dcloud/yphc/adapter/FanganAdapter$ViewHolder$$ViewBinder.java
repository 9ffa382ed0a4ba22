/*
 * Fills FanganAdapter.ViewHolder from a plan row view, looking up each of its thirteen views by id
 * and assigning it to the matching field. unbind clears the same thirteen fields, so the two
 * methods must be kept in step when a field is added or removed.
 */
package io.dcloud.yphc.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.view.MyListView;

public class FanganAdapter$ViewHolder$$ViewBinder<T extends FanganAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the field in its message, when the id is absent from the
   * layout; castView converts the found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.iv_jiantou, "field 'ivJiantou'");
    target.ivJiantou = finder.castView(view, R.id.iv_jiantou, "field 'ivJiantou'");
    view = finder.findRequiredView(source, R.id.iv_num, "field 'ivNum'");
    target.ivNum = finder.castView(view, R.id.iv_num, "field 'ivNum'");
    view = finder.findRequiredView(source, R.id.tv_firstpayment_and_endpayment, "field 'tvFirstpaymentAndEndpayment'");
    target.tvFirstpaymentAndEndpayment = finder.castView(view, R.id.tv_firstpayment_and_endpayment, "field 'tvFirstpaymentAndEndpayment'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_title, "field 'llTitle'");
    // view is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = view;
    // lv is declared as MyListView, so the layout's lv element must be of that class for the cast
    // to succeed.
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.tv_purchaseTax, "field 'tvPurchaseTax'");
    target.tvPurchaseTax = finder.castView(view, R.id.tv_purchaseTax, "field 'tvPurchaseTax'");
    view = finder.findRequiredView(source, R.id.tv_insurance, "field 'tvInsurance'");
    target.tvInsurance = finder.castView(view, R.id.tv_insurance, "field 'tvInsurance'");
    view = finder.findRequiredView(source, R.id.iv_info, "field 'ivInfo'");
    target.ivInfo = finder.castView(view, R.id.iv_info, "field 'ivInfo'");
    view = finder.findRequiredView(source, R.id.tv_serviceAmountAndDeposit, "field 'tvServiceAmountAndDeposit'");
    target.tvServiceAmountAndDeposit = finder.castView(view, R.id.tv_serviceAmountAndDeposit, "field 'tvServiceAmountAndDeposit'");
    view = finder.findRequiredView(source, R.id.rl_service_money, "field 'rlServiceMoney'");
    target.rlServiceMoney = finder.castView(view, R.id.rl_service_money, "field 'rlServiceMoney'");
    view = finder.findRequiredView(source, R.id.ll_service_money, "field 'llServiceMoney'");
    target.llServiceMoney = finder.castView(view, R.id.ll_service_money, "field 'llServiceMoney'");
  }

  /**
   * Clears every bound field so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.ivJiantou = null;
    target.ivNum = null;
    target.tvFirstpaymentAndEndpayment = null;
    target.llTitle = null;
    target.view = null;
    target.lv = null;
    target.tvPurchaseTax = null;
    target.tvInsurance = null;
    target.ivInfo = null;
    target.tvServiceAmountAndDeposit = null;
    target.rlServiceMoney = null;
    target.llServiceMoney = null;
  }
}
