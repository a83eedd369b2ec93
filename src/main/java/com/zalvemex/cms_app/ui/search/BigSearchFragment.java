/*
 * Shows a paged, filterable product search list. A sticky SuperFind event, a filter tap or a sort
 * tap resets paging and calls getProductList. Its reply is parsed with Gson, appended to itemList
 * and shown through QuerybigQuickAdapter. Reaching the end of the list makes the adapter call
 * onLoadMoreRequested, which bumps page and requests the next 20 rows with the same term, filters
 * and sort. Every reset clears itemList and increments reloads before sending, so replies to
 * earlier requests are discarded. Events are delivered only between onStart and onStop.
 */
package com.zalvemex.cms_app.ui.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.SuperFind;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BigSearchFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.sv_gone)
    ScrollView svGone;
    @BindView(R.id.rb_new)
    RadioButton rbNew;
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
     * 1-based page sent with each request; every new search or filter change resets it to 1, and
     * only loading() increments it.
     */
    private int page = 1;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Row count compared with the server total to decide when paging ends; it starts at the page
     * size 20, and on later pages it catches up to the adapter's row count after each reply.
     */
    private int mCurrentCounter = 20;

    private QuerybigQuickAdapter mQuickAdapter;
    private DecimalFormat df;
    private int sort = 0;
    private int activityType = 0;
    private int tmGold = 0;
    private int isFreight = 0;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog;
    private Intent intent;
    private View emptyView;
    private ProductBean productBean;
    private List<DataBean> itemList = new ArrayList<>();
    /**
     * Cleared in onDestroy so a reply that arrives after the fragment is destroyed changes
     * nothing.
     */
    private boolean finishFlag = true;
    /**
     * Current search term, sent as parameter k; it stays empty until a SuperFind event with a
     * message arrives, and filter, sort and load-more requests reuse it.
     */
    private String search = "";
    private String tbTmId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_big;
    }

    @Override
    protected void initView(View view) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);
        rvList.setLayoutManager(linearLayoutManager);
        initAdapter();
        progressDialog = new ProgressDialog(getActivity());
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row is at index 6 or
                // later: it shows at 6 and hides again when scrolling back to 5.
                if (linearLayoutManager.findFirstVisibleItemPosition() >= 6) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });

        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                intent.putExtra("id", itemList.get(position).getTaobaoId());
                // A null or empty video URL sends isVideo 0 and anything else sends 1; the adapter
                // uses the same test to show the play button.
                if (itemList.get(position).getVideoUrl() == null || "".equals(itemList.get(position).getVideoUrl())) {
                    intent.putExtra("isVideo", 0);   //非视频
                } else {
                    intent.putExtra("isVideo", 1);   //视频
                }
                startActivity(intent);
            }
        });
    }


    private void initAdapter() {
        mQuickAdapter = new QuerybigQuickAdapter(R.layout.item_search_coupon, itemList, getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        // 开启上拉加载，每页20条
        mQuickAdapter.openLoadMore(mCurrentCounter, true);
    }


    /**
     * Requests one page for the term with the current sort and filter fields; the reply appends
     * rows instead of replacing them, so a caller that starts over must clear itemList first.
     */
    private void getProductList(String search) {
        RequestParams params = new RequestParams("http://newapi.product-service.example/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("k", search);
        params.addBodyParameter("activity_type", activityType + "");
        params.addBodyParameter("tm_gold", tmGold + "");
        params.addBodyParameter("is_freight", isFreight + "");
        params.addBodyParameter("per", "20");//分页, 20条数据
        params.addBodyParameter("page", "" + page);
        // Taken at send time and checked by both onSuccess and onError.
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
                // Status 200 appends the page and decides whether more pages remain; status 400
                // ends paging, or shows the empty view on the first page; any other status only
                // hides the progress dialog.
                if (finishFlag) {
                    if (200 == productBean.getStatus()) {
                        if (productBean.getProList().getData() != null) {
                            itemList.addAll(productBean.getProList().getData());
                            mQuickAdapter.notifyDataSetChanged();
                        }
                        // Paging ends and a no-more footer is added once the counter reaches the
                        // total. With a total of 45, page 1 leaves the counter at 20, page 2 sets
                        // it to 40 and page 3 sets it to 45. The page 4 reply then ends paging,
                        // because each check uses the counter from before that reply's update.
                        if (mCurrentCounter >= productBean.getProList().getTotal()) {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                            mQuickAdapter.addFooterView(view);
                        } else {
                            // The first page leaves the counter at 20 and keeps the load-more
                            // state the reset set; only later pages re-enable load-more and resync
                            // the counter.
                            if (page != 1) {
                                mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                                mCurrentCounter = mQuickAdapter.getData().size();
                            }
                        }
                    } else if (400 == productBean.getStatus()) {
                        if (page != 1) {
                            mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                            mQuickAdapter.addFooterView(view);
                        } else {
                            mQuickAdapter.setEmptyView(emptyView);
                            mQuickAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (reload != reloads) {
                    return;
                }
                progressDialog.stopProgressDialog();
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
    public void onLoadMoreRequested() {
        // Posting an empty message with no delay runs loading() on a later pass of the main
        // looper, not inside the adapter's own callback.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        };
        handler.sendEmptyMessageDelayed(0, 0);
    }

    private void loading() {

        /**
         * 上拉加载数据，重新请求接口
         */
        page++;
        // Uses the page just incremented above, so the reply takes the later-page branches.
        getProductList(search);

    }

    @Override
    protected void initData() {

    }

    /**
     * 搜一搜的event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SuperFind event) {
        // The subscription is sticky, so each registration in onStart delivers the last posted
        // SuperFind again and reruns that search. A non-null message resets the sort to newest and
        // paging to page 1, but the filter fields keep their last values.
        if (event.getMsg() != null) {
            svGone.setVisibility(View.GONE);
            search = event.getMsg();
            sort = 0;
            page = 1;
            mCurrentCounter = 20;
            rbNew.setChecked(true);
            // Empties the list in place; the adapter was built on this same list object and item
            // clicks index into it.
            itemList.removeAll(itemList);
            reloads++;
            mQuickAdapter.removeAllFooterView();
            progressDialog.startProgressDialog(getActivity());
            // Re-enables load-more, which an earlier search may have turned off at its last page;
            // removeAllFooterView above drops the no-more footer added at the same time.
            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
            getProductList(search);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers the sticky search event; unregistering in onStop stops
        // delivery while the fragment is not started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initProductList() {
        // A synthetic ACTION_CANCEL ends any touch gesture the list is tracking before its rows
        // are cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        mCurrentCounter = 20;
        itemList.removeAll(itemList);
        reloads++;
        progressDialog.startProgressDialog(getActivity());
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        // Recomputes the filter fields from the checkboxes just before they are sent.
        cbCheckedMechod();
        getProductList(search);
    }

    /**
     * A filter tap first unchecks the other box of its exclusive pair (tqg with jhs, tm with jpmj)
     * and then reloads; the sort buttons map new to 0, price to 1, coupon to 2 and sell count to
     * 3.
     */
    @OnClick({R.id.cb_tqg, R.id.cb_jhs, R.id.cb_tm, R.id.cb_jpmj, R.id.cb_yfx
            , R.id.iv_back_top, R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_tqg:
                if (cbTqg.isChecked()) {
                    cbJhs.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_jhs:
                if (cbJhs.isChecked()) {
                    cbTqg.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_tm:
                if (cbTm.isChecked()) {
                    cbJpmj.setChecked(false);
                }
                cbCheckedMechod();
                initProductList();
                break;
            case R.id.cb_jpmj:
                if (cbJpmj.isChecked()) {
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
            default:
                break;

        }
    }

    /**
     * 筛选item的点击事件
     */
    private void cbCheckedMechod() {
        // Maps the checkboxes to request codes: activityType and tmGold are 1 or 2 for the checked
        // box of each pair and 0 when neither is checked, and isFreight is 1 or 0. If both boxes
        // of a pair are checked, the later test wins and the code is 2.
        if (cbTqg.isChecked()) {
            activityType = 1;
        }
        if (cbJhs.isChecked()) {       //聚划算
            activityType = 2;
        }
        if (!cbTqg.isChecked() && !cbJhs.isChecked()) { //都不选
            activityType = 0;
        }
        if (cbTm.isChecked()) {       //天猫商品
            tmGold = 1;
        }
        if (cbJpmj.isChecked()) {
            tmGold = 2;
        }
        if (!cbTm.isChecked() && !cbJpmj.isChecked()) { //都不选
            tmGold = 0;
        }
        if (cbYfx.isChecked()) {  //包邮
            isFreight = 1;
        } else {
            isFreight = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishFlag = false;
    }
}
