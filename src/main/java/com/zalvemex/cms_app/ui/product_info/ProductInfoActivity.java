/*
 * Shows one product's details on a single scrolling screen and routes the user to coupons,
 * sharing, customer contact and an optional product video. initView reads the product id and flags
 * from the launching Intent, starts the detail request and wires the scroll header, the
 * recommendation grid and the popup menu. Network callbacks fill the views directly or post a
 * Message to handler, which builds the image-detail HTML (what 0) or opens a chat with support
 * (what 1). The coupon path runs in three steps: read an activity id from the product's coupon
 * link, request a combined link, then open it with jumpErHeYi. Fields such as productInfoBean,
 * infoFlag, h and shareString carry state between these callbacks and the click handlers.
 */
package com.zalvemex.cms_app.ui.product_info;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.coupon_link_erheyi.CouponLinkErheyi;
import com.zalvemex.cms_app.bean.ke_fu.KeFuBean;
import com.zalvemex.cms_app.bean.product_img_info.ProductImgInfoBean;
import com.zalvemex.cms_app.bean.product_info.ProductInfoBean;
import com.zalvemex.cms_app.bean.product_info.RandListBean;
import com.zalvemex.cms_app.player.dlna.engine.DLNAContainer;
import com.zalvemex.cms_app.player.dlna.service.DLNAService;
import com.zalvemex.cms_app.player.model.Video;
import com.zalvemex.cms_app.player.model.VideoUrl;
import com.zalvemex.cms_app.player.util.DensityUtil;
import com.zalvemex.cms_app.player.view.SuperVideoPlayer;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.get_coupon.GetCouponNewActivity;
import com.zalvemex.cms_app.ui.home.OnGetBottomPositionListener;
import com.zalvemex.cms_app.ui.view.HttpNetUtil;
import com.zalvemex.cms_app.ui.view.MyGridView;
import com.zalvemex.cms_app.ui.view.MyScrollView;
import com.zalvemex.cms_app.ui.view.MyWebView;
import com.zalvemex.cms_app.ui.view.ProgressDialog;
import com.zalvemex.cms_app.ui.view.ScrollViewListener;
import com.zalvemex.cms_app.ui.view.SquareImageView;
import com.zalvemex.cms_app.utils.CRequest;
import com.zalvemex.cms_app.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商品详情页面
 */

