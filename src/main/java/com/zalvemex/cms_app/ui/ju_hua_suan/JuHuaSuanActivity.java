/*
 * Shows a paged list of deal products fetched from a server and filtered by type, sort order,
 * direction, category and flagship flag. The filter controls and category tabs sit in a header row
 * of the RecyclerView. initView picks the starting type from the launching intent and sends the
 * first request. Each filter or tab change goes through initParams, which clears the list, resets
 * paging and fetches page 1 again. Scrolling near the end, or the adapter's load-more callback,
 * goes through loading(), which asks for the next page. Replies append to itemList, which the
 * adapter shows, and a reload counter makes replies from an earlier filter state be ignored.
 */
package com.zalvemex.cms_app.ui.ju_hua_suan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.class_list.ClassNameBean;
import com.zalvemex.cms_app.bean.class_list.ClasslistBean;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;
import com.zalvemex.cms_app.bean.ju_hua_suan.JuHuaSuanBean;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;
import com.zalvemex.cms_app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Both listener interfaces lead to the same two paths: onRefresh reloads through initParams, and
 * onLoadMoreRequested pages through loading().
 */
public class JuHuaSuanActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    /**
     * Kept as a field so the scroll listener can read the first and last visible positions from
     * it.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Built over itemList, and itemList is only changed in place (addAll, removeAll) and never
     * reassigned, so the adapter keeps showing the same list object.
     */
    private JuHuaSuanQuickAdapter mQuickAdapter;
    private View headView;

    /**
     * Set by the category reply and read later by mHandler on the main thread.
     */
    private ClassNameBean classNameBean;
    private JuHuaSuanBean juHuaSuanBean;

    //顶部分类标签的数据
    private List<ClasslistBean> classlist = new ArrayList<>();
    /**
     * Holds every product loaded so far for the current filter, page after page; initParams
     * empties it before page 1 is fetched again.
     */
    private List<DataBean> itemList = new ArrayList<>();
    private ProgressDialog progressDialog;

    /**
     * 1-based page number sent to the server: loading() adds one before the request, initParams
     * resets it to 1, and a failed request after page 1 takes the increment back.
     */
    private int page = 1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Item count the scroll listener measures against: a load is armed once the last visible
     * position reaches this value minus 6. It starts at 20 and is reset to 20 on each reload;
     * after a non-final page beyond the first it becomes the adapter's data size, so with 40 items
     * the load point is position 34.
     */
    private int mCurrentCounter = 20;
    private int sort = 0;
    /**
     * Sent as the selected tab's index, not as a field of ClasslistBean, so the class at list
     * index i is requested as i + 1.
     */
    private int cid = 0;
    /**
     * Only the flagship button sets 1; every other filter button and the tab listener keep or
     * reset it to 0.
     */
    private int flagship = 0;
    private String type = "ju";
    private String px = "asc";

    /**
     * Each flag records which direction the button's next click picks. Sales and coupon go to desc
     * when the flag is 0, price goes to asc when its flag is 0, and a flag of 1 makes the next
     * click pick the opposite direction.
     */
    private int rbSellCountFlag = 0;
    private int rbCouponFlag = 0;
    private int rbPriceFlag = 0;

    /**
     * Looked up from the header view in initHeadView, so they are null until initAdapter has run.
     */
    private RadioButton rbJhs;
    private RadioButton rbTqg;
    private RadioButton rbRqb;
    private RadioButton rbNew;
    private RadioButton rbEnd;
    private RadioButton rbSellCount;
    private RadioButton rbCoupon;
    private RadioButton rbPrice;
    private RadioButton rbQjd;


    /**
     * Arrow icons drawn to the right of the three sort buttons: no order, descending, ascending.
     */
    private Drawable pxNo;
    private Drawable pxDesc;
    private Drawable pxAsc;

    private TabLayout tab;

    /**
     * Initial tab titles from resources; once the category reply arrives, every tab after the
     * first is replaced.
     */
    private String[] tabNames;
    private Intent intent;
    private String jumptype;

    @Override
    public int getLayoutID() {
        return R.layout.activity_ju_hua_suan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = getIntent();
        // A missing extra gives null here, which matches none of the branches below and leaves the
        // defaults (type ju, sort 0, px asc).
        jumptype = intent.getStringExtra("jumptype");

        swipeLayout.setColorSchemeResources(R.color.cheng);
        swipeLayout.setOnRefreshListener(this);

        progressDialog = new ProgressDialog(this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvList.setLayoutManager(linearLayoutManager);

        // Must come before the jumptype branch, because it inflates the header and finds the radio
        // buttons that the branch checks.
        initAdapter();

        // setChecked does not fire the buttons' click listeners, so these branches only set fields
        // and icons, and the single request below uses them.
        if ("jhs".equals(jumptype)) {
            type = "ju";
            rbJhs.setChecked(true);
        } else if ("tqg".equals(jumptype)) {
            type = "tqg";
            rbTqg.setChecked(true);
        } else if ("rqb".equals(jumptype)) {
            type = "hot";
            rbRqb.setChecked(true);
        } else if ("more".equals(jumptype)) {
            type = "ju";
            rbJhs.setChecked(true);
            sort = 2;
            rbCoupon.setChecked(true);
            rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxDesc, null);
            px = "desc";
            rbCouponFlag = 1;
        }
        //页面初始化的时候 初始化商品为加载一次
        getJuHuaSuanProduct();
        // The dialog is started after the request is sent. The reply or a failure stops it.
        progressDialog.startProgressDialog(this);

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set while scrolling and used up once scrolling stops, so a page load waits until the
            // list comes to rest near its end.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // loading() ignores the call while a page is already being fetched, so this
                // trigger and onLoadMoreRequested cannot both start a request for the same page.
                if (isLastRow && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loading();
                    isLastRow = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //判断是否是最后一条记录
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // With the starting value 20, reaching position 14 or later arms the load.
                if (lastVisibleItemPosition >= mCurrentCounter - 6) {
                    isLastRow = true;
                }
                // The back-to-top button shows once six or more rows have scrolled off the top.
                if (firstVisibleItemPosition >= 6) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });

        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {


                Intent intent = new Intent(JuHuaSuanActivity.this,ProductInfoActivity.class);

                // The position passed to the listener is used directly as an index into itemList.
                intent.putExtra("id",itemList.get(i).getTaobaoId());

                // Only an exactly empty video URL sends isVideo 0; any other value, null included,
                // sends 1.
                if ("".equals(itemList.get(i).getVideoUrl())) {
                    intent.putExtra("isVideo",0);
                }else{
                    intent.putExtra("isVideo",1);
                }

                startActivity(intent);

            }
        });
    }

    /**
     * Builds a GET request from the current filter fields and page. The reply is merged into
     * itemList, and the method updates the adapter's paging state, the footer, the empty view and
     * the spinners.
     */
    private void getJuHuaSuanProduct() {
        //传入服务器的数据
        //sort(0：最新；1：价格；2：优惠券；3：销量；4：即将结束)
        //px（asc:升序；desc:降序）
        //cid（分类，0=全部）
        //flagship (0:非旗舰店 1:旗舰店)
        //type (ju:聚划算，tqg:淘抢购，hot:热抢榜)
        //per(每页数量)
        //page页码
        RequestParams params = new RequestParams("http://newapi.backend.example/api/tkcms/ju");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("px", px);
        params.addBodyParameter("cid", cid + "");
        params.addBodyParameter("flagship", flagship + "");
        params.addBodyParameter("type", type);
        // 20 per page must match openLoadMore(20) and the reset value of mCurrentCounter, or the
        // scroll listener's load point drifts.
        params.addBodyParameter("per", "20");
        params.addBodyParameter("page", page + "");


        // Snapshot of the reload counter at send time; if initParams or onDestroy has bumped the
        // counter when the reply arrives, the reply is discarded.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                juHuaSuanBean = gson.fromJson(result, JuHuaSuanBean.class);
                progressDialog.stopProgressDialog();
                // Only status 200 and 400 are handled. Any other status leaves the refresh spinner
                // running and the list unchanged.
                if (200 == juHuaSuanBean.getStatus()) {
                    // A reply with null data adds nothing but still goes through the end-of-list
                    // check below.
                    if (juHuaSuanBean.getProList().getData() != null) {
                        itemList.addAll(juHuaSuanBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    // Paging ends once the loaded count reaches the server total. For example,
                    // with total 35: page 1 brings 20; page 2 brings the list to 35 and adds the
                    // "no more" footer.
                    if (itemList.size() >= juHuaSuanBean.getProList().getTotal()) {
                        canLoadMore = false;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(JuHuaSuanActivity.this).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        // Page 1 skips this branch, so after a reload mCurrentCounter stays at 20
                        // and canLoadMore keeps the true value set by initParams.
                        if (page != 1) {
                            canLoadMore = true;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                            mCurrentCounter = mQuickAdapter.getData().size();
                        }
                    }
                    swipeLayout.setRefreshing(false);
                    llEmpty.setVisibility(View.GONE);
                } else if (400 == juHuaSuanBean.getStatus()) {
                    if (page != 1) {
                        mQuickAdapter.removeAllFooterView();
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(JuHuaSuanActivity.this).inflate(R.layout.not_loading,
                                (ViewGroup) rvList.getParent(),
                                false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                    }
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (reload != reloads) {
                    return;
                }
                // On failure, page is set back to the page already shown and paging is reopened,
                // so the next scroll asks for the same page again. A failure on page 1 leaves an
                // empty list until the user refreshes or changes a filter.
                progressDialog.stopProgressDialog();
                swipeLayout.setRefreshing(false);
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

    /**
     * The header must be added here, before initView checks any radio button, because addHeadView
     * is where those buttons are found.
     */
    private void initAdapter() {
        // 初始化适配器
        mQuickAdapter = new JuHuaSuanQuickAdapter(itemList, this);
        rvList.setAdapter(mQuickAdapter);
        // 设置上拉加载监听
        mQuickAdapter.setOnLoadMoreListener(this);
        // 开启上拉加载，每页20条
        mQuickAdapter.openLoadMore(20, true);
        // 添加headView
        addHeadView();
    }

    /**
     * 添加headView
     */
    private void addHeadView() {
        // Inflated against the RecyclerView's parent only for layout parameters; the adapter, not
        // the parent, holds the view.
        headView = LayoutInflater.from(this).inflate(R.layout.header_ju_hua_suan, (ViewGroup) rvList.getParent(), false);
        mQuickAdapter.addHeaderView(headView);
        initHeadView();
    }

    /**
     * Loads the arrow icons, starts the category request, builds the tab bar and wires every
     * filter control so that each one sets fields and then calls initParams.
     */
    private void initHeadView() {

        pxNo = getResources().getDrawable(R.mipmap.px_no);
        pxDesc = getResources().getDrawable(R.mipmap.px_desc);
        pxAsc = getResources().getDrawable(R.mipmap.px_asc);

        // The reply reaches the tabs through mHandler on the main thread, which runs only after
        // this method and initView return, so tab is already assigned by then.
        getClaseName();

        tab = (TabLayout) headView.findViewById(R.id.tab);
        tab.setTabTextColors(getResources().getColor(R.color.gray7), Color.RED);
        tab.setSelectedTabIndicatorColor(Color.RED);
        tab.setSelectedTabIndicatorHeight(2);


        tabNames = getResources().getStringArray(R.array.tag_array);
        //添加Tabs
        for (int i = 0; i < tabNames.length; i++) {
            tab.addTab(tab.newTab().setText(tabNames[i]), i);
        }

        rbJhs = (RadioButton) headView.findViewById(R.id.rb_jhs);
        rbTqg = (RadioButton) headView.findViewById(R.id.rb_tqg);
        rbRqb = (RadioButton) headView.findViewById(R.id.rb_rqb);
        rbNew = (RadioButton) headView.findViewById(R.id.rb_new);
        rbEnd = (RadioButton) headView.findViewById(R.id.rb_end);
        rbSellCount = (RadioButton) headView.findViewById(R.id.rb_sell_count);
        rbCoupon = (RadioButton) headView.findViewById(R.id.rb_coupon_price);
        rbPrice = (RadioButton) headView.findViewById(R.id.rb_price);
        rbQjd = (RadioButton) headView.findViewById(R.id.rb_qjd);


        // Each type button also returns the sort to newest and checks the newest button to match.
        rbJhs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "ju";
                sort = 0;
                rbNew.setChecked(true);
                flagship = 0;
                initParams();
            }
        });
        rbTqg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "tqg";
                sort = 0;
                rbNew.setChecked(true);
                flagship = 0;
                initParams();
            }
        });
        rbRqb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "hot";
                sort = 0;
                flagship = 0;
                rbNew.setChecked(true);
                initParams();
            }
        });

        //最新 更新方法
        rbNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                flagship = 0;
                initParams();
            }
        });
        //即将结束
        rbEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 4;
                flagship = 0;
                type = "ju";
                rbJhs.setChecked(true);
                initParams();
            }
        });
        //销量 升降顺序
        rbSellCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 3;
                flagship = 0;
                if (rbSellCountFlag == 0) {
                    rbSellCount.setCompoundDrawablesWithIntrinsicBounds(null, null, pxDesc, null);
                    rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    px = "desc";
                    rbSellCountFlag = 1;
                    rbCouponFlag = 0;
                    rbPriceFlag = 0;
                } else if (rbSellCountFlag == 1) {
                    rbSellCount.setCompoundDrawablesWithIntrinsicBounds(null, null, pxAsc, null);
                    px = "asc";
                    rbSellCountFlag = 0;
                }
                initParams();
            }
        });

        //优惠卷 升降顺序
        rbCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 2;
                flagship = 0;
                if (rbCouponFlag == 0) {
                    rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxDesc, null);
                    rbSellCount.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    px = "desc";
                    rbSellCountFlag = 0;
                    rbCouponFlag = 1;
                    rbPriceFlag = 0;
                } else if (rbCouponFlag == 1) {
                    rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxAsc, null);
                    px = "asc";
                    rbCouponFlag = 0;
                }
                initParams();
            }
        });
        //价格 升降顺序
        rbPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 1;
                flagship = 0;
                if (rbPriceFlag == 0) {
                    rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, pxAsc, null);
                    rbSellCount.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
                    px = "asc";
                    rbSellCountFlag = 0;
                    rbCouponFlag = 0;
                    rbPriceFlag = 1;
                } else if (rbPriceFlag == 1) {
                    rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, pxDesc, null);
                    px = "desc";
                    rbPriceFlag = 0;
                }
                initParams();
            }
        });
        //旗舰店
        rbQjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = 0;
                flagship = 1;
                initParams();
            }
        });

        // Reselecting the current tab does nothing; only a change of tab reloads.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                cid = position;
                initParams();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 只要筛选条件一确定就要调用这个方法  刷新数据
     * 1、重置未选中按钮的排序图标
     * 2、重置 page 并清空列表后重新加载
     */
    private void initParams() {

        // Any sort button that is not checked gets its arrow and flag cleared, so its next click
        // starts again from its first direction.
        if (!rbCoupon.isChecked()) {
            rbCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
            rbCouponFlag = 0;
        }

        if (!rbSellCount.isChecked()) {
            rbSellCount.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
            rbSellCountFlag = 0;
        }

        if (!rbPrice.isChecked()) {
            rbPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, pxNo, null);
            rbPriceFlag = 0;
        }

        page = 1;
        canLoadMore = true;
        // Bumping the counter makes any reply still in flight for the old filter be ignored when
        // it arrives.
        reloads++;
        mCurrentCounter = 20;
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        // Removing the list's own elements from itself empties it.
        itemList.removeAll(itemList);
        getJuHuaSuanProduct();
    }

    /**
     * 获取分类类型
     */
    private void getClaseName() {
        RequestParams params = new RequestParams("http://newapi.backend.example/api/tkcms/classList");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                classNameBean = gson.fromJson(result, ClassNameBean.class);
                if (200 == classNameBean.getStatus()) {
                    mHandler.sendEmptyMessage(1);
                } else if (400 == classNameBean.getStatus()) {
                    Utils.showToast(JuHuaSuanActivity.this, "获取数据失败Error01", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * canLoadMore is cleared before the request and set again only by a successful non-final page,
     * a failure, or a reload. Both the scroll listener and onLoadMoreRequested call this, so the
     * guard lets only one of them fetch each page.
     */
    private void loading() {
        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        page++;
        getJuHuaSuanProduct();
    }

    /**
     * Handles only message 1, from the category reply. A null or empty class list leaves the tabs
     * as they were built from resources.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (classNameBean.getClasslist() != null && classNameBean.getClasslist().size() > 0) {
                        classlist = classNameBean.getClasslist();
                        // The first tab is kept, still selected, and renamed: adding a new first
                        // tab to an empty bar would select it and reload page 1 while the first
                        // request is still out, and both replies would be appended.
                        while (tab.getTabCount() > 1) {
                            tab.removeTabAt(1);
                        }
                        tab.getTabAt(0).setText("全部");
                        // Categories go in at position i + 1, behind the first tab, so category i
                        // is sent to the server as cid i + 1.
                        for (int i = 0; i < classlist.size(); i++) {
                            tab.addTab(tab.newTab().setText(classlist.get(i).getClassName()), i + 1);
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies that arrive after the screen is gone are dropped.
        reloads++;
    }

    /**
     * Pull-to-refresh keeps every current filter and reloads from page 1.
     */
    @Override
    public void onRefresh() {
        initParams();
    }

    @Override
    public void onLoadMoreRequested() {
        // loading() is posted to the main queue with zero delay, so it runs after the adapter's
        // current callback has returned rather than inside it.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        };
        handler.sendEmptyMessageDelayed(0, 0);

    }

    /**
     * The back button closes the screen; the back-to-top button jumps to position 0, the header
     * row.
     */
    @OnClick({R.id.iv_back, R.id.iv_back_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_back_top:
                rvList.scrollToPosition(0);
                break;
        }
    }
}
