/*
 * A car search screen: the user types a keyword and submits it with the right-hand button or the
 * keyboard's search action. A new keyword is stored in the local history through DBManager, then
 * sent with the city and paging values to HttpManager.serachCarList. processData puts the results
 * into the pull-to-refresh list and hides the history list; touching the input box shows the
 * history again. The listeners and HTTP callbacks share the searchText, pageNo and data fields.
 * onCreate must call initlistener before it loads the history, because initlistener creates
 * historyAdapter.
 */
package io.dcloud.yphc.ui.serach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseActivity;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.bean.SearchBean;
import io.dcloud.yphc.helper.LoadType;
import io.dcloud.yphc.manager.HttpManager;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.CarResponse;
import io.dcloud.yphc.ui.cardetail.CarDetailActivity;
import io.dcloud.yphc.utils.DBManager;
import io.dcloud.yphc.utils.KeyBoardUtil;
import io.dcloud.yphc.utils.OkHttpUtil;
import io.dcloud.yphc.utils.SPUtil;
import io.dcloud.yphc.utils.StatusBarUtils;
import io.dcloud.yphc.utils.ToastUtil;
import io.dcloud.yphc.view.library.PullToRefreshBase;
import io.dcloud.yphc.view.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @des 搜索页面
 */
public class SerachActivity extends BaseActivity {

    @Bind(R.id.ptlv_car)
    PullToRefreshListView ptlvCar;

    private MyCommonAdapter adapter;
    /**
     * Rows shown in the result list, which the item click handler indexes into. A first-page load
     * replaces it with the response's list, and LoadMore appends to that same list.
     */
    List<CarResponse.DataBean> data = new ArrayList<>();
    @Bind(R.id.ll_left)
    LinearLayout llLeft;
    @Bind(R.id.et_key)
    EditText etKey;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    /**
     * Kept current by the text watcher and re-read trimmed on each submit; loadData sends it only
     * when non-empty.
     */
    String searchText;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.lvHistory)
    ListView lvHistory;
    private MyCommonAdapter historyAdapter;
    /**
     * History rows from DBManager; the delete icon in processHistory removes entries from this
     * list by row position.
     */
    private List<SearchBean> search_list;
    private DBManager dbManager;
    /**
     * Zero-based page index, changed only by loadData and its callbacks and by processData.
     */
    int pageNo;
    int pageSize;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SerachActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_serach);
        // Must precede every use of the bound fields, starting with rlTop on the next line.
        ButterKnife.bind(this);
        StatusBarUtils.setImmerseLayout(rlTop,this);
        StatusBarUtils.StatusBarLightMode(this);
        dbManager=DBManager.getInstance();
        pageSize = 15;
        pageNo = 0;
        // Creates both adapters and all listeners; historyAdapter is used a few lines below.
        initlistener();
        etKey.setFocusable(true);
        etKey.setFocusableInTouchMode(true);
        etKey.requestFocus();
        // Shows the soft keyboard 200 ms after focus is requested, from the Timer's own thread;
        // cancel() after the single run stops that thread.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                InputMethodManager inputManager =( InputMethodManager)SerachActivity.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etKey,0);
                timer.cancel();
            }
        }, 200);
        // The results list starts hidden, leaving the history list on screen.
        ptlvCar.setVisibility(View.GONE);
        //查询数据库并显示搜索历史记录
        search_list=DBManager.getInstance().querySearch();
        // With no stored history the adapter is left without data.
        if(search_list.size()>0){
            historyAdapter.setData(search_list);
        }
    }


    private void initlistener() {
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeybord(SerachActivity.this);
                finish();
            }
        });

        //下拉刷新,上拉加载
        ptlvCar.setMode(PullToRefreshBase.Mode.BOTH);
        // A pull down reloads page 0 and a pull up requests the next page; both use the pull
        // indicator instead of the dialog.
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
        adapter = new MyCommonAdapter<CarResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_car_big) {
            @Override
            public void setItemView(MyViewHolder viewHolder, CarResponse.DataBean item, int position) {
                processItemView(viewHolder, item, position);
            }
        };
        ptlvCar.setAdapter(adapter);
        ptlvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one before indexing data, so position 1 opens data[0]
                // and position 0 opens nothing.
                if (position-1 >= 0) {
                    Intent intent = new Intent(SerachActivity.this, CarDetailActivity.class);
                    intent.putExtra("cartypeid", data.get(position-1).getId());
                    intent.putExtra("carImgList",data.get(position-1).getCarImgList());
                    startActivity(intent);
                }
            }
        });

