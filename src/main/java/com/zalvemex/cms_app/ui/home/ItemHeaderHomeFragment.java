/*
 * Shows a product home page for one category: a header with a banner carousel, shortcut links,
 * horizontal hot-sale and video rows and sort buttons, then a two-column grid of products fetched
 * 20 per page. initView builds the views and requests the banner and the hot/video data, and
 * initData requests the first product page. Scrolling near the end, or the adapter's load-more
 * callback, goes through loading(), which advances page and requests the next one. Changing the
 * sort, pulling to refresh or destroying the view resets the paging fields and bumps reloads, so
 * replies to older requests are dropped. itemList is the list the grid adapter was built on, and
 * every product reply appends to it.
 */
package com.zalvemex.cms_app.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.banner.BannerBean;
import com.zalvemex.cms_app.bean.banner.HomeBannerBean;
import com.zalvemex.cms_app.bean.hot_and_video.HotAndVideoBean;
import com.zalvemex.cms_app.bean.hot_and_video.HotListBean;
import com.zalvemex.cms_app.bean.hot_and_video.VideoListBean;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.ui.bkb.BkbAndSbkbActivity;
import com.zalvemex.cms_app.ui.good_coupon.GoodCouponActivity;
import com.zalvemex.cms_app.ui.ju_hua_suan.JuHuaSuanActivity;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.video_product.VideoProductActivity;
import com.zalvemex.cms_app.ui.view.ProgressDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself with the grid adapter for load-more callbacks and with the swipe layout for
 * pull-to-refresh.
 */
