/*
 * Lists cities in the order of the given list and shows a letter header above a row only when its
 * letter differs from the row before. It does no sorting, so headers come out right only if the
 * caller's list is already grouped by letter.
 */
package io.dcloud.yphc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.dcloud.yphc.R;
import io.dcloud.yphc.response.CityResponse;

import java.util.List;

/**
 * City rows sorted by letter; the first city of each letter shows that letter as a section header.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityResponse.DataBean> list;

    public CityAdapter(Context context, List<CityResponse.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public CityResponse.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates once per new row and keeps both text views in a ViewHolder tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityResponse.DataBean item = list.get(position);
        String letter = item.getLetter();
        // The header shows on row 0 and wherever the letter changes. Letters A, A, B put headers
        // on rows 0 and 2 only. TextUtils.equals treats two nulls as equal.
        if (position == 0 || !TextUtils.equals(letter, list.get(position - 1).getLetter())) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            // The header is hidden explicitly because a recycled row may have shown one.
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(item.getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