public class ProductInfoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_logo)
    SquareImageView ivLogo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_tb_tm)
    TextView tvTbTm;
    @BindView(R.id.tv_sell_count)
    TextView tvSellCount;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_price_after_coupon)
    TextView tvPriceAfterCoupon;
    @BindView(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @BindView(R.id.tv_guid)
    TextView tvGuid;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * Reports its scroll offset to the listener set in initView; that listener drives the header
     * style and the h field.
     */
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.iv_back_top)
    ImageView ivBackTop;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    /**
     * Stays hidden until playVideo makes it visible and sizes it to the screen; onCloseVideo hides
     * it again.
     */
    @BindView(R.id.video_player)
    SuperVideoPlayer mSuperVideoPlayer;
    @BindView(R.id.gv_recommend)
    MyGridView gvRecommend;
    /**
     * Holds the generated image-detail HTML; it is shown or hidden by the ll_product_info toggle.
     */
    @BindView(R.id.web)
    MyWebView web;

    private ProductInfoBean productInfoBean;
    private KeFuBean keFuBean;
    private ProductImgInfoBean productImgInfoBean;
    /**
     * Product id from the launching Intent; it is sent as taobao_id to the detail and coupon
     * requests and spliced into the image-detail URL.
     */
    private String tbId = "";
    private int ivLogoHeight;
    /**
     * 0 while the image-detail web view is closed; set to 1 only by handler once the HTML has been
     * loaded, so the next ll_product_info click hides it instead of fetching again.
     */
    private int infoFlag = 0;
    /**
     * 1 means back navigation must relaunch MainActivity in a new task instead of simply
     * finishing; any other value just finishes.
     */
    private int openFlag = 0;
    /**
     * Set to true by playVideo and cleared by onCloseVideo.
     */
    private boolean playFlag;
    /**
     * Accumulates the img tags for the detail web view; it is reset to empty before each rebuild
     * so repeated loads do not append twice.
     */
    private String webUrl = "";
    /**
     * Latest vertical scroll offset, rewritten on every scroll event.
     */
    private int h = 0;
    /**
     * Copy of h taken when the detail section is toggled, used to restore that position after the
     * web view appears.
     */
    private int hNow;
    /**
     * Coupon activity id taken from the product's coupon link query; empty when neither key is
     * present, and sent as-is to the combined-link request.
     */
    private String activityId = "";
    private RecommendGridAdapter recommendGridAdapter;
    /**
     * Backing list shared with recommendGridAdapter, so items added here appear after
     * notifyDataSetChanged and grid positions index into it.
     */
    private List<RandListBean> randList = new ArrayList<>();
    private OnGetBottomPositionListener onGetBottomPositionListener;
    private String videoProductUrl;

    /**
     * Top-right menu, created once in initView and toggled by the iv_share click.
     */
    private PopupWindow mWindow;
    private TextView tvHome;
    private TextView tvSearch;
    private TextView tvShare;
    private TextView tvContact;
    private TextView tvCacle;
    private LinearLayout llWechat;
    private LinearLayout llQQ;
    private LinearLayout llsina;
    private LinearLayout llCopyurl;

    private View popupView;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private LayoutInflater inflater;
    private String appName;
    /**
     * Share text plus download link, rebuilt on each tap of the share menu item and read by
     * dialogClick and copy.
     */
    private String shareString;
    private int shareFlag = 0;
    private String qqNum;
    private CouponLinkErheyi couponLinkErheyi;
    private ProgressDialog progressDialog;
    /**
     * 1 when the launching Intent marks the product as having a video; it controls the play
     * button, the DLNA service start in initView and its stop in onDestroy.
     */
    private int isVideo;


    @Override
    public int getLayoutID() {
        return R.layout.activity_product_info;
    }

    /**
     * Reads the Intent extras first because the video branch, the detail request and the grid all
     * depend on them, then builds the listeners and the popup menu.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        /**
         * 获取商品id
         * */
        Intent intent = getIntent();
        // May be null when the Intent has no "id" extra; it is used unchanged in the request
        // parameters.
        tbId = intent.getStringExtra("id");
        // Both flags default to 0 when the extra is absent, which selects the no-video and
        // plain-finish behaviour.
        isVideo = intent.getIntExtra("isVideo", 0);
        openFlag = intent.getIntExtra("openFlag", 0);
        // Only video products show the play button, start the DLNA service and register the player
        // callback; onDestroy repeats the same check before stopping the service.
        if (1 == isVideo) {
            playBtn.setVisibility(View.VISIBLE);
            startDLNAService();
            mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        } else {
            playBtn.setVisibility(View.GONE);
        }
        /**
         * 加载进度条
         * */
        progressDialog = new ProgressDialog(this);
        // The progress dialog is stopped only by the detail request's onSuccess or onError, so it
        // stays up until that request ends.
        progressDialog.startProgressDialog(this);
        /**
         * 获取商品详情
         * */
        getProductInfo();

        /**
         * 设置适配器数据
         * */
        recommendGridAdapter = new RecommendGridAdapter(randList, this);
        // The adapter starts with the empty randList; the detail response fills it later.
        gvRecommend.setAdapter(recommendGridAdapter);

        // Each recommendation opens a new instance of this screen for the chosen item, stacked
        // above the current one.
        gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ProductInfoActivity.this, ProductInfoActivity.class);
                intent.putExtra("id", randList.get(position).getTaobaoId());
                // An empty video URL marks the item as having no video; any other value, including
                // null, sends isVideo 1.
                if ("".equals(randList.get(position).getVideoUrl())) {
                    intent.putExtra("isVideo", 0);
                } else {
                    intent.putExtra("isVideo", 1);
                }
                startActivity(intent);
            }
        });

        /**
         * 添加图片详情webView
         * */
        WebSettings webSettings = web.getSettings();
        // 设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript, DOM storage and database storage are switched on for the HTML loaded into
        // this view; the page itself is generated from image URLs in handler.
        webSettings.setJavaScriptEnabled(true);

        //设置Web视图
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置是否开启DOM存储API权限，默认false，未开启，设置为true，WebView能够使用DOM storage API
        webSettings.setDomStorageEnabled(true);
        //设置是否开启数据库存储API权限
        webSettings.setDatabaseEnabled(true);

        /**
         *  滑动ScrollView 标题显示白色背景
         * */
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The logo height is read on every scroll event, so it reflects the laid-out size
                // rather than a value captured before layout.
                ivLogoHeight = ivLogo.getHeight();
                h = y;
                // The header switches at half the logo height: with a 1080 px logo the threshold
                // is 540, so y = 600 gives the white bar with title, back-to-top button and
                // divider, while y = 300 gives the round-icon style.
                if (y >= ivLogoHeight / 2) {
                    llBar.setVisibility(View.VISIBLE);
                    ivBack.setImageResource(R.mipmap.back);
                    ivShare.setImageResource(R.mipmap.more2);
                    // In the scrolled style the back icon becomes 15 dp wide by 25 dp tall and the
                    // share icon 25 dp square, converted to pixels by DensityUtil.
                    float y1 = DensityUtil.dip2px(ProductInfoActivity.this, 25);
                    float x1 = DensityUtil.dip2px(ProductInfoActivity.this, 15);
                    ivBack.getLayoutParams().height = (int) y1;
                    ivBack.getLayoutParams().width = (int) x1;
                    ivShare.getLayoutParams().height = (int) y1;
                    ivShare.getLayoutParams().width = (int) y1;
                    //设置背景颜色
                    llBar.setBackgroundResource(R.color.white);
                    //设置文字
                    if (productInfoBean != null && productInfoBean.getProinfo() != null) {
                        // The title is filled only once the detail response has arrived; before
                        // that the bar turns white with no text.
                        tvTitle.setText(productInfoBean.getProinfo().getBussName());
                    }
                    //显示返回顶部按钮和分隔线
                    ivBackTop.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                } else {
                    // Above the threshold the larger 40 dp round icons return, the title is
                    // cleared and the back-to-top button and divider are hidden.
                    ivBack.setImageResource(R.mipmap.back_yuan);
                    ivShare.setImageResource(R.mipmap.more);
                    float y2 = DensityUtil.dip2px(ProductInfoActivity.this, 40);
                    ivBack.getLayoutParams().height = (int) y2;
                    ivBack.getLayoutParams().width = (int) y2;
                    ivShare.getLayoutParams().height = (int) y2;
                    ivShare.getLayoutParams().width = (int) y2;
                    llBar.setBackgroundResource(R.color.window_background);
                    tvTitle.setText("");
                    ivBackTop.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 为弹出窗口实现布局
         * */
        popupView = getLayoutInflater().inflate(R.layout.popup_window, null);
        // The menu views come from popup_window, inflated without a parent, so they are looked up
        // on popupView rather than through ButterKnife.
        tvHome = (TextView) popupView.findViewById(R.id.tv_home);
        tvSearch = (TextView) popupView.findViewById(R.id.tv_search);
        tvShare = (TextView) popupView.findViewById(R.id.tv_share);
        tvContact = (TextView) popupView.findViewById(R.id.tv_contact);

        // Wrap-content size lets the popup take the size of its inflated layout; showAsDropDown
        // places it below the share icon.
        mWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        /**
         * 点击 首页
         * */
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu action dismisses the popup first so it does not remain attached while
                // the next screen starts.
                mWindow.dismiss();
                Intent intent = new Intent(ProductInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        /**
         * 点击 搜索
         * */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
                // Same as the home action but passes tab 1, so MainActivity can open on a
                // different tab.
                Intent intent = new Intent(ProductInfoActivity.this, MainActivity.class);
                intent.putExtra("tab", 1);
                startActivity(intent);
                finish();
            }
        });
        /**
         * 点击 分享
         * */
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The app name is URL-encoded for the link's title parameter; if encoding
                    // throws, appName keeps its previous value.
                    appName = URLEncoder.encode(getResources().getString(R.string.app_name), "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The plain app name goes into the visible text and the encoded one into the link,
                // together with the user id parameter and this build's version name from
                // getPackageInfo.
                shareString = "【" + getResources().getString(R.string.app_name) + "】每日万款品质尖货,独家优惠券,抢到手软\n赶快下载畅享优惠吧\n"
                        + "http://www.share.example/app/info?title=" + appName + "&id=" + "YOUR_USER_ID" + "&v=" + getPackageInfo(ProductInfoActivity.this).versionName;
                mWindow.dismiss();
                // A new dialog and its views are built on every share tap, so the alertDialog
                // field always refers to the dialog currently on screen, which dialogClick
                // dismisses.
                builder = new AlertDialog.Builder(ProductInfoActivity.this, R.style.bottom_dialog);
                inflater = LayoutInflater.from(ProductInfoActivity.this);
                View mInflate = inflater.inflate(R.layout.dialog_layout, null);
                tvCacle = (TextView) mInflate.findViewById(R.id.tv_cancel);
                llWechat = (LinearLayout) mInflate.findViewById(R.id.ll_wechat);
                llQQ = (LinearLayout) mInflate.findViewById(R.id.ll_qq);
                llsina = (LinearLayout) mInflate.findViewById(R.id.ll_sina);
                llCopyurl = (LinearLayout) mInflate.findViewById(R.id.ll_copyurl);

                // Each of the four targets calls dialogClick with its index 0 to 3, which selects
                // the share route there.
                alertDialog = builder.create();
                tvCacle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                llWechat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogClick(0);
                    }
                });
                llQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogClick(1);
                    }
                });
                llsina.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogClick(2);
                    }
                });
                llCopyurl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogClick(3);
                    }
                });
                // The dialog is shown before its window is configured; the custom layout is then
                // set on that window so it replaces the dialog's own content.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                //背景显示位置
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.showdialog);
                // Gravity BOTTOM and the showdialog animation make the dialog appear as a bottom
                // sheet.
                window.setContentView(mInflate);
                WindowManager wm = getWindowManager();
                Display display = wm.getDefaultDisplay();
                WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
                // Setting the window width to the display width makes the sheet span the whole
                // screen instead of the default dialog width.
                p.width = display.getWidth();
                alertDialog.getWindow().setAttributes(p);
            }
        });
        /**
         * 点击 联系客服
         * */
        tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindow.dismiss();
                // The support contact is requested only if the chat client package is installed,
                // because handler opens the chat through that client's URI scheme.
                if (Utils.isClientAvailable(ProductInfoActivity.this, "com.tencent.mobileqq")) {
                    getContact();
                } else {
                    Utils.showToast(ProductInfoActivity.this, "请检查您是否已安装qq!", Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * 点击popupWindow  联系客服 数据请求
     * */
    private void getContact() {
        // Requests the support contact for the configured user id; only a response with status 200
        // reaches handler as message 1.
        String url = "http://newapi.cms.example/api/tkcms/userinfo";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                keFuBean = gson.fromJson(result, KeFuBean.class);
                // Errors and non-200 statuses are silently ignored, so the tap then has no visible
                // effect.
                if (200 == keFuBean.getStatus()) {
                    Message message = handler.obtainMessage(1, keFuBean);
                    handler.sendMessage(message);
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
     * 获取商品详情数据  GET
     */
    private void getProductInfo() {
        // Loads the product detail by taobao_id and fills the header, prices, labels and
        // recommendation list from the parsed ProductInfoBean.
        String url = "http://newapi.cms.example/api/tkcms/proinfo";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("taobao_id", tbId);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                productInfoBean = gson.fromJson(result, ProductInfoBean.class);
                // The dialog is stopped before the status check so it disappears whether or not
                // the product is found; the views are filled only for status 200 with a non-empty
                // id.
                progressDialog.stopProgressDialog();
                //判断 状态码 和拿到的 TAOBAO_ID
                if (200 == productInfoBean.getStatus() && !"".equals(tbId)) {
                    //创建一个格式化类型 注意 0 代表保留几位小数。
                    DecimalFormat df = new DecimalFormat("######0.00");

                    if (productInfoBean.getProinfo().getBussName() != null) {
                        tvTitle2.setText(productInfoBean.getProinfo().getBussName());
                    }
                    //判断 可以优惠劵不为 null
                    if (productInfoBean.getProinfo().getQuanFee() != null) {
                        //判断 优惠劵字符串是否 包含小数点
                        if (productInfoBean.getProinfo().getQuanFee().contains(".")) {
                            // Only the integer part of the coupon value is shown: "5.00" is split
                            // on the literal dot into ["5", "00"] and displays "5"; a value
                            // without a dot is shown unchanged.
                            String[] split = productInfoBean.getProinfo().getQuanFee().split("\\.");
                            tvCoupon.setText(split[0] + "");
                        } else {
                            tvCoupon.setText(productInfoBean.getProinfo().getQuanFee() + "");
                        }
                    }

                    //判断 商品 优惠劵后价格
                    if (productInfoBean.getProinfo().getJuanhou() != null) {
                        //将字符串类型 的价格 转成Double 类型
                        double oldRmb = Double.parseDouble(productInfoBean.getProinfo().getJuanhou());
                        //double类型的 df格式化  例 df.format(oldRmb)； 多余的数将会 减去
                        tvPriceAfterCoupon.setText(df.format(oldRmb) + "");
                    }

                    //判断 商品原价 不为空
                    if (productInfoBean.getProinfo().getShoujia() != null) {
                        //原价 字符串 转成 double
                        double oldRmb = Double.parseDouble(productInfoBean.getProinfo().getShoujia());
                        // The "######0.00" pattern keeps at least one integer digit and exactly
                        // two decimals, so a price string "19.9" shows as "19.90" and "0.5" as
                        // "0.50"; the same format is used for the after-coupon price.
                        tvOriginalPrice.setText(df.format(oldRmb) + "");
                        //给 TextView 设置中间一根横线的方法     0x0010
                        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    }
                    //判断 商品图片不为空
                    if (productInfoBean.getProinfo().getPic() != null) {
                        //contains("http") 判断 是否包含 http:
                        if (productInfoBean.getProinfo().getPic().contains("http")) {
                            Glide.with(ProductInfoActivity.this)
                                    .load(productInfoBean.getProinfo().getPic())
                                    .crossFade()
                                    .placeholder(R.mipmap.place_holder_product)
                                    .into(ivLogo);
                        } else {
                            //否则 加上前缀 http:
                            Glide.with(ProductInfoActivity.this)
                                    .load("http:" + productInfoBean.getProinfo().getPic())
                                    .crossFade()
                                    .placeholder(R.mipmap.place_holder_product)
                                    .into(ivLogo);
                        }
                    }
                    //平台
                    if ("0".equals(productInfoBean.getProinfo().getTmall())) {
                        // "0" selects the first platform label; any other value, including null,
                        // selects the second.
                        tvTbTm.setText("淘宝");
                    } else {
                        tvTbTm.setText("天猫");
                    }
                    //销量
                    if (productInfoBean.getProinfo().getSales() != null) {
                        tvSellCount.setText("销量 " + productInfoBean.getProinfo().getSales());
                    }
                    //编辑内容
                    if (productInfoBean.getProinfo().getGuidContent() != null) {
                        tvGuid.setText(productInfoBean.getProinfo().getGuidContent());
                    }
                    if (productInfoBean.getRandList() != null) {
                        // Recommendations are appended, not replaced, and the grid is refreshed
                        // through the shared randList.
                        randList.addAll(productInfoBean.getRandList());
                        recommendGridAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A missing product still fills the recommendation grid from the response
                    // before the not-found toast appears.
                    if (productInfoBean.getRandList() != null) {
                        randList.addAll(productInfoBean.getRandList());
                        recommendGridAdapter.notifyDataSetChanged();
                    }
                    Utils.showToast(ProductInfoActivity.this, "商品详情未找到", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only the progress dialog is closed; the views keep their
                // layout defaults.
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

    @OnClick({R.id.iv_back, R.id.iv_back_top, R.id.play_btn, R.id.ll_product_info, R.id.tv_get_coupon, R.id.iv_share})
    public void onClick(View view) {
        // One handler serves all six ButterKnife-bound views; the return statements leave it early
        // when the product data has not loaded yet.
        switch (view.getId()) {
            //返回按钮
            case R.id.iv_back:
                // When openFlag is 1, MainActivity is started in a new task before this screen
                // finishes; onBackPressed applies the same rule.
                if (1 == openFlag) {
                    Intent intent = new Intent();
                    intent.setClass(ProductInfoActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            //返回顶端
            case R.id.iv_back_top:
                // Jumping to the top also drives the scroll listener back below the threshold,
                // restoring the transparent header style.
                scrollView.scrollTo(0, 0);
                break;
            //播放视频
            case R.id.play_btn:
                // The video URL comes from the loaded product, so playback is impossible until the
                // detail response has arrived.
                if (productInfoBean == null || productInfoBean.getProinfo() == null) {
                    return;
                }
                videoProductUrl = productInfoBean.getProinfo().getVideoUrl();
                // Playback needs a connection and a non-null URL; without either the click does
                // nothing.
                if (HttpNetUtil.getConnected() && videoProductUrl != null) {
                    //判断是否为WiFi连接
                    if (HttpNetUtil.isWifi(this)) {
                        // On Wi-Fi the video starts immediately; on other networks a confirmation
                        // dialog must be accepted first.
                        playVideo();
                    } else {
                        //实例化 AlertDialog构造器  this:上下文
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                        //视图
                        View mInflate = getLayoutInflater().inflate(R.layout.video_play_dialog, null);
                        //将视图添加到构造器中
                        builder.setView(mInflate);
                        //获取按钮
                        TextView tvCancel = (TextView) mInflate.findViewById(R.id.tv_cancel);
                        // Both buttons come from video_play_dialog; the dialog returned by show()
                        // is kept final so the listeners can dismiss it.
                        TextView tvPlay = (TextView) mInflate.findViewById(R.id.tv_play);
                        //显示   并开启AlertDialog
                        final android.support.v7.app.AlertDialog alertDialog = builder.show();
                        //取消播放
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                        //播放视频
                        tvPlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The video starts before the confirmation dialog is dismissed.
                                playVideo();
                                alertDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            //商品 详情
            case R.id.ll_product_info:

                //点击事件获取
                hNow = h;
                // While infoFlag is 0, a click fetches the image detail and shows the web view at
                // once; the HTML arrives later through handler, which sets infoFlag to 1.
                if (infoFlag == 0) {
                    getProductImgInfo();
                    web.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.mipmap.arrow_up);
                    // Scrolls back to the position saved in hNow so the newly visible web view
                    // does not move the page.
                    scrollView.scrollTo(0, hNow);
                } else {
                    web.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.mipmap.arrow_down2);
                    // Hiding the view resets the flag, so the next click fetches and rebuilds the
                    // HTML again.
                    infoFlag = 0;
                }
                break;
            //跳转二合一 页面
            case R.id.tv_get_coupon:
                // The coupon link comes from the loaded product, so the click is ignored until the
                // detail response has arrived.
                if (productInfoBean == null || productInfoBean.getProinfo() == null) {
                    return;
                }
                // The activity id is looked up under "activityid" first, then "activity_id", and
                // left empty if the link has neither.
                if (CRequest.URLRequest(productInfoBean.getProinfo().getCouponLink()).get("activityid") != null) {
                    activityId = CRequest.URLRequest(productInfoBean.getProinfo().getCouponLink()).get("activityid");
                } else if (CRequest.URLRequest(productInfoBean.getProinfo().getCouponLink()).get("activity_id") != null) {
                    activityId = CRequest.URLRequest(productInfoBean.getProinfo().getCouponLink()).get("activity_id");
                } else {
                    activityId = "";
                }
                // The request is sent even with an empty activity id; the server's answer decides
                // which link is opened.
                getErHeYiCouponLink();
                break;

            //分享按钮
            case R.id.iv_share:
                // The same share icon opens and closes the menu.
                boolean showing = mWindow.isShowing();
                if (showing) {
                    mWindow.dismiss();
                } else {
                    mWindow.showAsDropDown(ivShare);
                }
                break;
        }
    }

    /**
     * 二合一优惠劵链接 获取
     * */

    private void getErHeYiCouponLink() {
        // Asks the server for a combined coupon link built from the product id, user id and
        // activity id, then opens it through jumpErHeYi.
        String url = "http://newapi.cms.example/api/tkcms/yhqpin_act";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("taobao_id", tbId);
        requestParams.addBodyParameter("userid", "YOUR_USER_ID");
        requestParams.addBodyParameter("activity_id", activityId);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                couponLinkErheyi = gson.fromJson(result, CouponLinkErheyi.class);
                // Only status 200 leads to navigation; any other status, like a network error,
                // shows the same failure toast.
                if (200 == couponLinkErheyi.getStatusCode()) {
                    // An empty returned link falls back to the product's own coupon link, so the
                    // user still reaches a coupon page.
                    if (couponLinkErheyi.getData().getCouponLike().isEmpty()) {
                        jumpErHeYi(productInfoBean.getProinfo().getCouponLink());
                    } else {
                        jumpErHeYi(couponLinkErheyi.getData().getCouponLike());
                    }
                } else {
                    Utils.showToast(ProductInfoActivity.this, "获取优惠券链接失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Utils.showToast(ProductInfoActivity.this, "获取优惠券链接失败", Toast.LENGTH_SHORT);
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
     * 商品图片详情  GET
     */
    private void getProductImgInfo() {
        // Fetches the product's description image list from the marketplace endpoint, with tbId
        // spliced into the encoded query.
        RequestParams requestParams = new RequestParams("http://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/?data=%7B\"item_num_id\"%3A\""
                + tbId + "\"%7D");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                productImgInfoBean = gson.fromJson(result, ProductImgInfoBean.class);
                // Only a response that has an image list is posted to handler; otherwise a toast
                // reports that no details exist.
                if (productImgInfoBean.getData().getImages() != null) {
                    Message message = handler.obtainMessage(0, productImgInfoBean);
                    handler.sendMessage(message);
                } else {
                    Utils.showToast(ProductInfoActivity.this, "无商品详情", Toast.LENGTH_SHORT);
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
     * Receives results from the request callbacks and does the follow-up work: what 0 renders the
     * image-detail HTML, what 1 opens the support chat.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Rebuilds the detail page from scratch on each message, so a repeated fetch
                // replaces rather than appends images.
                case 0:
                    productImgInfoBean = (ProductImgInfoBean) msg.obj;
                    webUrl = "";
                    // URLs containing ".gif" are skipped; for three images of which one is a GIF,
                    // two img tags are produced.
                    for (int i = 0; i < productImgInfoBean.getData().getImages().size(); i++) {
                        //跳过 gif 图片
                        if (!productImgInfoBean.getData().getImages().get(i).contains(".gif")) {
                            // Each URL is HTML-escaped so quotes or ampersands cannot break the
                            // src attribute, and width 100% scales images to the web view width.
                            webUrl += "<img src=\"" + TextUtils.htmlEncode(productImgInfoBean.getData().getImages().get(i)) + "\" width=\"100%\"/>";
                        }
                    }
                    // The HTML is loaded as UTF-8 text; infoFlag is set afterwards so the next
                    // click on the section closes it.
                    web.loadData(webUrl, "text/html; charset=UTF-8", null);
                    infoFlag = 1;
                    break;
                // Builds a chat-scheme URI from the returned contact number and lets the installed
                // client handle it; the caller has already checked that the client is present.
                case 1:
                    keFuBean = (KeFuBean) msg.obj;
                    qqNum = keFuBean.getUserinfo().getQq();
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 跳转领券页面
     */
    private void jumpErHeYi(String url) {
        // With the marketplace client installed, the link opens in that client's browser activity;
        // otherwise it opens in the in-app GetCouponNewActivity.
        if (isTaoBaoClientAvailable(this)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // An explicit class name targets one activity directly instead of letting the system
            // pick a handler for the URI.
            intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
            startActivity(intent);
        } else {
            // The fallback page receives the same link through the "url" extra.
            Intent intent = new Intent(this, GetCouponNewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 检测是否安装淘宝客户端
     */
    public static boolean isTaoBaoClientAvailable(Context context) {
        // Checks installation by scanning every installed package for an exact name match.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                // Returns at the first match; a null list or no match returns false.
                if (pinfo.get(i).packageName.equals("com.taobao.taobao")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The DLNA service is stopped only for video products, matching the start condition in
        // initView.
        super.onDestroy();
        /**
         * 停止DLNA服务
         * */
        if (1 == isVideo) {
            stopDLNAService();
        }

    }

    /**
     * 开始播放商品视频 方法
     */
    private void playVideo() {
        // Switches to fullscreen and sizes the player to the screen's pixel width and height
        // before loading the video.
        playFlag = true;
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        // The decor view is invalidated after the flag change so the fullscreen layout is redrawn.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
        //象素为单位的屏幕分辨率
        float dimenW = DensityUtil.getWidthInPx(this);
        float dimenH = DensityUtil.getHeightInPx(this);
        // The player takes the full pixel size of the screen; onCloseVideo hides it rather than
        // restoring the previous size.
        mSuperVideoPlayer.getLayoutParams().height = (int) dimenH;
        mSuperVideoPlayer.getLayoutParams().width = (int) dimenW;
        mSuperVideoPlayer.setAutoHideController(false);


        //自定义视频地址类中视频地址链接
        Video video = new Video();
        // The single product URL is wrapped as a one-item VideoUrl list inside one Video, and that
        // Video is placed in a one-item list for the player.
        VideoUrl videoUrl = new VideoUrl();
        videoUrl.setFormatUrl(videoProductUrl);
        ArrayList<VideoUrl> arrayList = new ArrayList<>();
        arrayList.add(videoUrl);
        video.setVideoUrl(arrayList);
        ArrayList<Video> videoArrayList = new ArrayList<>();
        videoArrayList.add(video);
        // The player receives the list built above; controls stay visible because auto-hide was
        // turned off just before.
        mSuperVideoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0);

    }


    /**
     * Closing the video reverses playVideo: flag cleared, player closed and hidden, fullscreen
     * flag removed; the other callbacks do nothing.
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

        }
    };

    /**
     * 开启服务
     */
    private void startDLNAService() {
        // The shared DLNAContainer is cleared before the service starts, so entries left from an
        // earlier screen are dropped.
        DLNAContainer.getInstance().clear();
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        startService(intent);
    }

    /**
     * 关闭服务
     */
    private void stopDLNAService() {
        // Uses the same application-context Intent as startDLNAService so the same service is
        // stopped.
        Intent intent = new Intent(getApplicationContext(), DLNAService.class);
        stopService(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the back-button rule: openFlag 1 relaunches MainActivity in a new task,
        // otherwise the screen just finishes.
        if (1 == openFlag) {
            Intent intent = new Intent();
            intent.setClass(ProductInfoActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 分享到各平台
     */
    private void dialogClick(int i) {
        // Dismisses the share sheet, then sends shareString as plain text: indexes 0, 1 and 2 each
        // target one installed client by explicit package and activity class, and 3 copies to the
        // clipboard.
        alertDialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        switch (i) {
            //微信好友
            case 0:
                // Each client route checks its package first and shows a not-detected toast
                // instead of starting an activity that may not exist.
                if (Utils.isClientAvailable(this, "com.tencent.mm")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareString);
                    intent.setType("text/plain");
                    intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    startActivity(intent);
                } else {
                    Utils.showToast(ProductInfoActivity.this, "未检测到微信客户端", Toast.LENGTH_SHORT);
                }
                break;
            //qq好友
            case 1:
                if (Utils.isClientAvailable(this, "com.tencent.mobileqq")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareString);
                    intent.setType("text/plain");
                    intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                    startActivity(intent);
                } else {
                    Utils.showToast(ProductInfoActivity.this, "未检测到qq客户端", Toast.LENGTH_SHORT);
                }
                break;
            //新浪
            case 2:
                if (Utils.isClientAvailable(this, "com.sina.weibo")) {
                    intent.putExtra(Intent.EXTRA_TEXT, shareString);
                    intent.setType("text/plain");
                    intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                    startActivity(intent);
                } else {
                    Utils.showToast(ProductInfoActivity.this, "未检测到微博客户端", Toast.LENGTH_SHORT);
                }
                break;
            //复制链接
            case 3:
                // Copying needs no client check; it writes the same shareString that the other
                // routes send.
                copy(ProductInfoActivity.this);
                break;
        }
    }

    /**
     * Replaces the clipboard text with shareString and confirms with a toast.
     */
    private void copy(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(shareString);
        Utils.showToast(ProductInfoActivity.this, "复制成功!", Toast.LENGTH_SHORT);
    }

    /**
     * 获取app版本号
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns this app's PackageInfo, or null if the lookup throws; the share link reads
        // versionName from the result.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            // GET_CONFIGURATIONS is requested, but only versionName is read by the caller.
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }
}
