/*
 * Shows a list of ConfigBean rows in two layouts: title rows with one text, and name/value rows
 * with a divider. setData swaps in a new list and refreshes; getItemViewType reads each bean's own
 * type, and getView uses that type to pick the layout, to build or reuse the matching holder, and
 * to fill it. Bean types 0 and 1 select the two layouts, so getType must return one of those
 * values.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.response.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ConfigAdapter extends BaseAdapter {

    /**
     * These values must match what ConfigBean.getType returns, since they are also the switch
     * cases in getView.
     */
    private final int Type_Title = 0;
    private final int Type_Config = 1;
    private final int Res_Title = R.layout.item_title;
    private final int Res_Config = R.layout.item_config;
    /**
     * ListView requires every getItemViewType result to lie in 0..count-1, so this count must
     * exceed both type values.
     */
    private final int ViewTypeCount = 2;

    private List<ConfigBean> mDatas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    Context context;


    public ConfigAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * Keeps the caller's list by reference rather than copying it; a null list gives a count of 0.
     */
    public void setData(List<ConfigBean> entities) {
        this.mDatas = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public ConfigBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // No null guard here, unlike getItem; ListView only asks for positions below getCount,
        // which is 0 when the list is null.
        return mDatas.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return ViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder_Title holder_title = null;
        ViewHolder_Config holder_config = null;
        ConfigBean entity = mDatas.get(position);
        // ListView recycles views per view type, so a non-null convertView already has this type's
        // layout and its tag holds the matching holder.
        if (convertView == null) {
            switch (type) {
                case Type_Title:
                    convertView = layoutInflater.inflate(Res_Title, null);
                    holder_title = new ViewHolder_Title(convertView);
                    convertView.setTag(holder_title);
                    break;
                case Type_Config:
                    convertView = layoutInflater.inflate(Res_Config, null);
                    holder_config = new ViewHolder_Config(convertView);
                    convertView.setTag(holder_config);
                    break;
            }

        } else {
            switch (type) {
                case Type_Title:
                    holder_title = (ViewHolder_Title) convertView.getTag();
                    break;
                case Type_Config:
                    holder_config = (ViewHolder_Config) convertView.getTag();
                    break;
            }
        }

        // Exactly one of the two holders is non-null here, chosen by the same type as the switches
        // above.
        switch (type) {
            case Type_Title:
                holder_title.tvBase.setText(entity.getName());
                break;
            case Type_Config:
                holder_config.tvName.setText(entity.getName());
                holder_config.tvValue.setText(entity.getValue());
                // Rows before the last one show the divider; the last row hides it.
                if (position != mDatas.size() - 1) {
                    holder_config.view.setVisibility(View.VISIBLE);
                } else {
                    holder_config.view.setVisibility(View.GONE);
                }
                break;

        }

        return convertView;
    }

    /**
     * Holder for title rows; tvBase is filled by ButterKnife.bind from the inflated view.
     */
    static class ViewHolder_Title {
        @Bind(R.id.tv_base)
        TextView tvBase;

        ViewHolder_Title(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for name/value rows; view is the divider that getView shows or hides by position.
     */
    static class ViewHolder_Config {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_value)
        TextView tvValue;
        @Bind(R.id.view)
        View view;

        ViewHolder_Config(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
