/*
 * Shows product search results with their coupon data in a paged list for a query received over
 * EventBus, and opens a coupon link when a row's button is tapped. A sticky SuperFind event or a
 * sort-tab click clears the list and calls getCommonInfo. That method parses the HTTP reply and
 * hands it to mHandler as message 1 (blocked), 2 (failed) or 3 (rows appended). The load-more
 * callback pulls the next page until the loaded row count reaches the result total the server
 * reports. Each request captures the reloads counter, so replies to requests sent before the
 * latest reset are ignored.
 */
package com.zalvemex.cms_app.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.SuperFind;
import com.zalvemex.cms_app.bean.coupon_link_erheyi.CouponLinkErheyi;
import com.zalvemex.cms_app.bean.query_coupon.ProductCouponBean;
import com.zalvemex.cms_app.bean.query_coupon.QueryCouponBean;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;
import com.zalvemex.cms_app.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AllSearchFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private QueryAllQuickAdapter mQuickAdapter;
    private View emptyView;
    /**
     * Backing rows of the adapter, which receives this list at construction; it is cleared on each
     * reset and extended by message 3 of mHandler.
     */
    List<ProductCouponBean> productCouponBeanList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private String tbTmId;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.sv_gone)
    ScrollView svGone;
    @BindView(R.id.rb_zong)
    RadioButton rbZong;
    @BindView(R.id.rb_sell_count)
    RadioButton rbSellCount;
    @BindView(R.id.rb_tm)
    RadioButton rbTm;
    @BindView(R.id.rb_coupon)
    RadioButton rbCoupon;
    private QueryCouponBean queryCouponBean;
    private ProgressDialog progressDialog;
    /**
     * Page number sent as toPage; reset to 1 by every reload and incremented by loading.
     */
    private int page = 1;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    //0->综合,1->销量,2->天猫,3->优惠券
    private int order;

    /**
     * Rows loaded so far, compared with the reported result total to decide whether another page
     * is needed; reset to 20, one page, on each reload.
     */
    private int mCurrentCounter = 20;
    /**
     * True until onDestroy; message 3 checks it before touching the list.
     */
    private boolean finishFlag = true;
    private DecimalFormat df;
    private Intent intent;
    /**
     * Item id of the last tapped row, read by getErHeYiCouponLink when it builds its request.
     */
    private String tbId = "";
    private CouponLinkErheyi couponLinkErheyi;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    protected void initView(View rootView) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Inflated once and shown by message 2 when a search fails or returns a non-OK status.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);
        rvList.setLayoutManager(linearLayoutManager);
        initAdapter();
        mQuickAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_get_coupon:
                        // Kept in a field because getErHeYiCouponLink reads tbId rather than
                        // taking a parameter.
                        tbId = productCouponBeanList.get(position).getTbId();
                        getErHeYiCouponLink();
                        break;
                }
            }
        });
        progressDialog = new ProgressDialog(getActivity());
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first visible row index is 6 or more,
                // i.e. the seventh row is at the top, and hides again above that.
                if (linearLayoutManager.findFirstVisibleItemPosition() >= 6) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Requests the coupon link for tbId. If the parsed statusCode is 200 it opens the returned
     * link; any other status, or a network error, shows a failure toast. Cancel and finish need no
     * handling.
     */
    private void getErHeYiCouponLink() {
        RequestParams rp = new RequestParams("http://newapi.tkjidi.com/api/tkcms/yhqpin_act");
        rp.addBodyParameter("taobao_id", tbId);
        rp.addBodyParameter("userid", "YOUR_USER_ID");
        rp.addBodyParameter("activity_id", "");
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                couponLinkErheyi = gson.fromJson(result, CouponLinkErheyi.class);
                if (200 == couponLinkErheyi.getStatusCode()) {
                    jumpErHeYi(couponLinkErheyi.getData().getCouponLike());
                } else {
                    Utils.showToast(getActivity(), "获取优惠券链接失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.showToast(getActivity(), "获取优惠券链接失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initAdapter() {
        mQuickAdapter = new QueryAllQuickAdapter(R.layout.item_search_coupon, productCouponBeanList, getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        // Passes 20, the same page size that getCommonInfo asks for as perPageSize.
        mQuickAdapter.openLoadMore(20, true);
    }

    /**
     * Builds a search request for the given page, adding extra parameters that depend on order. 0
     * adds an empty shopTag, 1 also sets queryType and sortType, 2 sets the b2c flag and shopTag,
     * and 3 sets dpyhq, queryType and shopTag. Replies are forwarded to mHandler instead of being
     * handled here.
     */
    private void getCommonInfo(String search, int page) {
        RequestParams rp = new RequestParams("http://pub.alimama.com/items/search.json");
        rp.addBodyParameter("q", search);
        rp.addBodyParameter("toPage", page + "");
        rp.addBodyParameter("perPageSize", "20");
        rp.addBodyParameter("auctionTag", "");
        if (order == 0) {
            rp.addBodyParameter("shopTag", "");
        }
        if (order == 1) {
            rp.addBodyParameter("shopTag", "");
            rp.addBodyParameter("queryType", "0");
            rp.addBodyParameter("sortType", "9");
        }
        if (order == 2) {
            rp.addBodyParameter("b2c", "1");
            rp.addBodyParameter("shopTag", "b2c");
        }
        if (order == 3) {
            rp.addBodyParameter("dpyhq", "1");
            rp.addBodyParameter("queryType", "0");
            rp.addBodyParameter("shopTag", "dpyhq");
        }
        // Captures the reset count at send time; if the list is reset before the reply arrives,
        // reloads has moved on and both callbacks drop the reply. E.g. a request sent with reloads
        // 3 is ignored if a tab tap has made it 4.
        final int reload = reloads;
        x.http().get(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                // A reply with an HTML script body or the access-limited text is a blocked page,
                // not JSON, so it is checked before parsing.
                if (result.contains("<body><script type=\"text/javascript\">") || result.contains("亲，访问受限了")) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // Stored in a field because message 3 and onLoadMoreRequested both read it
                    // later.
                    queryCouponBean = gson.fromJson(result, QueryCouponBean.class);
                    if (queryCouponBean.getData().getHead().getStatus().equals("OK")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (reload != reloads) {
                    return;
                }
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Applies a search reply to the UI on the looper of the thread that created the fragment.
     * Message 1 stops the progress dialog and toasts that access is limited. Message 2 shows the
     * empty view. Message 3 turns each result into a ProductCouponBean row and appends it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressDialog.stopProgressDialog();
                    Utils.showToast(getActivity(), "访问受限,稍后再试", Toast.LENGTH_LONG);
                    break;
                case 2:
                    progressDialog.stopProgressDialog();
                    mQuickAdapter.setEmptyView(emptyView);
                    mQuickAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    progressDialog.stopProgressDialog();
                    if (finishFlag) {//判断界面是否销毁
                        // The pattern always prints two decimals and at least one integer digit,
                        // e.g. 0.5 becomes 0.50.
                        df = new DecimalFormat("######0.00");
                        for (int i = 0; i < queryCouponBean.getData().getPageList().size(); i++) {
                            // The price after the coupon is the discounted price minus the coupon
                            // amount, e.g. 39.9 - 10 gives 29.90 once formatted.
                            Double quanHou = queryCouponBean.getData().getPageList().get(i).getZkPrice() - queryCouponBean.getData().getPageList().get(i).getCouponAmount();
                            ProductCouponBean productCouponBean = new ProductCouponBean();
                            productCouponBean.setPictUrl(queryCouponBean.getData().getPageList().get(i).getPictUrl());
                            productCouponBean.setTitle(queryCouponBean.getData().getPageList().get(i).getTitle());
                            productCouponBean.setZkPrice("" + df.format(queryCouponBean.getData().getPageList().get(i).getZkPrice()));
                            productCouponBean.setQhPrice("" + df.format(quanHou));
                            productCouponBean.setCouponAmount("" + queryCouponBean.getData().getPageList().get(i).getCouponAmount());
                            productCouponBean.setTbId("" + queryCouponBean.getData().getPageList().get(i).getAuctionId());
                            productCouponBean.setBiz30day("" + queryCouponBean.getData().getPageList().get(i).getBiz30day());
                            productCouponBeanList.add(productCouponBean);
                        }
                        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                        // Counts the rows now held by the adapter; onLoadMoreRequested compares
                        // this against the result total.
                        mCurrentCounter = mQuickAdapter.getData().size();
                    }
                    break;
            }
        }
    };
    private String search = "";

    @Override
    public void onLoadMoreRequested() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mCurrentCounter >= queryCouponBean.getData().getHead().getDocsfound()) {
                    mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                    mQuickAdapter.addFooterView(view);
                } else {
                    loading();
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    private void loading() {
        // Advances page before requesting, so the reply appends the next page's rows.
        page++;
        getCommonInfo(search, page);
    }

    @Override
    protected void initData() {

    }

    /**
     * Sticky, so a query posted before the fragment registers in onStart is still delivered; runs
     * on the main thread because it touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SuperFind superFind) {
        // A null message leaves the current results unchanged.
        if (superFind.getMsg() != null) {
            svGone.setVisibility(View.GONE);
            search = superFind.getMsg();
            // Restores the default order and first page and checks their tab. It then clears the
            // rows and bumps reloads, so replies to the previous query are dropped before the new
            // request goes out.
            order = 0;
            page = 1;
            mCurrentCounter = 20;
            rbZong.setChecked(true);
            productCouponBeanList.removeAll(productCouponBeanList);
            reloads++;
            mQuickAdapter.removeAllFooterView();
            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
            progressDialog.startProgressDialog(getActivity());
            getCommonInfo(search, page);
        }
    }

    private void jumpErHeYi(String couponLike) {
        // Opens the link in the installed client's browser activity through an explicit class
        // name; otherwise it opens GetCouponNewActivity with the link as the url extra.
        if (isTaoBaoClientAvailable(getActivity())) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(couponLike);
            intent.setData(content_url);
            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
            startActivity(intent);
        } else {
            intent = new Intent(getActivity(), GetCouponNewActivity.class);
            intent.putExtra("url", couponLike);
            startActivity(intent);
        }
    }

    /**
     * 判断手机是否有对应客户端
     */
    public static boolean isTaoBaoClientAvailable(Context context) {
        // Scans every installed package name for an exact match; returns false if the package list
        // is null.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.taobao.taobao")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Back-to-top scrolls to row 0. Each sort tab first resets the list, then sets order before
     * requesting, because getCommonInfo reads order when it builds its parameters.
     */
    @OnClick({R.id.rb_zong, R.id.rb_sell_count, R.id.rb_tm, R.id.rb_coupon, R.id.iv_back_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
            case R.id.rb_sell_count:
                initProductList();
                order = 1;
                getCommonInfo(search, page);
                break;
            case R.id.rb_coupon:
                initProductList();
                order = 3;
                getCommonInfo(search, page);
                break;
            case R.id.rb_zong:
                initProductList();
                order = 0;
                getCommonInfo(search, page);
                break;
            case R.id.rb_tm:
                initProductList();
                order = 2;
                getCommonInfo(search, page);
                break;
        }
    }

    /**
     * Resets paging and rows for a new sort without changing search or order.
     */
    private void initProductList() {
        // Sends a cancel event so that any touch gesture in progress on the list ends before its
        // rows are cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        mCurrentCounter = 20;
        productCouponBeanList.removeAll(productCouponBeanList);
        // Invalidates replies to every request sent before this reset.
        reloads++;
        // Removes the no-more footer added when the previous results ran out.
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        progressDialog.startProgressDialog(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events are delivered only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finishFlag = false;
    }
}
