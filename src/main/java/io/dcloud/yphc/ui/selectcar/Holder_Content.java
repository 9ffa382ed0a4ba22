/*
 * Shows a pageable list of cars fetched from the server and draws each car as a row with an image,
 * a badge, a name and prices. Every load goes through loadData, which sets pageNo for its
 * LoadType, passes it to SearchManager and asks HttpManager for pageSize rows. The callback passes
 * a good reply to processData, which replaces or extends data and gives it to the adapter. A pull
 * down, refresh() and search() all restart at page 0, and a pull up asks for the next page. init
 * needs ptlvCar and tvNoData to be bound already.
 */
package io.dcloud.yphc.ui.selectcar;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.helper.LoadType;
import io.dcloud.yphc.helper.SearchType;
import io.dcloud.yphc.helper.SearchWrapper;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.manager.SearchManager;
import io.dcloud.yphc.response.CarResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.ui.home.HomeFragment;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Holder_Content extends BaseViewHolder {
    @Bind(R.id.ptlv_car)
    PullToRefreshListView ptlvCar;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    private ListView listView;
    /**
     * Built in initListener before the first load is sent, so processData always has an adapter to
     * write to.
     */
    private MyCommonAdapter adapter;
    /**
     * Zero-based page index. Every load type except LoadMore resets it to 0, and LoadMore advances
     * it before the request is sent and steps it back when no page arrives.
     */
    int pageNo = 0;
    /**
     * Rows asked for per request, passed to getCarList as text; it stays 0 until init sets it to
     * 15.
     */
    int pageSize;
    /**
     * Holds the rows on screen and is the list that item clicks send. Every successful load except
     * LoadMore replaces it with the server's list, and LoadMore appends to it.
     */
    List<CarResponse.DataBean> data = new ArrayList<>();

    public Holder_Content(Activity activity) {
        super(activity);
    }

    @Override
    public void init() {
        // initListener must run first: it uses the bound ptlvCar and creates the adapter that
        // processData fills.
        initListener();
        pageSize = 15;
        listView = ptlvCar.getRefreshableView();
        // The dialog is set up before any load because each load callback dismisses it.
        initDialog(getActivity());
        initData();
    }

    private void initData() {
        // The first load uses Nothing, which asks for page 0 without showing the progress dialog.
        loadData(LoadType.Nothing);

    }

    private void loadData(final LoadType loadType) {
        // The dialog shows for any load type except these three, so of the handled types only
        // Dialog, from search(), shows it.
        if (loadType != LoadType.Refresh && loadType != LoadType.LoadMore&&loadType != LoadType.Nothing) {
            showWithNoTexttDialog();
        }
        switch (loadType) {
            case Nothing:
                pageNo = 0;
                break;
            case Dialog:
                pageNo = 0;
                // Whatever its earlier value, stackFromBottom ends up false after these two calls.
                if (!listView.isStackFromBottom()) {
                    listView.setStackFromBottom(true);
                }
                listView.setStackFromBottom(false);
                break;
            case Refresh:
                pageNo = 0;
                break;
            case LoadMore:
                // LoadMore takes the next number before the request, for example 2 to 3. The
                // callbacks and processData step it back if that page fails or comes back empty.
                pageNo += 1;
                break;
        }
        // The page number goes through SearchManager rather than as an argument to getCarList, so
        // it has to be set before that call.
        SearchManager.addParams(new SearchWrapper(SearchType.CurrentPage, pageNo + "", ""));
        HttpManager.getCarList(getActivity(), pageSize + "", new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // The dialog is dismissed on every reply, including loads that never showed it.
                dismissDialogNow();
                CarResponse homeResponse = JSON.parseObject(json, CarResponse.class);
                // errcode is compared as the string "0". Any other value shows the server's
                // message, leaves the list as it was and ends the pull indicator.
                if (homeResponse.getErrcode().equals("0")) {
                    processData(loadType, homeResponse);
                } else {
                    ToastUtil.showToastSafe(homeResponse.getErrmsg());
                    ptlvCar.onRefreshComplete();
                    if (loadType == LoadType.LoadMore) {
                        // Gives back the page number taken at the start, so the next pull up asks
                        // for the same page again.
                        pageNo -= 1;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure shows no message. It only closes the dialog and the pull
                // indicator and, for LoadMore, restores pageNo.
                dismissDialogNow();
                ptlvCar.onRefreshComplete();
                if (loadType == LoadType.LoadMore) {
                    pageNo -= 1;
                }
            }
        });
    }

    /**
     * Applies a successful reply by load type. Nothing, Dialog and Refresh replace data with the
     * reply's list and show tvNoData only when that list is empty, and Refresh also ends the pull
     * indicator. LoadMore appends instead.
     */
    private void processData(LoadType loadType, CarResponse response) {
        switch (loadType) {
            case Nothing:
                data = response.getData();
                if (data.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                adapter.setData(data);
                break;
            case Dialog:
                data = response.getData();
                if (data.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                }
                adapter.setData(data);
                break;
            case Refresh:
                data = response.getData();
                adapter.setData(data);
                if(data.size()>0){
                    tvNoData.setVisibility(View.GONE);
                }else{
                    tvNoData.setVisibility(View.VISIBLE);
                }
                ptlvCar.onRefreshComplete();
                break;
            case LoadMore:
                // An empty or null page shows a "no more data" toast, keeps the current rows and
                // the page number, so the next pull asks for the same page again.
                if (data != null) {
                    if (response.getData() == null || response.getData().size() <= 0) {
                        ToastUtil.showToastSafe("已无更多数据");
                        pageNo -= 1;
                    } else {
                        // For example, a page of 15 rows added to 30 shown rows leaves 45 in data,
                        // and the whole list goes to the adapter again.
                        data.addAll(response.getData());
                        adapter.setData(data);
                    }
                }
                ptlvCar.onRefreshComplete();
                break;
        }


    }

    @Override
    public View setContentView() {
        // The ptlv_car and tv_no_data ids must be in this layout for the binder to find them.
        return CarHelper.inflate(R.layout.holder_carlist_content);
    }

    private void initListener() {
        // BOTH turns on pull down, which runs Refresh, and pull up, which runs LoadMore, through
        // the listener below.
        ptlvCar.setMode(PullToRefreshBase.Mode.BOTH);
        ptlvCar.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.Refresh);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(LoadType.LoadMore);
            }
        });
        // Each row uses item_car_big and is filled by processItemView.
        adapter = new MyCommonAdapter<CarResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_car_big) {
            @Override
            public void setItemView(final MyCommonAdapter.MyViewHolder viewHolder, final CarResponse.DataBean item, final int position) {

                processItemView(viewHolder, item, position);

            }
        };
        ptlvCar.setAdapter(adapter);
        ptlvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole current list plus the tapped position, tagged
                // selectFragment_CarDetailActivity, for the receiver to pick the car.
                EventBus.getDefault().post(new EventToLogin(HomeFragment.selectFragment_CarDetailActivity, data, position, 0));
            }
        });

    }

    /**
     * Fills one reused row from a car. The first line is the brand, followed by a space and the
     * type class when the type class is not null. The second line is the car's name.
     */
    private void processItemView(MyCommonAdapter.MyViewHolder helper, final CarResponse.DataBean item, final int position) {
        ImageView iv_imgae = helper.getView(R.id.iv_imgae);
        ImageView iv_free_first_payment = helper.getView(R.id.iv_free_first_payment);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_other_info = helper.getView(R.id.tv_other_info);
        TextView tv_guidePrice = helper.getView(R.id.tv_guidePrice);
        TextView tv_downPaymentAmount = helper.getView(R.id.tv_downPaymentAmount);
        TextView tv_monthlyPaymentAmount = helper.getView(R.id.tv_monthlyPaymentAmount);

        ImagePresenter.display(getActivity(), item.getImgUrl(), iv_imgae);
        if (item.getTypeClass() == null) {
            tv_name.setText(item.getBrand());
        } else {
            tv_name.setText(item.getBrand() + " " + item.getTypeClass());
        }
        tv_other_info.setText(item.getName());
        // Only the first tag image is shown. A null or empty tag array hides the badge, so a
        // reused row drops the previous car's badge.
        if (item.getImgTagList() != null) {
            if (item.getImgTagList().length != 0) {
                iv_free_first_payment.setVisibility(View.VISIBLE);
                ImagePresenter.display(getActivity(), item.getImgTagList()[0], iv_free_first_payment);
            } else {
                iv_free_first_payment.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_free_first_payment.setVisibility(View.INVISIBLE);
        }
        // Both amounts are divided by 10000 and shown with two decimals followed by 万. For
        // example, a guide price of 125800 shows as 12.58 and a down payment of 30000 shows as
        // 3.00. The monthly payment is shown unchanged with 元.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_guidePrice.setText("厂商指导价：" + decimalFormat.format(item.getGuidePrice() / 10000.0) + "万");
        tv_downPaymentAmount.setText("首付 " + decimalFormat.format(item.getDownPaymentAmount() / 10000.0) + "万");
        tv_monthlyPaymentAmount.setText("月供 " + item.getMonthlyPaymentAmount() + "元");


    }

    /**
     * Reloads page 0 with the progress dialog; SelectCarFragement calls it when an
     * Event_SearchDetail arrives.
     */
    public void search() {
        loadData(LoadType.Dialog);
    }

    /**
     * Reloads page 0 without the dialog, and processData then ends the pull indicator just as it
     * does after a pull down.
     */
    public void refresh() {
        loadData(LoadType.Refresh);
    }
}