public class ItemHeaderHomeFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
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
    /**
     * Second set of sort buttons, shown over the list once the header has scrolled away; each of
     * its buttons and the matching header button check each other when clicked.
     */
    @BindView(R.id.rg_hide)
    RadioGroup rgHide;
    @BindView(R.id.line)
    View line;

    private GridLayoutManager gridLayoutManager;
    private ProductQuickAdapter mQuickAdapter;
    /**
     * One-based page number sent with each product request; loading() raises it before asking,
     * onError lowers it again after a failed later page, and every reset puts it back to 1.
     */
    private int page = 1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Item count used both as the near-end scroll threshold and as the "all loaded" test against
     * the server total; it starts at 20 (one page) and is raised only after a later page that
     * still leaves items to come.
     */
    private int mCurrentCounter = 20;
    /**
     * Sent as the "sort" parameter: the new, sell-count, price and coupon buttons set it to 0, 3,
     * 1 and 2 respectively.
     */
    private int sort = 0;//排序方式
    private List<DataBean> itemList = new ArrayList<>();//数据
    private HotQuickAdapter hotQuickAdapter;
    private VideoQuickAdapter videoQuickAdapter;
    private View emptyView;//空布局
    private ProductBean productBean;
    /**
     * Running sum of the grid's vertical scroll deltas, compared with the header height to decide
     * when the pinned sort bar shows.
     */
    private int rvDy = 0;//recyclerview初始滑动距离
    private View headView;//头布局
    private int headViewHeight;//头布局高度
    /**
     * Set only by a sort change, so the first page of the new order scrolls the grid to just below
     * the header; refresh and load-more clear it.
     */
    private boolean scrollToTopFlag = false;//滑动到顶部标志位
    private ProgressDialog progressDialog;//进度条
    private int cid;//分类ID
    private HomeBannerBean homeBannerBean;//后台轮播图数据
    private Banner banner;
    private List<BannerBean> bannerList = new ArrayList<>();//首页banner
    private List<String> images = new ArrayList<>();//banner图片集合
    private List<HotListBean> itemHotList = new ArrayList<>();//热卖实体类集合
    private List<VideoListBean> itemVideoList = new ArrayList<>();//视频实体类集合
    private HotAndVideoBean hotAndVideoBean;
    private RecyclerView rvHot, rvVideo;
    private ProgressBar progressBarHot, progressBarVideo;
    private LinearLayoutManager linearLayoutManagerHot, linearLayoutManagerVideo;
    private RadioButton rbNewHeader, rbSellCountHeader, rbPriceHeader, rbCouponHeader;
    private LinearLayout llBkb, llGoodCoupon, llVideoProduct,
            llJuhuasuan, llTqgAd, llJhsAd, llRqbAd;
    private TextView tvMoreGoodCoupon, tvTotal, tvMoreVideo, tvMoreJrbq;

    @Override
    protected int getLayoutId() {
        return R.layout.item_header_fragment_product;
    }

    @Override
    protected void initView(View convertView) {
        // Needs an arguments bundle; Bundle.getInt gives 0 if the "cid" key is missing.
        cid = getArguments().getInt("cid");
        progressDialog = new ProgressDialog(getActivity());
        // Inflated against the list's parent only for layout parameters (not attached), and handed
        // to the adapter when page 1 answers with status 400.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_new, ((ViewGroup) rvList.getParent()), false);
        swipeLayout.setColorSchemeResources(R.color.cheng);
        swipeLayout.setOnRefreshListener(this);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvList.setLayoutManager(gridLayoutManager);
        initAdapter();
        // Drives both load-more by scroll and the visibility of the pinned sort bar and the
        // back-to-top button.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set while scrolling once the last visible row nears the loaded count, and consumed
            // when scrolling stops.
            boolean isLastRow = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Asks for the next page only after the scroll settles, so one fling sends at most
                // one request from here; loading() itself also refuses while a request is pending.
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
                // With the counter at 20, any last visible position of 14 or more arms the load;
                // after the counter grows to 40, position 34 is the threshold.
                if (lastVisibleItemPosition >= mCurrentCounter - 6) {
                    isLastRow = true;
                }
                if (headView != null) {
                    rvDy += dy;
                    headViewHeight = headView.getHeight();
                    // The pinned bar shows only when the scrolled distance has passed the header's
                    // current height and the header is no longer the first visible item.
                    if (rvDy >= headViewHeight && firstVisibleItemPosition > 0) {
                        rgHide.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    } else {
                        rgHide.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                }
                //顶部按钮显示
                if (firstVisibleItemPosition >= 10) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }
            }
        });
        //获取轮播数据
        getBannerData();
        //获取热卖和视频数据
        getHotAndVideoData();
        //产品点击事件
        mQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes itemList directly.
                Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                intent.putExtra("id", itemList.get(i).getTaobaoId());
                // An empty video URL sends isVideo 0; any other value, null included, sends 1.
                if ("".equals(itemList.get(i).getVideoUrl())) {
                    intent.putExtra("isVideo", 0);
                } else {
                    intent.putExtra("isVideo", 1);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Fills the two horizontal header rows from one request; a failed or non-200 reply leaves the
     * rows as they were.
     */
    private void getHotAndVideoData() {
        RequestParams params = new RequestParams("http://api.cms.example/api/tkcms/cachePro");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                hotAndVideoBean = gson.fromJson(result, HotAndVideoBean.class);
                if (200 == hotAndVideoBean.getStatus()) {
                    if (hotAndVideoBean.getHotList() != null) {
                        // Empties the list in place rather than replacing it, since each adapter
                        // was constructed with this same list object; each row is replaced only
                        // when its part of the reply is present.
                        itemHotList.removeAll(itemHotList);
                        itemHotList.addAll(hotAndVideoBean.getHotList());
                        hotQuickAdapter.notifyDataSetChanged();
                    }
                    if (hotAndVideoBean.getVideoList() != null) {
                        itemVideoList.removeAll(itemVideoList);
                        itemVideoList.addAll(hotAndVideoBean.getVideoList());
                        videoQuickAdapter.notifyDataSetChanged();
                    }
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
     * Loads the carousel; the parsed reply is kept in homeBannerBean so banner clicks can look up
     * the item at the clicked position.
     */
    private void getBannerData() {
        RequestParams params = new RequestParams("http://api.cms.example/api/tkcms/banner");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                homeBannerBean = gson.fromJson(result, HomeBannerBean.class);
                if (200 == homeBannerBean.getStatus() && homeBannerBean.getBanner() != null) {
                    // Clears the image URLs from an earlier load (pull-to-refresh calls this
                    // again) before adding the new ones in the same order as the banner entries.
                    if (images.size() > 0) {
                        images.removeAll(images);
                    }
                    for (int i = 0; i < homeBannerBean.getBanner().size(); i++) {
                        images.add(homeBannerBean.getBanner().get(i).getPicurl());
                    }
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.setIndicatorGravity(6);
                    //启动
                    banner.start();
                    // The position indexes the stored banner list, whose order matches images; a
                    // later refresh replaces homeBannerBean, so clicks follow the newest data.
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                            intent.putExtra("id", homeBannerBean.getBanner().get(position).getTaobaoid());
                            intent.putExtra("isVideo", 0);
                            startActivity(intent);
                        }
                    });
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
     * Requests one page of products for the current category, sort and page, 20 per page, and
     * appends the reply to itemList; the caller must set page, sort and the reset state first.
     */
    private void getProductList() {
        RequestParams params = new RequestParams("http://api.cms.example/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("cid", cid + "");
        params.addBodyParameter("per", 20 + "");
        params.addBodyParameter("page", page + "");
        // Captures the reload count at send time; both callbacks compare it with the current value
        // and ignore the reply if a reset happened meanwhile.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                productBean = gson.fromJson(result, ProductBean.class);
                // Closes the progress dialog before the status check, so it closes for any
                // response that parses (onError closes it on a failure).
                progressDialog.stopProgressDialog();
                if (200 == productBean.getStatus()) {
                    // Items are appended, never replaced, so a reset must clear itemList before
                    // calling here.
                    if (productBean.getProList().getData() != null) {
                        itemList.addAll(productBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                        if (scrollToTopFlag && headView != null) {
                            // Puts the first product row at the top, offset by the pinned bar's
                            // height so the bar, made visible here, does not cover it.
                            gridLayoutManager.scrollToPositionWithOffset(1, rbNew.getHeight());
                            rgHide.setVisibility(View.VISIBLE);
                        }
                        // Shows the server's total item count for this category and sort in the
                        // header.
                        tvTotal.setText(productBean.getProList().getTotal() + "");
                    }
                    //当前加载的个数大于等于后台总数据
                    if (mCurrentCounter >= productBean.getProList().getTotal()) {
                        //数据全部加载完毕
                        canLoadMore = false;
                        // Stops load-more and adds the "no more" footer. With a total of 15, the
                        // first reply finds 20 >= 15 and ends here at once; with a total of 55,
                        // the page-2 and page-3 replies raise the counter to 40 and 60, and the
                        // reply after that ends here.
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        //成功获取更多数据
                        if (page != 1) {
                            // On page 1 the flag is already true from the reset and the counter
                            // stays at 20.
                            canLoadMore = true;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                            // Reads the size from the adapter after this page was appended, e.g.
                            // 40 after page 2.
                            mCurrentCounter = mQuickAdapter.getData().size();
                        }
                    }
                    swipeLayout.setRefreshing(false);
                } else if (400 == productBean.getStatus()) {
                    // Status 400 on a later page is treated as the end of the list; on page 1 the
                    // empty layout is shown instead.
                    if (page != 1) {
                        mQuickAdapter.removeAllFooterView();
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        //显示空布局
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
        // The request is sent before the dialog is shown; its reply or its failure closes it.
        getProductList();
        progressDialog.startProgressDialog(getActivity());
    }

    private void initAdapter() {
        // The adapter is built on itemList itself, so adding to or clearing itemList followed by a
        // notify is how the grid changes.
        mQuickAdapter = new ProductQuickAdapter(itemList, getActivity());
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        // Enables the adapter's own load-more callback with a page size of 20, matching the "per"
        // parameter sent to the server.
        mQuickAdapter.openLoadMore(20, true);//20一页请求数据的个数
        addHeadView();
    }

    private void addHeadView() {
        // The header is one adapter item ahead of the products, so it scrolls with the grid.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home_layout, ((ViewGroup) rvList.getParent()), false);
        mQuickAdapter.addHeaderView(headView);
        initHeadView();
    }

    private void initHeadView() {
        // Binds header views and sets up their click handlers, the two horizontal rows and the
        // header sort buttons; it relies on headView having just been inflated.
        banner = (Banner) headView.findViewById(R.id.banner);
        llBkb = (LinearLayout) headView.findViewById(R.id.ll_bkb);
        llGoodCoupon = (LinearLayout) headView.findViewById(R.id.ll_good_coupon);
        llVideoProduct = (LinearLayout) headView.findViewById(R.id.ll_video_product);
        llJuhuasuan = (LinearLayout) headView.findViewById(R.id.ll_juhuasuan);
        llTqgAd = (LinearLayout) headView.findViewById(R.id.ll_tqg_ad);
        llTqgAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JuHuaSuanActivity.class);
                intent.putExtra("jumptype", "tqg");
                startActivity(intent);
            }
        });
        llJhsAd = (LinearLayout) headView.findViewById(R.id.ll_jhs_ad);
        llJhsAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JuHuaSuanActivity.class);
                intent.putExtra("jumptype", "jhs");
                startActivity(intent);
            }
        });
        llRqbAd = (LinearLayout) headView.findViewById(R.id.ll_rqb_ad);
        llRqbAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JuHuaSuanActivity.class);
                intent.putExtra("jumptype", "rqb");
                startActivity(intent);
            }
        });
        tvMoreJrbq = (TextView) headView.findViewById(R.id.tv_more_jrbq);
        tvMoreJrbq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JuHuaSuanActivity.class);
                intent.putExtra("jumptype", "more");
                startActivity(intent);
            }
        });
        tvMoreVideo = (TextView) headView.findViewById(R.id.tv_more_video_product);
        tvMoreVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoProductActivity.class);
                startActivity(intent);
            }
        });
        tvTotal = (TextView) headView.findViewById(R.id.tv_total);
        tvMoreGoodCoupon = (TextView) headView.findViewById(R.id.tv_more_good_coupon);
        tvMoreGoodCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoodCouponActivity.class);
                startActivity(intent);
            }
        });
        rvHot = (RecyclerView) headView.findViewById(R.id.rv_hot_sell);
        progressBarHot = (ProgressBar) headView.findViewById(R.id.progress_bar_hot);
        linearLayoutManagerHot = new LinearLayoutManager(getActivity());
        linearLayoutManagerHot.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotQuickAdapter = new HotQuickAdapter(itemHotList, getActivity());
        rvHot.setLayoutManager(linearLayoutManagerHot);
        rvHot.setAdapter(hotQuickAdapter);
        // Maps the last visible hot item to a percentage on the progress bar.
        rvHot.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManagerHot.findLastVisibleItemPosition();
                // The first item gives 100 / size in integer math, e.g. 14 for 7 items.
                if (lastVisibleItemPosition == 0 && itemHotList.size() > 0) {
                    progressBarHot.setProgress(100 / itemHotList.size());
                } else if (lastVisibleItemPosition == (itemHotList.size() - 1) && itemHotList.size() > 0) {
                    // The last item is set to exactly 100, because the step formula falls short
                    // through integer division (7 items: 14 * 7 = 98).
                    progressBarHot.setProgress(100);
                } else if (itemHotList.size() > 0) {
                    // Seven items with position 2 last visible gives 14 * 3 = 42.
                    progressBarHot.setProgress(((100 / itemHotList.size()) * (lastVisibleItemPosition + 1)));
                }
            }
        });
        //热卖的点击事件
        hotQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                intent.putExtra("id", itemHotList.get(i).getTaobaoId());
                intent.putExtra("isVideo", 0);
                startActivity(intent);
            }
        });
        //视频产品
        rvVideo = (RecyclerView) headView.findViewById(R.id.rv_video_product);
        progressBarVideo = (ProgressBar) headView.findViewById(R.id.progress_bar_video);
        linearLayoutManagerVideo = new LinearLayoutManager(getActivity());
        linearLayoutManagerVideo.setOrientation(LinearLayoutManager.HORIZONTAL);
        videoQuickAdapter = new VideoQuickAdapter(itemVideoList, getActivity());
        rvVideo.setLayoutManager(linearLayoutManagerVideo);
        rvVideo.setAdapter(videoQuickAdapter);
        // Starts at 33 (100 / 3 in integer math) before the first scroll of the video row; after
        // that the same formula as the hot row applies.
        progressBarVideo.setProgress(100 / 3);
        rvVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = linearLayoutManagerVideo.findLastVisibleItemPosition();
                if (lastVisibleItemPosition == 0 && itemVideoList.size() > 0) {
                    progressBarVideo.setProgress(100 / itemVideoList.size());
                } else if (lastVisibleItemPosition == (itemVideoList.size() - 1) && itemVideoList.size() > 0) {
                    progressBarVideo.setProgress(100);
                } else if (itemVideoList.size() > 0) {
                    progressBarVideo.setProgress(((100 / itemVideoList.size()) * (lastVisibleItemPosition + 1)));
                }
            }
        });
        //视频产品的点击事件
        videoQuickAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                intent.putExtra("id", itemVideoList.get(i).getTaobaoId());
                intent.putExtra("isVideo", 1);
                startActivity(intent);
            }
        });
        //排序按钮
        rbNewHeader = (RadioButton) headView.findViewById(R.id.rb_new_header);
        rbSellCountHeader = (RadioButton) headView.findViewById(R.id.rb_sell_count_header);
        rbPriceHeader = (RadioButton) headView.findViewById(R.id.rb_price_header);
        rbCouponHeader = (RadioButton) headView.findViewById(R.id.rb_coupon_header);
        // Each header sort button sets the order, checks its counterpart in the pinned bar and
        // reloads from page 1.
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
        //点击事件
        llBkb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入爆款榜页面
                Intent intent = new Intent(getActivity(), BkbAndSbkbActivity.class);
                startActivity(intent);
            }
        });
        llGoodCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), GoodCouponActivity.class);
                startActivity(intent);
            }
        });
        llVideoProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), VideoProductActivity.class);
                startActivity(intent);
            }
        });
        llJuhuasuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JuHuaSuanActivity.class);
                intent.putExtra("jumptype", "jhs");
                startActivity(intent);
            }
        });
    }

    private void initProductList() {
        // Sends a cancel event to the grid to end any touch gesture it is tracking before its data
        // is cleared.
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        page = 1;
        canLoadMore = true;
        // Makes any reply still in flight for the old order stale, so it cannot be appended to the
        // new list.
        reloads++;
        mCurrentCounter = 20;
        // Clears the adapter's backing list in place; the footer is removed and load-more
        // re-enabled so paging can start again.
        itemList.removeAll(itemList);
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        scrollToTopFlag = true;
        getProductList();
    }

    @OnClick({R.id.iv_back_top, R.id.rb_new, R.id.rb_sell_count, R.id.rb_price, R.id.rb_coupon})
    public void onClick(View view) {
        // Handles the back-to-top button and the pinned-bar sort buttons, each of which checks its
        // header counterpart before reloading.
        switch (view.getId()) {
            //顶部
            case R.id.iv_back_top:
                // Jumps to position 0, which is the header.
                rvList.scrollToPosition(0);
                break;
            case R.id.rb_new:
                rbNewHeader.setChecked(true);
                sort = 0;
                initProductList();
                break;
            case R.id.rb_sell_count:
                rbSellCountHeader.setChecked(true);
                sort = 3;
                initProductList();
                break;
            case R.id.rb_price:
                rbPriceHeader.setChecked(true);
                sort = 1;
                initProductList();
                break;
            case R.id.rb_coupon:
                rbCouponHeader.setChecked(true);
                sort = 2;
                initProductList();
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Resets paging like a sort change but keeps the current order and scroll position, then
        // reloads the product list, the hot/video rows and the banner.
        page = 1;
        canLoadMore = true;
        reloads++;
        scrollToTopFlag = false;
        mCurrentCounter = 20;
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        itemList.removeAll(itemList);
        getProductList();
        getHotAndVideoData();
        getBannerData();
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

    //上拉加载
    @Override
    public void onLoadMoreRequested() {
        // A Handler built on the current thread's looper posts loading() as a message rather than
        // running it inside this adapter callback.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }

    private void loading() {
        // Guards against a second request while one is pending and after the last page; the scroll
        // listener and the adapter callback both come through here.
        if (!canLoadMore) {
            return;
        }
        // Cleared before the request so a second trigger during the wait does nothing; the reply
        // or onError sets it true again when more can load.
        canLoadMore = false;
        // Advances the page before the request; a failed request gives it back (onError).
        page++;
        scrollToTopFlag = false;
        getProductList();
    }

    /**
     * Glide image loader for the banner, showing a placeholder until each image arrives.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Loads with the fragment's activity rather than the context passed in.
            Glide.with(getActivity()).load(path).placeholder(R.mipmap.place_holder_banner).into(imageView);
        }
    }
}