//搜索数据历史
        historyAdapter=new MyCommonAdapter<SearchBean>(BaseApplication.getInstance(), R.layout.item_search_history) {
            @Override
            public void setItemView(MyViewHolder viewHolder, SearchBean item, int position) {
                processHistory(viewHolder, item, position);
            }
        };
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the keyword from the tapped row's text; it is already in history, so no
                // insert is made before searching.
                TextView textView=(TextView)view.findViewById(R.id.tv_history);
                searchText=textView.getText().toString().trim();
                etKey.setText(searchText);
                etKey.setSelection(searchText.length());
                KeyBoardUtil.closeKeybord(SerachActivity.this);
                loadData(LoadType.Dialog);
            }
        });
        //实时监听输入框的内容，时刻更新搜索的文字
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchText in step with every edit, so a pull refresh uses the current
                // text.
                searchText=s.toString().trim();
            }
        });

        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText=etKey.getText().toString().trim();
                // Stores the keyword only if it is non-empty and not already saved, so history
                // holds no duplicates; an empty keyword still triggers a search.
                if(!dbManager.querySearchByKey(searchText)&&!searchText.isEmpty()){
                    dbManager.insertSearch(searchText);
                }
                KeyBoardUtil.closeKeybord(SerachActivity.this);
                loadData(LoadType.Dialog);
            }
        });
