/*
 * Hosts the "mine" screen. It finds the header views in fragment_mine, creates a
 * Holder_MyFragment, passes those views and the pull-to-refresh container to it, and puts the
 * holder's content inside the scroll view. Data is reloaded when the fragment becomes visible
 * after creation and on a login event. A pull-down, or a push event carrying an order number,
 * reloads only the order list and the auth state.
 */
package io.dcloud.yphc.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.dcloud.yphc.R;
import io.dcloud.yphc.base.BaseFragment;
import io.dcloud.yphc.support.lib.event.EventLogin;
import io.dcloud.yphc.support.lib.event.PushEvent;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshScrollView;

public class MyFragment extends BaseFragment {
    private Holder_MyFragment holder_myFragment;
    private LinearLayout llLogin;

    private PullToRefreshScrollView ptsvMine;

    private ScrollView scrollView;

    private ImageView ivAvatar;

    /**
     * Becomes true once createView has built the holder. setUserVisibleHint can be called before
     * that, when holder_myFragment is still null.
     */
    private boolean isCreate = false;

    private TextView tvUser;

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_mine, null);
        ivAvatar = (ImageView) mainView.findViewById(R.id.iv_avatar);
        tvUser = (TextView) mainView.findViewById(R.id.tv_user);
        llLogin = (LinearLayout) mainView.findViewById(R.id.ll_login);
        ptsvMine = (PullToRefreshScrollView) mainView.findViewById(R.id.ptsv_mine);
        StatusBarUtils.setImmerseLayout(llLogin, getActivity());
        scrollView = ptsvMine.getRefreshableView();
        holder_myFragment = new Holder_MyFragment(getActivity());
        // These setters must run before setData below, because setData uses tvUser, llLogin and
        // ivAvatar straight away.
        holder_myFragment.setPtsv_mine(ptsvMine);
        holder_myFragment.setTvUser(tvUser);
        holder_myFragment.setLlLogin(llLogin);
        holder_myFragment.setIvAvatar(ivAvatar);
        isCreate = true;
        scrollView.addView(holder_myFragment.getContentView());
        // Only pulling down from the top starts a refresh.
        ptsvMine.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptsvMine.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh skips the person request. The holder finishes the indicator after
                // the auth request, or on order-list failure.
                holder_myFragment.loadOrderList();
            }
        });
        if (isCreate) {
            holder_myFragment.setData();
        }
        return mainView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isCreate) {
                holder_myFragment.setData();
            }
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
    }

    @Override
    public void onEventMainThread(Object obj) {
        if (obj instanceof EventLogin) {
            holder_myFragment.setData();
        }else if(obj instanceof PushEvent){//收到推送，需要刷新订单列表，状态
            PushEvent pushEvent = (PushEvent) obj;
            // Only a push that carries a non-empty order number reloads the order list.
            if(!TextUtils.isEmpty(pushEvent.getNo())){
                holder_myFragment.loadOrderList();
            }
        }
    }
}
