/*
 * Builds the home page's first content block, which is a grid of brand cells above an asymmetric
 * four-column grid of recommended cars. setContentView creates both adapters, so it must run
 * before setDefaultData, setBrandData or setPriceCarTypeData, which only feed them. setDefaultData
 * fills the brand grid with a single "更多" entry and the car grid with three empty placeholder
 * beans. Both grids share onItemClick, which tells a brand cell from a car cell by the clicked
 * view's id. It posts an EventToLogin holding the list currently kept in the matching field and
 * the tapped position.
 */
package io.dcloud.yphc.ui.home;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;

import io.dcloud.yphc.R;
import io.dcloud.yphc.adapter.GridViewAdapter;
import io.dcloud.yphc.adapter.MyCommonAdapter;
import io.dcloud.yphc.base.BaseApplication;
import io.dcloud.yphc.base.BaseViewHolder;
import io.dcloud.yphc.helper.CarHelper;
import io.dcloud.yphc.manager.ImagePresenter;
import io.dcloud.yphc.response.BrandResponse;
import io.dcloud.yphc.response.CarInfoResponse;
import io.dcloud.yphc.response.RecommendCartypesResponse;
import io.dcloud.yphc.support.lib.event.EventToLogin;
import io.dcloud.yphc.utils.DensityUtil;
import io.dcloud.yphc.utils.ResourceTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Holder_FristContentView extends BaseViewHolder implements AdapterView.OnItemClickListener{
    private GridView gv_content;
    private AsymmetricGridView listView;
    private GridViewAdapter adapter;
    private AsymmetricGridViewAdapter asymmetricAdapter;
    private CarInfoResponse carInfoResponse;
    private List<CarInfoResponse> items;
    private MyCommonAdapter  myCommonAdapter;
    private int TYPE_LEFT = 0;
    private int TYPE_RIGHT = 1;
    private int TYPE_TOP = 2;
    /**
     * Row i holds the three layout values passed to CarInfoResponse for the car at index i. The
     * first value is a type constant, the first car gets 2 and 2, and the next two get 2 and 1.
     * Only three rows exist, so a list of more than three cars throws
     * ArrayIndexOutOfBoundsException in setPriceCarTypeData.
     */
    private int[][] itemPosition = {
            {TYPE_LEFT, 2, 2},
            {TYPE_RIGHT, 2, 1},
            {TYPE_RIGHT, 2, 1}
    };
    /**
     * Holds the beans behind the car grid so onItemClick can post them. setPriceCarTypeData
     * replaces it with the caller's list reference.
     */
    private List<RecommendCartypesResponse.DataBean> list = new ArrayList<>();
    /**
     * Holds the beans behind the brand grid for onItemClick. setBrandData replaces it with the
     * caller's list reference.
     */
    private List<BrandResponse.DataBean> brand_list = new ArrayList<>();

    public Holder_FristContentView(Activity activity) {
        super(activity);
    }

    @Override
    public View setContentView() {
        View view = CarHelper.inflate(R.layout.holder_frist_content_view);
        gv_content = (GridView)view.findViewById(R.id.gv_content);
        myCommonAdapter = new MyCommonAdapter<BrandResponse.DataBean>(BaseApplication.getInstance(), R.layout.item_car_top) {
            @Override
            public void setItemView(MyViewHolder helper, BrandResponse.DataBean item, int position) {
                processItemView(helper,item,position);
            }
        };
        gv_content.setAdapter(myCommonAdapter);
        gv_content.setOnItemClickListener(this);
        listView=(AsymmetricGridView) view.findViewById(R.id.listView);
        items=new ArrayList<>();
        // Four columns are requested, so the row values in itemPosition are measured against a
        // width of four.
        listView.setRequestedColumnCount(4);
        adapter=new GridViewAdapter(getActivity(),listView,items);
        // The asymmetric adapter wraps GridViewAdapter, and that wrapper, not GridViewAdapter, is
        // set on the view.
        asymmetricAdapter=new AsymmetricGridViewAdapter<>(getActivity(),listView,adapter);
        listView.setAdapter(asymmetricAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void setDefaultData(){
        // Each call appends to the current list, so a second call adds another "更多" entry and
        // three more placeholders.
        brand_list.add(new BrandResponse.DataBean(-1,"更多","",""));
        setBrandData(brand_list);
        list.add(new RecommendCartypesResponse.DataBean(0,"","","","",new String[]{""}));
        list.add(new RecommendCartypesResponse.DataBean(0,"","","","",new String[]{""}));
        list.add(new RecommendCartypesResponse.DataBean(0,"","","","",new String[]{""}));
        setPriceCarTypeData(list);
    }
    public void setPriceCarTypeData(List<RecommendCartypesResponse.DataBean> list){
        this.list = list;
        // items is the same list given to GridViewAdapter's constructor. It is cleared and
        // refilled in place, one CarInfoResponse per bean in list order, before being passed to
        // appendItems.
        items.clear();
        for (int i=0;i<list.size();i++){
            carInfoResponse=new CarInfoResponse(itemPosition[i][0],itemPosition[i][1],itemPosition[i][2],list.get(i));
           items.add(carInfoResponse);
        }
        adapter.appendItems(items);
    }
    public void setBrandData(List<BrandResponse.DataBean> list){
        brand_list = list;
        myCommonAdapter.setData(list);
    }
    private void processItemView(MyCommonAdapter.MyViewHolder helper, BrandResponse.DataBean item, int position) {
        ImageView iv_imgae = helper.getView(R.id.iv_car_kind);
        TextView tv_name = helper.getView(R.id.tv_car_name);
        // The cell at index 4, which is the fifth brand, is always drawn as the "更多" cell with a
        // 17 dp icon, whatever its bean holds. Every other index loads the bean's logo at 96 by 72
        // dp together with its Chinese name.
        if(position != 4){
            ImagePresenter.displayOverride(getActivity(), item.getLogo(), iv_imgae,DensityUtil.dp2px(96), DensityUtil.dp2px(72));
            tv_name.setText(item.getChineseName());
        }else{
            // The cast requires the image's parent in item_car_top to be a LinearLayout.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)iv_imgae.getLayoutParams();
            params.height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, ResourceTool.getResources().getDisplayMetrics());
            params.width=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, ResourceTool.getResources().getDisplayMetrics());
            iv_imgae.setLayoutParams(params);
            iv_imgae.setImageResource(R.mipmap.more);
            tv_name.setText("更多");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // llLeftRoot and llRightRoot are recommended-car cells and post carDetailActivity with the
        // car list. llRoot is a brand cell and posts selectFragment with the brand list. Any other
        // id does nothing.
        int id = view.getId();
        switch (id){
            case R.id.llLeftRoot:
             case R.id.llRightRoot:
                // position indexes list, the same beans the car grid shows.
                EventBus.getDefault().post(new EventToLogin(HomeFragment.carDetailActivity,list,position));
            break;
            case R.id.llRoot:
                EventBus.getDefault().post(new EventToLogin(HomeFragment.selectFragment,position,brand_list));
             break;
        }
    }
}
