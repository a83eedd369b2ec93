/*
 * Shows a two-column grid of products for one category id, fetched twenty at a time and appended
 * to itemList, which the adapter displays directly. Sort buttons, swipe refresh and filter events
 * reset the paging state, raise the reload count and fetch page one again, and replies tagged with
 * an older reload count are ignored. Scrolling near the end and the adapter's load-more callback
 * both go through loading(), and the reply handler in getProductList either re-enables loading or
 * ends the list. The header's sort buttons and the pinned copy above the list check each other,
 * and the pinned copy appears once the header scrolls away. Filter events are received between
 * onStart and onStop and are applied only while the fragment is visible.
 */
package com.zalvemex.cms_app.ui.good_coupon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.ShaiXuan;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.ui.home.ProductQuickAdapter;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ItemGoodCouponFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    /**
     * Read from the "cid" argument; the values -1 and -2 are sent as a "q" parameter instead of as
     * "cid".
     */
    private int cid;
    /**
     * One-based page number, raised by loading() and lowered again when a later page fails, so
     * that the next load asks for the same page.
     */
    private int page=1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Item count compared with the reply's total to detect the end, and used by the scroll
     * listener as the trigger point; a first page leaves it at 20, and each later page sets it to
     * the adapter's data size.
     */
    private int mCurrentCounter=20;
    private ProgressDialog progressDialog;
    private ProductBean productBean;
    /**
     * Sort code sent with each request; the new, sell-count, price and coupon buttons set it to 0,
     * 3, 1 and 2.
     */
    private int sort = 0;
    private List<DataBean> itemList=new ArrayList<>();
    private ProductQuickAdapter mQuickAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Running sum of the dy values from onScrolled, compared with the header's height to decide
     * whether the pinned sort bar shows.
     */
    private int rvDy=0;
    private View headView;
    private int headViewHeight;
    private RadioButton rbNewHeader, rbSellCountHeader, rbPriceHeader, rbCouponHeader;
    /**
     * Filter values from the latest applied ShaiXuan event, sent as activity_type, tm_gold and
     * is_freight; each stays 0 until an event is applied.
     */
    private int activityType=0;
    private int tmGold=0;
    private int isFreight=0;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rg_hide)
    RadioGroup rgHide;
    @BindView(R.id.rb_new)
    RadioButton rbNew;
    @BindView(R.id.rb_sell_count)
    RadioButton rbSellCount;
    @BindView(R.id.rb_price)
    RadioButton rbPrice;
    @BindView(R.id.rb_coupon)
    RadioButton rbCoupon;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    private boolean visibleFragmentflag;

    @Override
    protected int getLayoutId() {
        return R.layout.item_header_fragment_product;
    }

    @Override
    protected void initView(View convertView) {
        // Bundle.getInt gives 0 when "cid" is absent, so that fragment loads with cid 0.
        cid=getArguments().getInt("cid");
        progressDialog = new ProgressDialog(getActivity());
        swipeLayout.setColorSchemeResources(R.color.cheng);
        swipeLayout.setOnRefreshListener(this);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        // initAdapter must run before the scroll listener is added, because the listener reads
        // mQuickAdapter and the headView that initAdapter inflates.
        initAdapter();
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Set while scrolling near the end and cleared when the scroll settles, so each stop
            // triggers at most one loading() call.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isLastRow && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loading();
                    isLastRow = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                // With mCurrentCounter at 20, reaching position 14 or beyond marks the end as
                // near.
                if (lastVisibleItemPosition >= mCurrentCounter - 6) {
                    isLastRow = true;
                }

                rvDy += dy;
                // The height is read on every scroll because the header may not have been measured
                // when the listener was added.
                headViewHeight = headView.getHeight();
                // The pinned bar shows only after the scroll distance passes the header's height
                // and the header is no longer the first visible row.
                if (rvDy >= headViewHeight && firstVisibleItemPosition > 0) {
                    rgHide.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                } else {
                    rgHide.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                if (firstVisibleItemPosition >= 10) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                // The Taobao id goes as "id"; isVideo is 0 only when the video URL equals the
                // empty string, so a null URL gives 1.
                intent.putExtra("id", itemList.get(i).getTaobaoId());
                if("".equals(itemList.get(i).getVideoUrl())){
                    intent.putExtra("isVideo",0);
                }else {
                    intent.putExtra("isVideo",1);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 获取商品列表请求
     */
    private void getProductList() {
        // The query carries the sort, either cid or q, the three filter flags, a fixed page size
        // of 20 and the current page.
        RequestParams params = new RequestParams("http://newapi.shop-backend.example/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        if(-1==cid){
            params.addBodyParameter("q", "5");
        }else if(-2==cid){
            params.addBodyParameter("q", "6");
        }else {
            params.addBodyParameter("cid", cid + "");
        }
        params.addBodyParameter("activity_type", activityType + "");
        params.addBodyParameter("tm_gold", tmGold + "");
        params.addBodyParameter("is_freight", isFreight + "");
        params.addBodyParameter("per", "20");
        params.addBodyParameter("page", page + "");
        // The reload count at send time is captured, so the callbacks can tell whether a reset
        // happened while the request was in flight.
        final int reload = reloads;
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Without this check, a late reply from before a reset would append stale rows to
                // the freshly emptied list.
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                productBean = gson.fromJson(result, ProductBean.class);
                progressDialog.stopProgressDialog();
                if (200 == productBean.getStatus()) {
                    // When data is null, the list is left unchanged, but the total is still
                    // checked below.
                    if (productBean.getProList().getData() != null) {
                        itemList.addAll(productBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    // Once the counter reaches the total, load-more stays off and a "not loading"
                    // footer is added. For example, with a total of 45, later replies raise the
                    // counter to 40 and then 45, and the reply after that ends the list.
                    if (mCurrentCounter >= productBean.getProList().getTotal()) {
                        //数据全部加载完毕
                        canLoadMore = false;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else if (page != 1) {
                        //成功获取更多数据
                        canLoadMore = true;
                        // For a first page there is nothing to re-arm here, because the reset
                        // already set canLoadMore to true and the counter to 20.
                        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                        mCurrentCounter = mQuickAdapter.getData().size();
                    }
                    llEmpty.setVisibility(View.GONE);
                    swipeLayout.setRefreshing(false);
                } else {
                    //没有更多数据了
                    if (400 == productBean.getStatus()) {
                        // A 400 reply to a later page ends the list with the footer and leaves
                        // canLoadMore false as loading() set it; on page one it shows the empty
                        // view instead. A status other than 200 or 400 only stops the dialog.
                        if (page != 1) {
                            mQuickAdapter.removeAllFooterView();
                            mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                            //数据全部加载完毕
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                            mQuickAdapter.addFooterView(view);
                        } else {
                            llEmpty.setVisibility(View.VISIBLE);
                        }
                        swipeLayout.setRefreshing(false);
                    }

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A stale failure is ignored in the same way, so it cannot roll back the page of a
                // newer load.
                if (reload != reloads) {
                    return;
                }
                progressDialog.stopProgressDialog();
                swipeLayout.setRefreshing(false);
                // A failed later page is rolled back and re-armed so it can be fetched again; a
                // failed first page leaves the list empty until the next refresh or sort.
                if (page != 1) {
                    page--;
                    canLoadMore = true;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initData() {
        getProductList();
        // The dialog is started after the request is sent; the reply or the request's failure stops
        // it.
        progressDialog.startProgressDialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart lets a sticky filter event posted earlier be delivered as soon as
        // the fragment starts.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        mQuickAdapter = new ProductQuickAdapter(itemList,getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        mQuickAdapter.openLoadMore(20, true);
        addHeadView();
    }

    private void addHeadView() {
        // The header is inflated against the list's parent for its layout params but is not
        // attached there, because the adapter adds it as a header row.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_good_coupon_layout, (ViewGroup) rvList.getParent(), false);
        mQuickAdapter.addHeaderView(headView);
        initHeadView();
    }

    private void initHeadView() {
        rbNewHeader = (RadioButton) headView.findViewById(R.id.rb_new_header);
        rbSellCountHeader = (RadioButton) headView.findViewById(R.id.rb_sell_count_header);
        rbPriceHeader = (RadioButton) headView.findViewById(R.id.rb_price_header);
        rbCouponHeader = (RadioButton) headView.findViewById(R.id.rb_coupon_header);
        // Each header button sets its sort code, checks the matching pinned button and reloads, so
        // both bars show the same choice.
        rbNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                rbNew.setChecked(true);
                initProductList();
            }
        });
        rbSellCountHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 3;
                rbSellCount.setChecked(true);
                initProductList();
            }
        });
        rbPriceHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                rbPrice.setChecked(true);
                initProductList();
            }
        });
        rbCouponHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                rbCoupon.setChecked(true);
                initProductList();
            }
        });
    }

    private void initProductList() {
        // A synthetic ACTION_CANCEL ends any touch gesture on the list before its contents are
        // cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter=20;
        // Emptying the list in place clears the same list object the adapter displays.
        itemList.removeAll(itemList);
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        getProductList();
    }

    /**
     * The pinned buttons mirror the header ones, setting the same sort codes and checking their
     * header counterparts; the back-to-top button only jumps to position 0.
     */
    @OnClick({R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon,R.id.iv_back_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
            case R.id.rb_new:
                sort = 0;
                rbNewHeader.setChecked(true);
                initProductList();
                break;
            case R.id.rb_sell_count:
                sort = 3;
                rbSellCountHeader.setChecked(true);
                initProductList();
                break;
            case R.id.rb_price:
                sort = 1;
                rbPriceHeader.setChecked(true);
                initProductList();
                break;
            case R.id.rb_coupon:
                sort = 2;
                rbCouponHeader.setChecked(true);
                initProductList();
                break;
        }
    }
    /**
     * Both the scroll listener and the adapter's load-more callback call this; it advances the page
     * by one only while no page is being fetched and the last page is not in.
     */
    private void loading() {//加载数据
        if (!canLoadMore) {
            return;
        }
        // The flag is cleared before the request is sent, so repeated triggers during the fetch
        // are ignored until the reply or failure sets it again.
        canLoadMore = false;
        page++;
        getProductList();
    }

    @Override
    public void onRefresh() {
        // The reset matches initProductList, apart from the touch cancel; the swipe spinner is
        // stopped by the reply or failure handler.
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter=20;
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        itemList.removeAll(itemList);
        getProductList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pager keeps this fragment and makes a new view when the page comes back, whose
        // initData loads the list again: start it afresh and drop the replies to this view.
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter=20;
        // No fetch happens here, because the new view's initData starts one.
        itemList.removeAll(itemList);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the current thread's looper runs loading() after the adapter's load-more
        // callback has returned rather than inside it.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShaiXuanEvent(ShaiXuan event) {
        // Only the fragment currently visible to the user applies the filter; the list holds
        // activity type, gold, and free-shipping flags in that order.
        if (null != event.getShaiXuan() && visibleFragmentflag) {
            // The list must hold at least three values; a shorter list throws here.
            activityType = event.getShaiXuan().get(0);
            tmGold = event.getShaiXuan().get(1);
            isFreight = event.getShaiXuan().get(2);
            initProductList();
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This flag gates onShaiXuanEvent, so hidden pages in the pager ignore filter events.
        if (isVisibleToUser) {
            //相当于Fragment的onResume
            visibleFragmentflag=true;
        } else {
            //相当于Fragment的onPause
            visibleFragmentflag=false;
        }
    }
}
