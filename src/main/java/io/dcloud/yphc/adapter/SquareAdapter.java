/*
 * Shows recommended car models as square cells, one per DataBean, through the
 * DefaultAdapter/BaseAdapterHolder pattern. getHolder makes a SquareHolder, whose constructor (via
 * BaseAdapterHolder) calls initView to inflate square_item_layout and find its views. refreshView
 * then fills those views for each item. Every cell is sized to half the screen width, which is
 * read once when the adapter is built.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseAdapterHolder;
import io.dcloud.yphc.base.DefaultAdapter;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.ResourceTool;

import java.util.List;

public class SquareAdapter extends DefaultAdapter<RecommendCartypesResponse.DataBean> {


    private Context context;
    /**
     * Read once per adapter instance, so a 1080 px wide screen gives 540 px cells until a new
     * adapter is made.
     */
    private int screenwidth = DensityUtil.getScreenWidth();

    public SquareAdapter(List<RecommendCartypesResponse.DataBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    protected BaseAdapterHolder<RecommendCartypesResponse.DataBean> getHolder() {
        // Each holder inflates its own view, because BaseAdapterHolder's constructor calls
        // initView.
        return new SquareHolder(context);
    }

    class SquareHolder extends BaseAdapterHolder<RecommendCartypesResponse.DataBean> {

        ImageView iv_imgUrl;
        TextView tv_brand;
        TextView tv_name;
        TextView tv_monthlyPaymentAmount;
        LinearLayout my_square_icon_layout;
        TextView tv_downPaymentAmount;
        ImageView iv_flag;
        ImageView iv_free_first;

        /**
         * super(context) runs initView before this body. The view fields must keep having no
         * initializers, or the values that initView assigned would be overwritten once super
         * returns.
         */
        public SquareHolder(Context context) {
            super(context);

        }

        @Override
        protected void refreshView(RecommendCartypesResponse.DataBean data, int position) {
            // Integer division drops the remainder, so a 1081 px screen also gives 540 px. The
            // height follows the content.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenwidth / 2, AbsListView.LayoutParams.WRAP_CONTENT);
            my_square_icon_layout.setLayoutParams(params);
            // The image is requested at 96 x 72 dp, converted to pixels by dp2px.
            ImagePresenter.displayOverride(context, data.getImgUrl(), iv_imgUrl, DensityUtil.dp2px(96), DensityUtil.dp2px(72));
            if (data.getTypeClass() == null) {
                tv_brand.setText(data.getBrand());
            } else {
                // A space separates the brand and class, so "A" and "B" show "A B".
                tv_brand.setText(data.getBrand() + " " + data.getTypeClass());
            }

            tv_name.setText(data.getName());
            // An id of 0 hides the monthly payment with INVISIBLE, which keeps its space in the
            // layout.
            if (data.getId() == 0) {
                tv_monthlyPaymentAmount.setVisibility(View.INVISIBLE);
            } else {
                tv_monthlyPaymentAmount.setVisibility(View.VISIBLE);
                tv_monthlyPaymentAmount.setText("月供" + data.getMonthlyPaymentAmount() + "元");
            }

            // A null or empty tag list hides the badge.
            if (data.getImgTagList() != null) {
                if (data.getImgTagList().length != 0) {
                    iv_free_first.setVisibility(View.VISIBLE);
                    ImagePresenter.display(context, data.getImgTagList()[0], iv_free_first);
                } else {
                    iv_free_first.setVisibility(View.INVISIBLE);
                }
            } else {
                iv_free_first.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected View initView() {
            // Inflates with the context from ResourceTool.getContext(), not the holder's context.
            View view = View.inflate(ResourceTool.getContext(), R.layout.square_item_layout, null);
            iv_imgUrl = (ImageView) view.findViewById(R.id.iv_imgUrl);
            tv_brand = (TextView) view.findViewById(R.id.tv_brand);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_monthlyPaymentAmount = (TextView) view.findViewById(R.id.tv_monthlyPaymentAmount);
            my_square_icon_layout = (LinearLayout) view.findViewById(R.id.my_square_icon_layout);
            // The badge view uses the id iv_free_first_payment, the same id the GridViewAdapter
            // row layouts use.
            iv_free_first = (ImageView) view.findViewById(R.id.iv_free_first_payment);
            return view;
        }


    }

}
