/*
 * Shows a two-column grid of products loaded 20 at a time as JSON from the product endpoint, with
 * ba set to 1 and a sort code picked by four buttons. initData fetches page 1. Later pages come
 * from loading(), called when a scroll settles near the bottom or when the adapter asks for more,
 * and each reply is appended to itemList, the list the adapter was built with. mCurrentCounter and
 * the reply's total decide when the end-of-list footer appears. Pull-to-refresh and the sort
 * buttons reset paging and bump reloads so replies to older requests are ignored.
 */
package com.zalvemex.cms_app.ui.bkb;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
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

public class BkbFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    private GridLayoutManager gridLayoutManager;
    private ProgressDialog progressDialog;
    private View emptyView;
    /**
     * One-based page number sent with each request; loading() raises it and a failed request
     * lowers it again.
     */
    private int page = 1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Item count the list is taken to hold: 20 until a later page succeeds, then the adapter's
     * data size. It drives both the scroll prefetch trigger and the end-of-list test.
     */
    private int mCurrentCounter = 20;
    private ProductQuickAdapter mQuickAdapter;
    /**
     * Sort code sent to the server: 0, 3, 1 or 2, set by the new, sell-count, price and coupon
     * buttons.
     */
    private int sort = 0;
    private ProductBean productBean;
    /**
     * The adapter is built from this same object and item clicks index into it by position, so
     * resets empty it in place rather than replace it.
     */
    private List<DataBean> itemList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.item_fragment_product;
    }

    @Override
    protected void initView(View convertView) {
        swipeLayout.setColorSchemeResources(R.color.cheng);
        swipeLayout.setOnRefreshListener(this);
        // Inflated once without being attached; shown only when the first page comes back with
        // status 400.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        progressDialog = new ProgressDialog(getActivity());
        initAdapter();
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set when the user scrolls near the end; the fetch waits until the scroll settles to
            // idle, and then the flag is cleared.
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

                // With mCurrentCounter at 20, a last visible position of 14 or more counts as near
                // the end.
                if (lastVisibleItemPosition >= mCurrentCounter - 6) {
                    isLastRow = true;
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
                intent.putExtra("id", itemList.get(i).getTaobaoId());
                // Only an exactly empty video URL sends isVideo 0; any other value, null included,
                // sends 1.
                if ("".equals(itemList.get(i).getVideoUrl())) {
                    intent.putExtra("isVideo", 0);
                } else {
                    intent.putExtra("isVideo", 1);
                }
                startActivity(intent);
            }
        });
    }

    private void getProductList() {
        RequestParams params = new RequestParams("http://newapi.cms.example/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("ba", "1");
        params.addBodyParameter("per", "20");
        params.addBodyParameter("page", page + "");
        // Snapshot of reloads at send time. Each callback compares it with the current value and
        // does nothing if a refresh, sort change or view teardown happened since.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                productBean = gson.fromJson(result, ProductBean.class);
                progressDialog.stopProgressDialog();
                if (200 == productBean.getStatus()) {
                    if (productBean.getProList().getData() != null) {
                        itemList.addAll(productBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                    }

                    // This test sees the count from before this reply's items, because
                    // mCurrentCounter is raised only below. With a total of 45, pages 2 and 3
                    // raise it to 40 and 45, and the footer appears when page 4 returns. A first
                    // page whose total is 20 or less ends the list at once.
                    if (mCurrentCounter >= productBean.getProList().getTotal()) {
                        canLoadMore = false;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(noDataView);
                    } else {
                        // On page 1, canLoadMore is already true from the reset and the counter
                        // stays at 20.
                        if (page != 1) {
                            canLoadMore = true;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                            mCurrentCounter = mQuickAdapter.getData().size();
                        }
                    }
                    swipeLayout.setRefreshing(false);
                } else if (400 == productBean.getStatus()) {
                    // A 400 on a later page is read as no more data. canLoadMore stays false from
                    // loading(), so no further page is requested until a reset.
                    if (page != 1) {
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View noDataView = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(noDataView);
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
                // A failed later page is rolled back so the next attempt asks for the same page
                // again.
                if (page != 1) {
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

    @Override
    protected void initData() {
        // Loads page 1 with the default sort; the progress dialog is stopped by the first current
        // reply or error.
        getProductList();
        progressDialog.startProgressDialog(getActivity());
    }

    private void initAdapter() {
        mQuickAdapter = new ProductQuickAdapter(itemList, getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        mQuickAdapter.openLoadMore(20, true);
    }

    private void initProductList() {
        // Cancels any touch gesture in progress on the list before its contents are cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter = 20;
        // removeAll with the list itself empties it while keeping the object shared with the
        // adapter.
        itemList.removeAll(itemList);
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        getProductList();
    }

    @OnClick({R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon,R.id.iv_back_top})
    public void onClick(View view) {
        switch (view.getId()) {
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
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
        }
    }

    /**
     * The canLoadMore guard keeps to one next-page request in flight. A success with more to come,
     * or a failure, reopens it.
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
    public void onLoadMoreRequested() {
        // Posts loading() to the current thread's message queue with no delay, so it runs after
        // the adapter's callback returns rather than inside it.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that arrive after the view is gone are dropped.
        reloads++;
    }

    @Override
    public void onRefresh() {
        // Same reset as initProductList minus the touch cancel, started by the pull gesture; the
        // request callbacks stop the spinner.
        page = 1;
        canLoadMore = true;
        reloads++;
        mCurrentCounter = 20;
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        itemList.removeAll(itemList);
        getProductList();
    }
}
