/*
 * Shows products matching the "search" intent extra in a two-column grid, fetched 20 per page over
 * HTTP with sort and filter parameters. initView sends the first request. After that, reaching
 * near the end of the list, either through the scroll listener or the adapter's load-more
 * callback, goes through loading(), which advances page and sends the next request. Any filter or
 * sort click goes through initProductList(), which resets page, canLoadMore, mCurrentCounter and
 * itemList and bumps reloads before fetching again. Replies append to itemList, which backs the
 * adapter. page, canLoadMore, reloads and mCurrentCounter are shared between the request callbacks
 * and the scroll and click handlers.
 */
package com.zalvemex.cms_app.ui.search_result;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.ui.home.ProductQuickAdapter;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchResultActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.cb_tqg)
    CheckBox cbTqg;
    @BindView(R.id.cb_jhs)
    CheckBox cbJhs;
    @BindView(R.id.cb_tm)
    CheckBox cbTm;
    @BindView(R.id.cb_jpmj)
    CheckBox cbJpmj;
    @BindView(R.id.cb_yfx)
    CheckBox cbYfx;

    /**
     * Kept so onScrolled can read the first and last visible positions.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Inflated once and given to the adapter only when the first page comes back with status 400.
     */
    private View emptyView;
    private Intent intent;

    private ProgressDialog progressDialog;  //缓冲弹窗

    private int page = 1;                   //加载请求page值
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    private int mCurrentCounter = 20;       //Adapter里每页加载的总数数量
    /**
     * Set by the sort radio buttons: rb_new 0, rb_price 1, rb_coupon 2, rb_sell_count 3. It is
     * sent as "sort".
     */
    private int sort = 0;                   //排序值
    private int activityType = 0;           //活动类型值
    private int tmGold = 0;                 //天猫活动值
    private int isFreight = 0;              //是否包邮值

    private ProductQuickAdapter mQuickAdapter;
    private List<DataBean> itemList = new ArrayList<>();
    private ProductBean productBean;
    /**
     * Cleared in onDestroy. After that, onSuccess still closes the dialog but leaves the list
     * untouched.
     */
    private boolean finishFlag = true;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_new)
    RadioButton rbNew;

    /**
     * Shown as the title and sent as the "k" parameter on every request.
     */
    private String search = "";
    @Override
    public int getLayoutID() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
      intent = getIntent();
      search = intent.getStringExtra("search");
        tvTitle.setText(search);
        // Passing the parent with attachToRoot false gives the view proper layout params without
        // adding it to the parent.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);

        gridLayoutManager = new GridLayoutManager(this, 2);
        rvList.setLayoutManager(gridLayoutManager);
        initAdapter();
        progressDialog = new ProgressDialog(SearchResultActivity.this);
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set while scrolling near the end and consumed once scrolling stops, so one stop
            // causes at most one loading() call.
            boolean isLastRow = false; //定义一个boolean临时变量 当前是否处于最后一行

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // loading() checks canLoadMore itself, so idle events while a page is still
                // pending send nothing.
                if (isLastRow && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loading();
                    isLastRow = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();//获取到第一条显示的数据
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();  //获取到最后一条显示的数据
                // Prefetch threshold. With 20 items loaded, showing position 14 (20 - 6) or any
                // later position marks the last row. After page 2, mCurrentCounter is 40, so
                // position 34 does it.
                if (lastVisibleItem >= mCurrentCounter - 6) {  //加载item提前“屏幕上加载item”行刷新，此处刷新行为6个item
                    isLastRow = true;
                }
                // The back-to-top button appears once position 10 is the first visible item, which
                // is the sixth row of the two-column grid.
                if (firstVisibleItem >= 10) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });

        //子项点击事件
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转商品详情
                Intent intent = new Intent(SearchResultActivity.this,ProductInfoActivity.class);
                intent.putExtra("id",itemList.get(position).getTaobaoId());
                // Only an exact empty string gives isVideo 0. Any other value, including null,
                // gives 1.
                if("".equals(itemList.get(position).getVideoUrl())){
                    intent.putExtra("isVideo",0);
                }else{
                    intent.putExtra("isVideo",1);
                }
                startActivity(intent);
            }
        });

        //网络请求
        getProductList();
    }

    //初始化adapter
    private void initAdapter(){
        //初始化adapter
        mQuickAdapter = new ProductQuickAdapter(itemList,this);
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        mQuickAdapter.openLoadMore(20,true);
    }

    //网络请求获取商品列表
    private void getProductList(){
        final String requsetProURL = "http://api.shop-backend.example/api/tkcms/product";
        RequestParams params = new RequestParams(requsetProURL);
        params.addBodyParameter("sort",sort+"");
        params.addBodyParameter("k",search);
        params.addBodyParameter("activity_type",activityType+"");
        params.addBodyParameter("tm_gold",tmGold+"");
        params.addBodyParameter("is_freight",isFreight+"");
        // The page size of 20 matches mCurrentCounter's starting value and the threshold used in
        // onScrolled.
        params.addBodyParameter("per","20");
        params.addBodyParameter("page",page+"");
        // Captured per request, so each callback compares against the reload count at send time
        // rather than at reply time.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String result) {
                if(reload != reloads){
                    return;
                }
                Gson gson = new Gson();
                productBean = gson.fromJson(result,ProductBean.class);
                progressDialog.stopProgressDialog();
                // The checks below only run while the activity has not been destroyed.
                if(finishFlag) {
                    if (200 == productBean.getStatus()) {
                        // Null data skips the append, but the total check below still runs on the
                        // current list size.
                        if (productBean.getProList().getData() != null) {
                            itemList.addAll(productBean.getProList().getData());
                            mQuickAdapter.notifyDataSetChanged();
                        }

                        // End of results. With a total of 45, page 3 brings itemList to 45, which
                        // is at least 45, so loading stops for good and the footer is added. A
                        // first page whose total is 20 or less ends here straight away.
                        if (itemList.size() >= productBean.getProList().getTotal()) {
                            canLoadMore = false;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                            View notLoading = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                            mQuickAdapter.addFooterView(notLoading);
                        } else {
                            // For page 1, canLoadMore is already true from the reset or the
                            // field's starting value, and mCurrentCounter stays at 20.
                            if (page != 1) {
                                canLoadMore = true;
                                mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                                // Moves the prefetch threshold along with the data, e.g. 40 after
                                // page 2.
                                mCurrentCounter = mQuickAdapter.getData().size();
                            }
                        }
                    } else if (400 == productBean.getStatus()) {
                        if (page != 1) {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                            View notLoading = LayoutInflater.from(SearchResultActivity.this).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                            mQuickAdapter.addFooterView(notLoading);
                        } else {
                            mQuickAdapter.setEmptyView(emptyView);
                            mQuickAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // A network error closes the progress dialog and gives back a later page, so that it is
            // asked for again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if(reload != reloads){
                    return;
                }
                progressDialog.stopProgressDialog();
                // Page 1 is left as it is. Its flag is already true from the reset.
                if(page != 1){
                    page--;
                    canLoadMore = true;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    //加载更多
    @Override
    public void onLoadMoreRequested() {
        //经Handler发送消息后加载
        new Handler(){
            public void handleMessage(Message msg){
                loading();
            };
        }.sendEmptyMessageDelayed(0, 0);
    }

    //加载数据准备
    private void loading(){
        if(!canLoadMore){
            return;
        }
        // Cleared before the request, so if both the scroll listener and the adapter ask for more,
        // only one request goes out per page.
        canLoadMore = false;
        page ++;
        getProductList();
    }

    //每次触发筛选初始化商品列表
    private void initProductList(){
        //取消正在滑动
        MotionEvent motionEvent =  MotionEvent.obtain(SystemClock.uptimeMillis(),  SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,  0, 0, 0);
        rvList.dispatchTouchEvent(motionEvent);

        page = 1;
        canLoadMore = true;
        // Makes every reply still in flight for the old filters stale, so neither callback applies
        // it.
        reloads++;
        mCurrentCounter = 20;
        // Clears itemList in place, keeping the same list object that was passed to the adapter.
        itemList.removeAll(itemList);
        progressDialog.startProgressDialog(SearchResultActivity.this);
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        // Reads the checkboxes so that the request carries the current filters, including on
        // reloads started by sort buttons.
        cbCheckedMechod();
        getProductList();
    }

    @OnClick({R.id.iv_back, R.id.cb_tqg,R.id.cb_jhs, R.id.cb_tm, R.id.cb_jpmj, R.id.cb_yfx, R.id.iv_back_top, R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
            break;
            // cbTqg and cbJhs exclude each other, as do cbTm and cbJpmj. cbYfx is independent.
            case R.id.cb_tqg:
                if(cbTqg.isChecked()) {
                    cbJhs.setChecked(false);
               }
               cbCheckedMechod();
               initProductList();
                break;
            case R.id.cb_jhs:
                if(cbJhs.isChecked()){
                    cbTqg.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_tm:
                if(cbTm.isChecked()){
                    cbJpmj.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_jpmj:
                if(cbJpmj.isChecked()){
                    cbTm.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_yfx:
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
            case R.id.rb_new:
                sort = 0;
                initProductList();
                break;
            case R.id.rb_sell_count:
                sort = 3;
                initProductList();
                break;
            case R.id.rb_price:
                sort = 1;
                initProductList();
                break;
            case R.id.rb_coupon:
                sort = 2;
                initProductList();
                break;
        }
    }

    //checkbox参数处理
    private void cbCheckedMechod(){
        // If both boxes of a pair were checked, the later check would win, e.g. activityType 2 for
        // cbJhs. activityType and tmGold are 0 only when neither box of their pair is checked.
        if(cbTqg.isChecked()){
            activityType = 1;
        }
        if(cbJhs.isChecked()){
            activityType = 2;
        }
        if(!cbTqg.isChecked()&&!cbJhs.isChecked()){
            activityType = 0;
        }
        if(cbTm.isChecked()){
            tmGold = 1;
        }
        if(cbJpmj.isChecked()){
            tmGold = 2;
        }
        if(!cbTm.isChecked()&&!cbJpmj.isChecked()){
            tmGold = 0;
        }
        if(cbYfx.isChecked()){
            isFreight = 1;
        }else{
            isFreight = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Replies that arrive after destruction then skip their list updates.
        finishFlag = false;
    }

}
