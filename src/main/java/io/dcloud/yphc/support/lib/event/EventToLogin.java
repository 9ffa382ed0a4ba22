package io.dcloud.yphc.support.lib.event;

import java.util.List;

import io.dcloud.yphc.response.BannerResponse;
import io.dcloud.yphc.response.BrandResponse;
import io.dcloud.yphc.response.CarOwnerStoryResponse;
import io.dcloud.yphc.response.CarResponse;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.widget.TabBar;

/**
 * Asks MainActivity to run action `tag` (behind the login check) with what that action needs.
 */
public class EventToLogin {
    private int tag;
    private List<RecommendCartypesResponse.DataBean> list;
    private List<CarResponse.DataBean> data;
    private int position;
    private List<BrandResponse.DataBean> brand_list;
    private BannerResponse.DataBean item;
    private CarOwnerStoryResponse.DataBean dataBean;
    private int index;
    private TabBar.OnPositionChangedListener listener;
    private boolean isIndex;

    public EventToLogin(int tag) {
        this.tag = tag;
    }

    public EventToLogin(int tag, BannerResponse.DataBean item) {
        this.tag = tag;
        this.item = item;
    }

    public EventToLogin(int tag, CarOwnerStoryResponse.DataBean dataBean) {
        this.tag = tag;
        this.dataBean = dataBean;
    }

    public EventToLogin(int tag, List<RecommendCartypesResponse.DataBean> list, int position) {
        this.tag = tag;
        this.list = list;
        this.position = position;
    }

    public EventToLogin(int tag, int position, List<BrandResponse.DataBean> brand_list) {
        this.tag = tag;
        this.position = position;
        this.brand_list = brand_list;
    }

    // The last int only keeps this signature apart from the recommend-list one after erasure.
    public EventToLogin(int tag, List<CarResponse.DataBean> data, int position, int unused) {
        this.tag = tag;
        this.data = data;
        this.position = position;
    }

    public EventToLogin(int tag, int index, TabBar.OnPositionChangedListener listener, boolean isIndex) {
        this.tag = tag;
        this.index = index;
        this.listener = listener;
        this.isIndex = isIndex;
    }

    public int getTag() {
        return tag;
    }

    public List<RecommendCartypesResponse.DataBean> getList() {
        return list;
    }

    public List<CarResponse.DataBean> getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public List<BrandResponse.DataBean> getBrand_list() {
        return brand_list;
    }

    public BannerResponse.DataBean getItem() {
        return item;
    }

    public CarOwnerStoryResponse.DataBean getDataBean() {
        return dataBean;
    }

    public int getIndex() {
        return index;
    }

    public TabBar.OnPositionChangedListener getListener() {
        return listener;
    }

    public boolean isIndex() {
        return isIndex;
    }
}
