/*
 * Lists products that have videos, 20 per page, from a remote product API, with pull-to-refresh,
 * four sort buttons, paging on scroll and a full-screen player. getProductList sends the current
 * sort and page; its reply is appended to itemList, which the adapter was built on, and it updates
 * canLoadMore, mCurrentCounter and the footer. Both the scroll listener and the adapter's
 * load-more callback go through loading(), while a refresh or a sort change resets the paging
 * state and bumps reloads so that replies to older requests are dropped. Tapping a row's play
 * button plays its video full screen, asking first when not on Wi-Fi. The back key closes the
 * player before it closes the screen, and a DLNA service runs from initView until onDestroy.
 */
package com.zalvemex.cms_app.ui.video_product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.bean.product.ProductBean;
import com.zalvemex.cms_app.player.dlna.engine.DLNAContainer;
import com.zalvemex.cms_app.player.dlna.service.DLNAService;
import com.zalvemex.cms_app.player.model.Video;
import com.zalvemex.cms_app.player.model.VideoUrl;
import com.zalvemex.cms_app.player.util.DensityUtil;
import com.zalvemex.cms_app.player.view.SuperVideoPlayer;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.HttpNetUtil;
import com.zalvemex.cms_app.ui.view.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VideoProductActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number sent with each request; loading() raises it and onError lowers it
     * again.
     */
    private int page = 1;
    /** False while a next page is being fetched or once the last page is in: loading() then does nothing. */
    private boolean canLoadMore = true;
    /** Counts the list's reloads; a reply to a request sent before the latest reload is dropped. */
    private int reloads;
    /**
     * Item count the list is assumed to hold; it starts at one page (20), sets the scroll
     * threshold and is compared with the server's total to detect the last page.
     */
    private int mCurrentCounter = 20;

    private VideoProductQuickAdapter mQuickAdapter;

    private ProgressDialog progressDialog;
    private View emptyView;
    private ProductBean productBean;
    /**
     * The adapter is built on this list, so adding to it or emptying it changes the rows, followed
     * by a notify call.
     */
    private List<DataBean> itemList = new ArrayList<>();
    /**
     * Value sent as the "sort" parameter; the buttons set 0 for newest, 3 for sales count, 1 for
     * price and 2 for coupon.
     */
    private int sort = 0;

    private String videoProductUrl;


    @BindView(R.id.video_player)
    SuperVideoPlayer mSuperVideoPlayer;


    private boolean playFlag;//判断是否处于视频播放状态


    /**
     * onCloseVideo undoes what playVideo set up, doing the same steps as the back key while a
     * video is playing.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {


        @Override
        public void onCloseVideo() {
            playFlag = false;
            mSuperVideoPlayer.close();
            mSuperVideoPlayer.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }


        @Override
        public void onSwitchPageType() {


        }

        @Override
        public void onPlayFinish() {
            //结束的时候就会执行
            Log.e("TAG", "3333333333+");
        }
    };




    @Override
    public int getLayoutID() {
        return R.layout.activity_video_product;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

        swipeLayout.setColorSchemeResources(
                R.color.cheng);
        swipeLayout.setOnRefreshListener(this);

        // Inflated against the list's parent but not attached; it is set on the adapter only when
        // a first-page reply has status 400.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view_new, (ViewGroup) rvList.getParent(), false);

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvList.setLayoutManager(linearLayoutManager);


        initAdapter();
        progressDialog = new ProgressDialog(this);


        // Two-step trigger: onScrolled arms isLastRow when the last visible row is within 6 of
        // mCurrentCounter, and the load starts only when scrolling stops, so one fling asks for at
        // most one page.
        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {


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



                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                // Example: with mCurrentCounter 20, reaching position 14 arms the load.
                if (lastVisibleItemPosition >= mCurrentCounter - 6) {
                    isLastRow = true;
                }


                // The back-to-top button shows once the first visible row is the seventh or later.
                if (firstVisibleItemPosition >= 6) {
                    ivBackTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackTop.setVisibility(View.GONE);
                }

            }
        });
        // First request: page 1 with sort 0.
        getProductList();
        // The dialog is shown after the request is sent; the reply or the error dismisses it.
        progressDialog.startProgressDialog(this);



        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);




        // Clears DLNAContainer before the service starts.
        startDLNAService();


        mQuickAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {


            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {


                // Same position as itemList.get(i) below, since the adapter shows itemList.
                DataBean dataBean = (DataBean) baseQuickAdapter.getItem(i);

                switch (view.getId()) {
                    // No break: a tap on the title and a tap on the coupon button both open
                    // ProductInfoActivity.
                    case R.id.tv_title:

                    case R.id.tv_get_coupon:

                        Intent intent = new Intent(VideoProductActivity.this, ProductInfoActivity.class);


                        intent.putExtra("id", itemList.get(i).getTaobaoId());

                        // isVideo is 0 only for an exactly empty video URL; a null URL gives 1.
                        if ("".equals(itemList.get(i).getVideoUrl())) {
                            intent.putExtra("isVideo", 0);
                        } else {
                            intent.putExtra("isVideo", 1);
                        }
                        startActivity(intent);

                        break;


                    case R.id.play_btn:

                        videoProductUrl = dataBean.getVideoUrl();
                        // Playing needs a connection and a non-null URL; otherwise the tap does
                        // nothing.
                        if (HttpNetUtil.getConnected()) {

                            if (videoProductUrl != null) {

                                if (HttpNetUtil.isWifi(VideoProductActivity.this)) {

                                    playVideo();
                                } else {
                                    // Not on Wi-Fi: ask before playing
                                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoProductActivity.this);


                                    LayoutInflater inflater = getLayoutInflater();
                                    View view1 = inflater.inflate(R.layout.video_play_dialog, null);
                                    builder.setView(view1);


                                    TextView tvCancel = (TextView) view1.findViewById(R.id.tv_cancel);
                                    TextView tvPlay = (TextView) view1.findViewById(R.id.tv_play);
                                    // show() returns the dialog so both buttons can dismiss it.
                                    final AlertDialog alertDialog = builder.show();
                                    tvCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            alertDialog.dismiss();
                                        }
                                    });

                                    tvPlay.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            playVideo();
                                            alertDialog.dismiss();
                                        }
                                    });
                                }

                            }
                        }

                        break;


                }

            }


        });


    }


    private void getProductList() {


        // Parameters: sort, video=1, per=20 and the current page.
        RequestParams params = new RequestParams("http://newapi.tkjidi.com/api/tkcms/product");
        params.addBodyParameter("sort", sort + "");
        params.addBodyParameter("video", "1");
        params.addBodyParameter("per", "20");
        params.addBodyParameter("page", page + "");

        // Captures the reload count at send time; the callbacks compare it with reloads to spot a
        // reply that a later refresh or sort change has made stale.
        final int reload = reloads;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (reload != reloads) {
                    return;
                }
                Gson gson = new Gson();
                productBean = gson.fromJson(result, ProductBean.class);
                // The dialog is dismissed for any status the reply carries.
                progressDialog.stopProgressDialog();

                if (200 == productBean.getStatus()) {

                    if (productBean.getProList().getData() != null) {
                        itemList.addAll(productBean.getProList().getData());
                        mQuickAdapter.notifyDataSetChanged();
                    }
                    // Last-page test. Example: with total 15, the first reply already ends paging
                    // and adds the footer. With total 35, the first reply changes nothing here
                    // (page 1), so paging stays open and the next scroll requests page 2.
                    if (mCurrentCounter >= productBean.getProList().getTotal()) {
                        canLoadMore = false;
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(VideoProductActivity.this).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
                        mQuickAdapter.addFooterView(view);
                    } else {
                        if (page != 1) {
                            // Re-enables loading that loading() switched off, and records the new
                            // item count for the scroll threshold and the next last-page test.
                            canLoadMore = true;
                            mQuickAdapter.notifyDataChangedAfterLoadMore(true);
                            mCurrentCounter = mQuickAdapter.getData().size();
                        }
                    }


                    swipeLayout.setRefreshing(false);
                } else if (400 == productBean.getStatus()) {
                    if (page != 1) {
                        mQuickAdapter.removeAllFooterView();
                        mQuickAdapter.notifyDataChangedAfterLoadMore(false);
                        View view = LayoutInflater.from(VideoProductActivity.this).inflate(R.layout.not_loading, (ViewGroup) rvList.getParent(), false);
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
                // A failed later page is handed back so the next scroll asks for it again. A
                // failed first page leaves nothing to undo.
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

    private void initAdapter() {


        mQuickAdapter = new VideoProductQuickAdapter(itemList, this);
        rvList.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnLoadMoreListener(this);
        // 20 matches the page size sent as "per".
        mQuickAdapter.openLoadMore(20, true);


    }


    /**
     * Each sort button sets its code and reloads from page 1.
     */
    @OnClick({R.id.iv_back, R.id.rb_sell_count, R.id.rb_new, R.id.rb_coupon, R.id.rb_price, R.id.iv_back_top})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_back:

                finish();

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


    private void initProductList() {

        // Cancel any ongoing scroll before reloading the list
        rvList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // Raising reloads drops any reply still in flight, including a next-page reply for the old
        // sort.
        reloads++;
        page = 1;
        canLoadMore = true;
        mCurrentCounter = 20;
        // Empties the shared list in place.
        itemList.removeAll(itemList);
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        getProductList();
    }


    private void loading() {

        // Blocks a second request while one page is loading or once the last page is in.
        if (!canLoadMore) {
            return;
        }
        canLoadMore = false;
        // Incremented before the request; onError gives the page back if the request fails.
        page++;

        getProductList();
    }


    @Override
    public void onRefresh() {
        reloads++;
        page = 1;
        canLoadMore = true;
        mCurrentCounter = 20;
        mQuickAdapter.removeAllFooterView();
        mQuickAdapter.notifyDataChangedAfterLoadMore(true);
        itemList.removeAll(itemList);
        getProductList();
    }


    @Override
    public void onLoadMoreRequested() {
        // Runs loading() on a later turn of this thread's message loop instead of inside the
        // adapter's callback.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loading();
            }
        }.sendEmptyMessageDelayed(0, 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here in both cases and the method returns false. Other keys go
        // to the superclass.
        boolean flag = false;

        //如果点击的是竖屏的返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //还要判断播放器的状态，如果是播放视频的状态点击一下播放时候点击的是取消播放的功能
            if (playFlag) {
                // Same steps as onCloseVideo: hide the player and leave full screen while the
                // screen stays open.
                playFlag = false;
                mSuperVideoPlayer.close();
                mSuperVideoPlayer.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                //不是播放状态，则整个屏幕取消关闭
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service that initView started.
        stopDLNAService();
        // Replies that arrive after the screen is gone are dropped.
        reloads++;
    }


    /**
     * Uses videoProductUrl as left by the last play tap. It makes the window full screen, sizes
     * the player to the screen in pixels and loads the URL wrapped as the only VideoUrl of the
     * only Video.
     */
    private void playVideo() {
         playFlag = true;
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                        .FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();

                // The player takes the whole screen.
                float width = DensityUtil.getWidthInPx(this);
                float height = DensityUtil.getHeightInPx(this);

                mSuperVideoPlayer.getLayoutParams().height = (int) (height);
                mSuperVideoPlayer.getLayoutParams().width = (int) (width);

                // The controls stay visible instead of hiding on a timer.
                mSuperVideoPlayer.setAutoHideController(false);
                Video video = new Video();
                VideoUrl videoBean = new VideoUrl();

                videoBean.setFormatUrl(videoProductUrl);
                ArrayList<VideoUrl> list = new ArrayList<VideoUrl>();
                list.add(videoBean);
                video.setVideoUrl(list);
                ArrayList<Video> videos = new ArrayList<Video>();
                videos.add(video);
                mSuperVideoPlayer.loadMultipleVideo(videos, 0, 0, 0);
    }

    private void startDLNAService() {
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    private void stopDLNAService() {
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

}
