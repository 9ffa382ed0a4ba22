/*
 * Lists financing plans as collapsible rows, each holding a nested list of instalment options. The
 * caller supplies showControl, one expand flag per plan; tapping a row's title flips that flag and
 * notifyDataSetChanged redraws every row. getView fills the header, wires a popup for the
 * service-fee remark, and builds a fresh MyCommonAdapter whose items each parse their down-payment
 * remarks and open a two-column popup on click. The fields tipLeft, tipRight and tipAll are shared
 * scratch space, rewritten by every item binding and every click, so each item carries its own
 * finished text in its view tag.
 */
package io.dcloud.yphc.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.response.FinancingPlansResponse;
import io.dcloud.yphc.utils.PopupUtil;
import io.dcloud.yphc.view.MyListView;

import java.text.DecimalFormat;
import java.util.List;

public class FanganAdapter extends BaseAdapter {
    private List<FinancingPlansResponse.DataBean> mList;
    private Context context;
    /**
     * Indexed by plan position without bounds checks, so setShowControl must supply an array at
     * least getCount long before the list draws.
     */
    private boolean[] showControl;

    /**
     * Replaced on each getView call, so it only refers to the nested adapter of the most recently
     * bound row.
     */
    private MyCommonAdapter myCommonAdapter;
    /**
     * Badges for the first eight plans; getView hides the badge for positions 8 and above.
     */
    private int[] img = new int[]{R.mipmap.icon_1, R.mipmap.icon_2, R.mipmap.icon_3, R.mipmap.icon_4, R.mipmap.icon_5, R.mipmap.icon_6, R.mipmap.icon_7, R.mipmap.icon_8};
    private Activity activity;
    /**
     * Shared by all items and clicks; an earlier item's values stay here until the next reset
     * below.
     */
    private String tipLeft = "";
    private String tipRight = "";
    private String tipAll = "";

    /**
     * Keeps the caller's list by reference; context inflates rows and activity hosts the popups.
     */
    public FanganAdapter(List<FinancingPlansResponse.DataBean> mList, Context context, Activity activity) {
        this.mList = mList;
        this.context = context;
        this.activity = activity;
    }


