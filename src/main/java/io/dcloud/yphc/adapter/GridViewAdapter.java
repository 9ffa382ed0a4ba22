/*
 * Binds a list of CarInfoResponse wrappers to an AsymmetricGridView, choosing one of two row
 * layouts for each item from the wrapper's type (0 gives item_car_left, 1 gives item_car_right).
 * Each wrapper carries a RecommendCartypesResponse.DataBean that fills the row with an image, a
 * brand and class line, a name, the monthly payment and an optional first tag image. The adapter
 * keeps the caller's list by reference. Both appendItems and outside changes to that list appear
 * once notifyDataSetChanged makes the grid ask for its views again.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.CarInfoResponse;
import io.dcloud.yphc.response.RecommendCartypesResponse;

import java.util.List;

public class GridViewAdapter extends BaseAdapter implements AppendAdapter {
    private List<CarInfoResponse> list;
    private Context context;
    private AsymmetricGridView asymmetricGridView;
    /**
     * getType() is matched against TYPE_LEFT and TYPE_RIGHT. types must equal the number of such
     * values, because the list framework keeps one recycle pool per view type and expects
     * getItemViewType to return 0..types-1.
     */
    private final int TYPE_LEFT = 0, TYPE_RIGHT = 1;
    private final int types = 2;

    public GridViewAdapter(Context context, AsymmetricGridView asymmetricGridView, List<CarInfoResponse> list) {
        this.list = list;
        this.context = context;
        this.asymmetricGridView = asymmetricGridView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return types;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the data. With types = 2, only 0 or 1 fit the framework's
        // range.
        return list.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The two branches fill a ViewHolder the same way and differ only in the inflated layout.
        // Each call inflates a new row instead of using the passed convertView.
        int type = list.get(position).getType();
        RecommendCartypesResponse.DataBean item = list.get(position).getItem();
        ViewHolder viewHolder = null;
        switch (type) {
            case TYPE_LEFT:
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_left, null);
                viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_other_info = (TextView) convertView.findViewById(R.id.tv_other_info);
                viewHolder.iv_free_first_payment = (ImageView) convertView.findViewById(R.id.iv_free_first_payment);
                viewHolder.tv_monthlypament = (TextView) convertView.findViewById(R.id.tv_monthlypayment);
                break;
            case TYPE_RIGHT:
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_car_right, null);
                viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_other_info = (TextView) convertView.findViewById(R.id.tv_other_info);
                viewHolder.iv_free_first_payment = (ImageView) convertView.findViewById(R.id.iv_free_first_payment);
                viewHolder.tv_monthlypament = (TextView) convertView.findViewById(R.id.tv_monthlypayment);
                break;
        }
        ImagePresenter.display(context, item.getCommendImg(), viewHolder.iv_image);
        // The brand and class are joined with no space, so brand "X" with class "Y" shows "XY".
        if (item.getTypeClass() == null) {
            viewHolder.tv_name.setText(item.getBrand());
        } else {
            viewHolder.tv_name.setText(item.getBrand() + item.getTypeClass());
        }

        viewHolder.tv_other_info.setText(item.getName());
        // For example, an amount of 2000 shows "月供2000元".
        viewHolder.tv_monthlypament.setText("月供" + item.getMonthlyPaymentAmount() + "元");
        // Only the first tag image is shown. A null tag array leaves the badge with whatever
        // visibility the inflated layout gives it.
        if (item.getImgTagList() != null) {
            if (item.getImgTagList().length != 0) {
                viewHolder.iv_free_first_payment.setVisibility(View.VISIBLE);
                ImagePresenter.display(context, item.getImgTagList()[0], viewHolder.iv_free_first_payment);
            } else {
                viewHolder.iv_free_first_payment.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void appendItems(List<CarInfoResponse> newItems) {
        // The home grid passes the adapter's own list, already refilled: it is only redrawn.
        if (newItems != list) list.addAll(newItems);
        // Redraws in both cases: the grid calls getCount and getView again.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one getView call only. It is never set as the row's tag.
     */
    class ViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_other_info;
        ImageView iv_free_first_payment;
        TextView tv_monthlypament;
    }
}
