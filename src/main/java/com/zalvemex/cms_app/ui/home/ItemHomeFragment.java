/*
 * Shows one category's products as a two-column grid, loaded 20 at a time from an HTTP endpoint,
 * with sort buttons, pull-to-refresh and a back-to-top button. Each reply is parsed with Gson and
 * appended to itemList, the list ProductQuickAdapter draws from, so the fragment changes that list
 * and then notifies the adapter. Further pages are asked for both by a scroll listener near the
 * end and by the adapter's load-more callback. Both go through loading(), and canLoadMore stops it
 * from asking again while a page is pending. Sorting, refreshing and destroying the view reset the
 * paging state and raise reloads, so replies to older requests are ignored.
 */
package com.zalvemex.cms_app.ui.home;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ItemHomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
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
    @BindView(R.id.rg_hide)
    RadioGroup rgHide;
    /**
     * 1-based page number sent with each request; loading() raises it before asking, onError gives
     * a failed later page back, and every reset puts it back to 1.
     */
    private int page = 1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Category id read from the arguments in initView and sent with every request; without
     * arguments getArguments() returns null and initView throws.
     */
    private int cid;
    private ProductQuickAdapter mQuickAdapter;
    /**
     * Item count used for the near-end scroll test and for detecting the last page; it starts at
     * 20, the page size, and is raised to the adapter's data size only after a later page that did
     * not end the list.
     */
    private int mCurrentCounter = 20;
    private ProductBean productBean;
    private GridLayoutManager gridLayoutManager;
    private View emptyView;
    /**
     * Sort code sent with each request, set by onClick: 0 for rb_new, 3 for rb_sell_count, 1 for
     * rb_price, 2 for rb_coupon.
     */
    private int sort = 0;
    private ProgressDialog progressDialog;
    /**
     * The very list handed to ProductQuickAdapter in initAdapter, so it is filled and emptied in
     * place; replacing the instance would leave the adapter on the old one.
     */
    private List<DataBean> itemList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.item_fragment_product;
    }

    @Override
    protected void initView(View convertView) {
        cid = getArguments().getInt("cid");
        progressDialog = new ProgressDialog(getActivity());
        // Inflated against the list's parent only for its layout params, not attached; it becomes
        // the adapter's empty view when the first page comes back with status 400.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);
        swipeLayout.setColorSchemeResources(R.color.cheng);
        swipeLayout.setOnRefreshListener(this);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        initAdapter();
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isLastRow = false;//设置标志位

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A page is asked for only when scrolling has stopped after the end came near, not
                // on every scroll event; clearing the flag makes that stop ask once.
                if (isLastRow && newState == RecyclerView.SCROLL_STATE_IDLE) {//如果滑到最后一行，并且为停止状态
                    loading();
                    isLastRow = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Near the end means the last visible position reaches mCurrentCounter - 6: with
                // 20 items that is position 14, the last three rows of two columns.
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                //判断是否是最后一行的条件
                if (lastVisibleItemPosition >= mCurrentCounter - 6)
                    isLastRow = true;

                // The back-to-top button shows once the first visible position is 10 or more, that
                // is from the sixth row down.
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
                // Position i indexes itemList directly; isVideo is 0 only when the video URL
                // equals the empty string, and 1 for anything else.
                intent.putExtra("id", itemList.get(i).getTaobaoId());//商品id
                //判断是否有视频
                if ("".equals(itemList.get(i).getVideoUrl())) {
                    intent.putExtra("isVideo", 0);
                } else {
                    intent.putExtra("isVideo", 1);
                }
                startActivity(intent);
            }
        });
    }

    //获取商品列表数据
    private void getProductList() {

        RequestParams params = new RequestParams("http://newapi.shop-backend.example/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("cid", cid + "");
        params.addBodyParameter("per", "20");
        params.addBodyParameter("page", page + "");

        // Captures the reload count at send time; any reset after this raises reloads, and both
        // callbacks then drop the reply.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }

                Gson gson = new Gson();
                productBean = gson.fromJson(result, ProductBean.class);
                // A reply with a status other than 200 or 400 only stops the dialog, so the
                // refresh indicator stays on and, after a later page, canLoadMore stays false.
                progressDialog.stopProgressDialog();
                if (200 == productBean.getStatus()) {
                    if (productBean.getProList().getData() != null) {
                        itemList.addAll(productBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    //如果当前条目数大于服务器最大条目数就不再刷新
                    if (mCurrentCounter >= productBean.getProList().getTotal()) {
                        // The end test uses the count from before this reply's items: with a total
                        // of 20 the first page ends it (20 >= 20); with 45, pages 2 and 3 raise
                        // the count to 40 and 45, and a status-200 reply to page 4 ends it.
                        // canLoadMore is left false, the adapter's load-more is turned off and a
                        // not_loading footer is added.
                        canLoadMore = false;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        // For the first page the counter stays at 20 and the load-more state stays
                        // as the reset left it.
                        if (page != 1) {
                            canLoadMore = true;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                            mCurrentCounter = mQuickAdapter.getData().size();
                        }
                    }
                    swipeLayout.setRefreshing(false);
                } else if (400 == productBean.getStatus()) {
                    // Status 400 ends a later page with the not_loading footer (canLoadMore stays
                    // false from loading()), but shows the empty view when it answers the first
                    // page.
                    if (page != 1) {
                        mQuickAdapter.removeAllFooterView();
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        mQuickAdapter.setEmptyView(emptyView);
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (reload != reloads) {
                    return;
                }
                progressDialog.stopProgressDialog();
                swipeLayout.setRefreshing(false);
                // A failed later page is given back and the next scroll to the end asks for it
                // again (notifying the adapter here would rebind the last row, which asks at once,
                // over and over while offline).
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
        progressDialog.startProgressDialog(getActivity());
    }


    private void initAdapter() {
        mQuickAdapter = new ProductQuickAdapter(itemList, getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        mQuickAdapter.openLoadMore(20, true);
    }

    //初始化商品列表包括点击排序更新商品列表
    private void initProductList() {
        // A synthetic ACTION_CANCEL ends any touch gesture in progress on the list before its data
        // is cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Same reset as onRefresh: page 1, paging allowed, reloads raised so replies for the old
        // sort are dropped, counter back to the page size.
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter = 20;
        // Passing the list itself to removeAll empties it in place, keeping the instance the
        // adapter shares.
        itemList.removeAll(itemList);
        mQuickAdapter.removeAllFooterView();
        // Turns the adapter's load-more back on in case the previous list had reached its end.
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        getProductList();
    }

    @OnClick({R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon, R.id.iv_back_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_new://最新
                sort = 0;
                initProductList();
                break;
            case R.id.rb_sell_count://销量
                sort = 3;
                initProductList();
                break;
            case R.id.rb_price: //价格
                sort = 1;
                initProductList();
                break;
            case R.id.rb_coupon://优惠券
                sort = 2;
                initProductList();
                break;
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * canLoadMore goes false before the request and returns to true only after a later page that
     * is not the last, after onError, or on a reset; from page 1 a call asks for page 2, and
     * further calls return at once until that reply.
     */
    private void loading() {
        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        page++;
        getProductList();
    }

    @Override
    public void onRefresh() {
        // Does the same reset as initProductList, but without cancelling touches or showing the
        // dialog; the reply or error clears the refresh indicator.
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter = 20;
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
        mCurrentCounter = 20;
        itemList.removeAll(itemList);
    }

    @Override
    public void onLoadMoreRequested() {
        // A Handler made on this thread posts loading() with zero delay, so it runs after the
        // adapter's callback has returned rather than inside it.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }
}
