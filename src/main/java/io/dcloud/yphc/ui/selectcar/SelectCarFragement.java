/*
 * Builds the car-selection screen: a top bar with the city name, a search box and a city picker, a
 * filter bar, and a Holder_Content list placed in frContent. The search and city taps only post
 * EventToLogin events tagged with HomeFragment constants. The chosen city id and name are kept in
 * SPUtil. createView reads them, setUserVisibleHint reads them again and refreshes the list when
 * the id differs, and an Event_Location writes them and refreshes. An Event_SearchDetail moves the
 * host pager and tab bar to position 1 and runs the search again.
 */
package io.dcloud.yphc.ui.selectcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseFragment;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.support.lib.event.Event_Location;
import io.dcloud.yphc.support.lib.event.Event_SearchDetail;
import io.dcloud.yphc.ui.EnvirmentActivity;
import io.dcloud.yphc.ui.home.HomeFragment;
import io.dcloud.yphc.utils.DebugLog;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.view.MyViewPager;
import io.dcloud.yphc.widget.FilterBar;
import io.dcloud.yphc.widget.TabBar;

import org.greenrobot.eventbus.EventBus;

public class SelectCarFragement extends BaseFragment {

    Holder_Content holderContent;
    TextView tv_address;
    FrameLayout fl_search;
    FilterBar filterbar;
    FrameLayout frContent;
    RelativeLayout rl_top;
    FrameLayout ll_top;
    LinearLayout ll_ddress;
    private MyViewPager myViewPager;
    private TabBar tabBar;

    /**
     * City id last applied to the list. createView reads it from SPUtil, turning an empty or "0"
     * value into "1", and each Event_Location replaces it.
     */
    private String cityId;
    /**
     * cityId_2 and currentcityname_2 hold the values read again in setUserVisibleHint. cityId is
     * not reassigned there, so every visible call refreshes the list while the stored id still
     * differs from it.
     */
    private String cityId_2;
    private String districtId;
    private String currentcityname;
    private String currentcityname_2;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_select_car, null);
        ll_top = (FrameLayout) mainView.findViewById(R.id.ll_top);
        frContent = (FrameLayout) mainView.findViewById(R.id.fr_content);
        filterbar = (FilterBar) mainView.findViewById(R.id.filterbar);
        tv_address = (TextView) mainView.findViewById(R.id.tv_address);
        rl_top = (RelativeLayout) mainView.findViewById(R.id.rl_top);
        StatusBarUtils.setImmerseLayout(rl_top, getActivity());
        fl_search = (FrameLayout) mainView.findViewById(R.id.fl_search);
        fl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                EventBus.getDefault().post(new EventToLogin(HomeFragment.searchActivity));
            }
        });
        ll_ddress = (LinearLayout) mainView.findViewById(R.id.ll_address);
        ll_ddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventToLogin(HomeFragment.locationActivity));
            }
        });
        // The holder's content view goes into frContent. From here on holderContent is non-null,
        // which is how setUserVisibleHint knows the view exists.
        holderContent = new Holder_Content(getActivity());

        frContent.addView(holderContent.getContentView());
        // The pager and tab bar come from the host activity, not this layout, so the activity must
        // contain vp_content and tabBar for Event_SearchDetail to work.
        myViewPager = (MyViewPager) getActivity().findViewById(R.id.vp_content);
        tabBar = (TabBar) getActivity().findViewById(R.id.tabBar);
        cityId = SPUtil.getInstance().get("cityId", "");
        // Uses the same fallback to "1" as setUserVisibleHint, so the two ids follow the same rule
        // when compared.
        if (TextUtils.isEmpty(cityId) || cityId.equals("0")) {
            cityId = "1";
        }
        districtId = "0";
        currentcityname = SPUtil.getInstance().get("name", "");
        // With no stored name, a fixed default city name is shown.
        if (TextUtils.isEmpty(currentcityname)) {
            tv_address.setText("宁波");
        } else {

            tv_address.setText(currentcityname);
        }
        StatusBarUtils.setImmerseLayout(rl_top, getActivity());
        if (DebugLog.isDebuggable()) {
            // five quick taps on the top bar open the environment screen
            ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap must come within 1000 ms of the one before. Taps at 0, 400, 800,
                    // 1200 and 1600 ms bring times to 5, open the screen and reset the counter. A
                    // gap over 1000 ms starts the count again at 1 with that tap.
                    clickTime = System.currentTimeMillis();
                    if (lastTime == 0L) {
                        lastTime = System.currentTimeMillis();
                    }
                    if (clickTime - lastTime <= 1000) {
                        lastTime = System.currentTimeMillis();
                        times++;
                        if (times == 5) {
                            startActivity(new Intent(getActivity(), EnvirmentActivity.class));
                            times = 0;
                            lastTime = 0L;
                        }
                    } else {
                        times = 1;
                        lastTime = System.currentTimeMillis();
                    }
                }


            });
        }
        return mainView;
    }

    /**
     * State for the debug tap gesture; lastTime 0 means no tap has been counted yet.
     */
    private long clickTime = 0L;
    private long lastTime = 0L;
    private int times = 0;

    /**
     * Rereads the stored city each time the tab becomes visible. The list refreshes only when that
     * city differs from cityId. Before the view is made there is nothing to update: createView
     * reads the city itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && holderContent != null) {

            cityId_2 = SPUtil.getInstance().get("cityId", "");
            if (TextUtils.isEmpty(cityId_2) || cityId_2.equals("0")) {
                cityId_2 = "1";
            }

            currentcityname_2 = SPUtil.getInstance().get("name", "");

            if (TextUtils.isEmpty(currentcityname_2)) {
                tv_address.setText("宁波");
            } else {

                tv_address.setText(currentcityname_2);
            }
            if (!cityId_2.equals(cityId)) {
                holderContent.refresh();
            }


        }
    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof Event_SearchDetail) {
            // Shows position 1 in the host pager without animation and moves the tab bar to match,
            // then reloads page 0 with the dialog and updates the filter bar.
            myViewPager.setCurrentItem(1, false);
            tabBar.setPosition(1);
            holderContent.search();
            filterbar.updateFilter();
        } else if (obj instanceof Event_Location) {
            Event_Location event_Location = (Event_Location) obj;
            // Also writes the picked city to SPUtil, so the next setUserVisibleHint finds the same
            // id and does not refresh again.
            cityId = String.valueOf(event_Location.getCityid());
            districtId = "0";
            SPUtil.getInstance().put("name", event_Location.getName());
            SPUtil.getInstance().put("cityId", cityId);
            tv_address.setText(event_Location.getName());
            holderContent.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // holderContent is set only in createView, so this needs the view to have been created.
        holderContent.removeHandler();
    }
}