//监听软键盘搜索操作
        etKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard's search button delivers a null event; the Enter key delivers
                    // its key down here.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        searchText=etKey.getText().toString().trim();
                        if(!dbManager.querySearchByKey(searchText)&&!searchText.isEmpty()){
                            dbManager.insertSearch(searchText);
                        }
                        KeyBoardUtil.closeKeybord(SerachActivity.this);
                        loadData(LoadType.Dialog);
                    }
                }
                // Returning false lets the TextView carry on with its default handling of the
                // action.
                return false;
            }
        });

        // Each touch switches back to the history view and reloads history from the database;
        // returning false lets the EditText still handle the touch itself.
        etKey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etKey.setFocusable(true);
                etKey.setFocusableInTouchMode(true);
                lvHistory.setVisibility(View.VISIBLE);
                ptlvCar.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                search_list=DBManager.getInstance().querySearch();
                if(search_list.size()>0){
                    historyAdapter.setData(search_list);
                }
                return false;
            }
        });
    }

    /**
     * Fills one result row from a car item; called by the result adapter for each visible row.
     */
    private void processItemView(MyCommonAdapter.MyViewHolder helper, CarResponse.DataBean item, int position) {
        ImageView iv_imgae = helper.getView(R.id.iv_imgae);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_other_info = helper.getView(R.id.tv_other_info);
        TextView tv_guidePrice = helper.getView(R.id.tv_guidePrice);
        TextView tv_downPaymentAmount = helper.getView(R.id.tv_downPaymentAmount);
        TextView tv_monthlyPaymentAmount = helper.getView(R.id.tv_monthlyPaymentAmount);
        ImageView iv_free_first_payment = helper.getView(R.id.iv_free_first_payment);

        // The badge shows only the first tag image; a null or empty array hides the badge but
        // keeps its space.
        if (item.getImgTagList() != null) {
            if (item.getImgTagList().length != 0) {
                iv_free_first_payment.setVisibility(View.VISIBLE);
                ImagePresenter.display(this, item.getImgTagList()[0], iv_free_first_payment);
            } else {
                iv_free_first_payment.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_free_first_payment.setVisibility(View.INVISIBLE);
        }

        ImagePresenter.display(this, item.getImgUrl(), iv_imgae);
        // With no type class the title is the brand alone, otherwise brand and type class
        // separated by a space.
        if (item.getTypeClass() == null) {
            tv_name.setText(item.getBrand());
        } else {
            tv_name.setText(item.getBrand() + " " + item.getTypeClass());
        }
        tv_other_info.setText(item.getName());
        // Prices are divided by 10000 and shown with two decimals in 万, e.g. 125800 becomes
        // "12.58万"; the monthly payment is shown unscaled in 元.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        tv_guidePrice.setText("厂商指导价:" + decimalFormat.format(item.getGuidePrice() / 10000.0) + "万");
        tv_downPaymentAmount.setText("首付 " + decimalFormat.format(item.getDownPaymentAmount() / 10000.0) + "万");

        tv_monthlyPaymentAmount.setText("月供 " + item.getMonthlyPaymentAmount() + "元");
    }


    /**
     * Fills one history row. The delete icon removes the entry at this row's position from
     * search_list, refreshes the adapter and deletes the keyword from the database by its text.
     */
    private void processHistory(MyCommonAdapter.MyViewHolder viewHolder, SearchBean item, final int position) {
        TextView tv_history=viewHolder.getView(R.id.tv_history);
        ImageView iv_delete=viewHolder.getView(R.id.iv_delete);
        tv_history.setText(item.getHistory());
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_list.remove(position);
                historyAdapter.setData(search_list);
                dbManager.delete(item.getHistory());
            }
        });
    }


    /**
     * Requests one page of search results. The blocking dialog appears only for load types other
     * than Refresh and LoadMore, which use the pull indicator. On success processData takes the
     * result according to the load type.
     */
    private void loadData(LoadType loadType) {
        if (loadType != LoadType.Refresh && loadType != LoadType.LoadMore) {
            showWithNoTexttDialog();
        }
        // pageNo is zero-based. Every load type except LoadMore restarts at page 0, and LoadMore
        // advances the page before the request is built and steps it back when no page arrives.
        switch (loadType) {
            case Nothing:
                pageNo = 0;
                break;
            case Dialog:
                pageNo = 0;
                // Whatever the inner list's previous setting, it ends with stack-from-bottom off.
                if (!ptlvCar.getRefreshableView().isStackFromBottom()) {
                    ptlvCar.getRefreshableView().setStackFromBottom(true);
                }
                ptlvCar.getRefreshableView().setStackFromBottom(false);
                break;
            case Refresh:
                pageNo = 0;
                break;
            case LoadMore:
                pageNo++;
                break;
            default:
                break;
        }
        Map<String, String> params = new HashMap<>();
        // An empty keyword is left out of the request entirely rather than sent as an empty value.
        if(!TextUtils.isEmpty(searchText)){
            params.put("searchText", searchText);
        }
        params.put("cityId", SPUtil.getInstance().get("cityId", ""));
        // E.g. the first LoadMore after a fresh search moves pageNo from 0 to 1, so the request
        // carries pageNo "1" and pageSize "15".
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        HttpManager.serachCarList(this, params, new OkHttpUtil.HttpCallBack() {
            @Override
            public void onSuccss(String json) {
                // The dialog is dismissed for every reply, before the body is parsed.
                dismissDialog();
                CarResponse homeResponse = JSON.parseObject(json, CarResponse.class);
                // Only errcode "0" is treated as success; any other code shows the server's
                // message, leaves the list unchanged and ends the pull indicator.
                if (homeResponse.getErrcode().equals("0")) {
                    processData(loadType, homeResponse);
                } else {
                    ToastUtil.showToastSafe(homeResponse.getErrmsg());
                    ptlvCar.onRefreshComplete();
                    if (loadType == LoadType.LoadMore) {
                        pageNo--;
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure, LoadMore steps the page back, e.g. 2 returns to 1, so the next pull
                // up asks for page 2 again.
                dismissDialogNow();
                ptlvCar.onRefreshComplete();
                if (loadType == LoadType.LoadMore) {
                    pageNo--;
                }
            }
        });
    }

    /**
     * Applies a successful response. Nothing and Dialog replace the list and show the empty-data
     * text for zero rows. Refresh does the same and also ends the pull indicator. LoadMore appends
     * and ends the indicator.
     */
    private void processData(LoadType loadType, CarResponse response) {
        switch (loadType) {
            case Nothing:
                data = response.getData();
                if(data.size()==0){
                    tvNoData.setVisibility(View.VISIBLE);
                }else{
                    tvNoData.setVisibility(View.GONE);
                }
                // data now refers to the response's own list, so later LoadMore pages are appended
                // to it.
                adapter.setData(data);
                ptlvCar.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                break;
            case Dialog:
                data = response.getData();
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                adapter.setData(data);
                ptlvCar.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                break;
            case Refresh:
                data = response.getData();
                adapter.setData(data);
                if (data.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                ptlvCar.onRefreshComplete();
                ptlvCar.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                break;
            case LoadMore:
                // An empty or null page leaves the current results and the page number as they are.
                if (response.getData() != null && response.getData().size() > 0) {
                    data.addAll(response.getData());
                    adapter.setData(data);
                } else {
                    // E.g. an empty page 3 takes pageNo back to 2, so the next pull up asks for
                    // page 3 again.
                    pageNo--;
                }
                ptlvCar.onRefreshComplete();
                ptlvCar.setVisibility(View.VISIBLE);
                lvHistory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
