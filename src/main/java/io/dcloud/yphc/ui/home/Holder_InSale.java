/*
 * Shows recommended cars in a grid through a SquareAdapter. setDefaultData shows two empty
 * placeholder beans. setData later swaps in a new adapter over the real list, adds a scroll
 * listener, and on a tap posts carDetailActivity with that list and the tapped position. Both
 * methods use mysquareIconGv, so it must already be bound when they are called.
 */
package io.dcloud.yphc.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.SquareAdapter;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.listener.ListScroller;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页上当前在售控件
 */

public class Holder_InSale extends BaseViewHolder{
    @Bind(R.id.mysquare_icon_gv)
    MyGridView mysquareIconGv;
    SquareAdapter adapter;
    private List<RecommendCartypesResponse.DataBean> defaultList = new ArrayList<>();
    public Holder_InSale(Activity activity) {
        super(activity);
    }

    @Override
    public View setContentView() {
        return CarHelper.inflate(R.layout.holder_in_sale);
    }
    public void setDefaultData(){
        // Each call appends two more placeholders to the same defaultList, so calling it twice
        // shows four.
        defaultList.add(new RecommendCartypesResponse.DataBean(0,"","","","",new String[]{""}));
        defaultList.add(new RecommendCartypesResponse.DataBean(0,"","","","",new String[]{""}));
        adapter=new SquareAdapter(defaultList,getActivity());
        mysquareIconGv.setAdapter(adapter);
        mysquareIconGv.setFocusable(false);
    }
    public void setData(final List<RecommendCartypesResponse.DataBean> list){
        // A fresh adapter is created on every call instead of updating the old one, so the grid
        // always shows exactly the list passed in.
        adapter=new SquareAdapter(list,getActivity());
        mysquareIconGv.setOnScrollListener(new ListScroller(getActivity()));
        mysquareIconGv.setFocusable(false);
        mysquareIconGv.setAdapter(adapter);
        // The listener captures this call's list, so position indexes the same beans the new
        // adapter shows.
        mysquareIconGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new EventToLogin(HomeFragment.carDetailActivity,list,position));
            }
        });
    }
}