    public void setShowControl(boolean[] showControl) {
        this.showControl = showControl;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // No null guard here, unlike getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only one row layout exists, so any recycled view carries a ViewHolder tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_fangan, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // No grouping separators and up to eleven optional fraction digits, so trailing zeros
        // drop: 1500.50 prints as 1500.5 and 3000.0 as 3000.
        final DecimalFormat decimalFormat = new DecimalFormat("###################.###########");
        viewHolder.tvServiceAmountAndDeposit.setText("服务费" + (decimalFormat.format(mList.get(i).getServiceAmount())) + "元 " +
                "履约保证金" + (decimalFormat.format(mList.get(i).getDeposit())) + "元");
        // Set again on every bind, because a recycled row would otherwise keep a listener holding
        // a previous position.
        viewHolder.rlServiceMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Centred popup built from view_tips_2 that shows this plan's remark; tapping
                // tv_ok dismisses it.
                PopupUtil.showInCenter(activity, R.layout.view_tips_2, new PopupUtil.ShowListener() {
                    @Override
                    public void onShow(View view, final PopupWindow popupWindow) {
                        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
                        TextView tv_service_instruction = (TextView) view.findViewById(R.id.tv_service_instruction);
                        tv_service_instruction.setText(mList.get(i).getRemark());
                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                    }
                }, true, 30);
            }
        });

        List<FinancingPlansResponse.DataBean.InstalmentPlansBean> list = mList.get(i).getInstalmentPlans();
        // img has eight entries, so positions 0 to 7 get a badge; INVISIBLE rather than GONE keeps
        // the badge's space so the titles stay aligned.
        if (i <= 7) {
            viewHolder.ivNum.setImageResource(img[i]);
            viewHolder.ivNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNum.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvFirstpaymentAndEndpayment.setText(mList.get(i).getTitle());
        viewHolder.tvNum.setText(mList.get(i).getSelectedPersonCount() + "人");

        // The position travels on the view so the click listener reads which plan was tapped.
        viewHolder.llTitle.setTag(i);
        // Expanded rows show the nested list, the fee row and the divider with the down arrow;
        // collapsed rows hide all three and show the up arrow.
        if (showControl[i]) {
            viewHolder.lv.setVisibility(View.VISIBLE);
            viewHolder.rlServiceMoney.setVisibility(View.VISIBLE);
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.ivJiantou.setImageResource(R.mipmap.icon_jiantou_down);
        } else {
            viewHolder.lv.setVisibility(View.GONE);
            viewHolder.rlServiceMoney.setVisibility(View.GONE);
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.ivJiantou.setImageResource(R.mipmap.icon_jiantou_up);
        }
        viewHolder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag and redraws; the array is the caller's own, so the caller sees
                // the new state too.
                int j = (int) view.getTag();
                if (showControl[j]) {
                    showControl[j] = false;
                } else {
                    showControl[j] = true;
                }
                notifyDataSetChanged();
            }
        });

        // Built anew for each plan row, with access to decimalFormat and the shared tip fields of
        // this adapter.
        myCommonAdapter = new MyCommonAdapter<FinancingPlansResponse.DataBean.InstalmentPlansBean>(BaseApplication.getInstance(), R.layout.item_fangan_body) {
            @Override
            public void setItemView(MyCommonAdapter.MyViewHolder viewHolder, final FinancingPlansResponse.DataBean.InstalmentPlansBean item, int position) {
                final TextView tvFirstpayment;
                TextView tvMonthlypayment;
                final TextView tvTerms;
                TextView tvHead2;
                final RelativeLayout rlFirstPayment;
                tvFirstpayment = (TextView) viewHolder.getView(R.id.tv_firstpayment);
                tvMonthlypayment = (TextView) viewHolder.getView(R.id.tv_monthlypayment);
                tvTerms = (TextView) viewHolder.getView(R.id.tv_terms);
                tvHead2 = (TextView) viewHolder.getView(R.id.tv_head2);
                rlFirstPayment = (RelativeLayout) viewHolder.getView(R.id.rl_first_payment);
                tvFirstpayment.setText(item.getDownPayment() + "元");
                tvHead2.setText("月供(" + item.getTerm() + "期)");
                tvMonthlypayment.setText(item.getMonthlyRepayment() + "元");
                // The tail amount is parsed as a float, and a non-numeric value throws
                // NumberFormatException here, outside any try; positive amounts print through
                // decimalFormat, and zero or negative amounts show the no-tail text.
                if (Float.valueOf(item.getTailMoney()) > 0) {
                    tvTerms.setText("尾款" + decimalFormat.format(Float.valueOf(item.getTailMoney())) + "元");
                } else {
                    tvTerms.setText("无尾款");
                }


                // The down payment picks between the parsed two-column note and the fixed single
                // note, and the click handler below captures it to pick the popup layout the same
                // way.
                final double firstMonth = Double.valueOf(item.getDownPayment());
                if (firstMonth > 0) {
                    try {
                        tipLeft = "";
                        tipRight = "";
                        tipAll = "";
                        // Remarks split on ';' alternate between columns: even indexes go left,
                        // odd indexes go right, and every entry except the last two ends with a
                        // newline. Example: "a;b;c;d" gives left "a\nc", right "b\nd" and tipAll
                        // "a\nc;b\nd".
                        String[] tips = item.getDownPaymentRemarks().trim().split(";");
                        // This loop index shadows the row position i, which is not used inside
                        // setItemView.
                        for (int i = 0; i < tips.length; i++) {
                            if (i % 2 == 0) {
                                if (i == tips.length - 1 || i == tips.length - 2) {
                                    tipLeft += tips[i];
                                } else {
                                    tipLeft += (tips[i] + "\n");
                                }
                            } else {
                                if (i == tips.length - 1 || i == tips.length - 2) {
                                    tipRight += tips[i];
                                } else {
                                    tipRight += (tips[i] + "\n");
                                }
                            }
                        }
                        tipAll = tipLeft + ";" + tipRight;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tipAll = "请与销售经理确认首付款项";
                }

                // The finished text rides on the view as its tag, because later items overwrite
                // the shared tip fields before any click happens.
                rlFirstPayment.setTag(tipAll);
                rlFirstPayment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String tag = (String) v.getTag();
                        // Cleared so the popup cannot show columns left over from another item.
                        tipLeft = "";
                        tipRight = "";
                        PopupUtil.showInCenter(activity, R.layout.view_tips_2, new PopupUtil.ShowListener() {
                            @Override
                            public void onShow(View view, final PopupWindow popupWindow) {
                                TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
                                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                                TextView tv_service_instruction = (TextView) view.findViewById(R.id.tv_service_instruction);
                                LinearLayout ll_two = (LinearLayout) view.findViewById(R.id.ll_two);

                                TextView tvLeft = (TextView) view.findViewById(R.id.tvLeft);
                                TextView tvRight = (TextView) view.findViewById(R.id.tvRight);
                                tv_title.setText("提车首付说明");
                                if (firstMonth > 0) {
                                    // The tag splits back at its single ';' into left and right; a
                                    // tag without ';' leaves both columns empty, and a tag ending
                                    // in ';' splits into one part, so only the left column fills.
                                    // Example: "a\nc;b\nd" gives left "a\nc" and right "b\nd".
                                    if (tag.contains(";")) {
                                        if (tag.split(";").length == 1) {
                                            tipLeft = tag.split(";")[0];
                                        } else {
                                            tipLeft = tag.split(";")[0];
                                            tipRight = tag.split(";")[1];
                                        }
                                    }
                                    tv_service_instruction.setVisibility(View.GONE);
                                    ll_two.setVisibility(View.VISIBLE);
                                    tvLeft.setText(tipLeft);
                                    tvRight.setText(tipRight);
                                } else {
                                    tv_service_instruction.setVisibility(View.VISIBLE);
                                    ll_two.setVisibility(View.GONE);
                                    tv_service_instruction.setText(tag);
                                }
                                tv_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        }, true, 30);
                    }
                });
            }
        };
        // The nested list receives this plan's instalments through the adapter built above.
        viewHolder.lv.setAdapter(myCommonAdapter);
        myCommonAdapter.setData(list);
        return view;
    }


    /**
     * Holder for one plan row; ButterKnife.bind fills each annotated field from the inflated
     * view_fangan layout.
     */
    static class ViewHolder {
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.iv_jiantou)
        ImageView ivJiantou;
        @Bind(R.id.iv_num)
        ImageView ivNum;
        @Bind(R.id.tv_firstpayment_and_endpayment)
        TextView tvFirstpaymentAndEndpayment;
        @Bind(R.id.ll_title)
        LinearLayout llTitle;
        @Bind(R.id.view)
        View view;
        @Bind(R.id.lv)
        MyListView lv;
        @Bind(R.id.tv_purchaseTax)
        TextView tvPurchaseTax;
        @Bind(R.id.tv_insurance)
        TextView tvInsurance;
        @Bind(R.id.iv_info)
        ImageView ivInfo;
        @Bind(R.id.tv_serviceAmountAndDeposit)
        TextView tvServiceAmountAndDeposit;
        @Bind(R.id.rl_service_money)
        RelativeLayout rlServiceMoney;
        @Bind(R.id.ll_service_money)
        LinearLayout llServiceMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
