/*
 * Shows the personal page: the app version, the cache size, and rows that open external order or
 * cart pages, a feedback screen, a chat contact, cache clearing, a share sheet and an update
 * dialog. initView reads the local version name and cache size, then starts three asynchronous GET
 * requests. Their callbacks fill qqNum, downLoadUrl and the logo, and upDataBean; the version
 * result goes through handler, which compares it with the installed version code. onClick
 * dispatches by view id and reads those fields, so before the responses arrive it sees empty
 * strings and zero version codes. Each share option goes through dialogClick and sends the same
 * shareString.
 */
package com.zalvemex.cms_app.ui.my;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.down_load.DownLoadBean;
import com.zalvemex.cms_app.bean.ke_fu.KeFuBean;
import com.zalvemex.cms_app.bean.up_data.UpDataBean;
import com.zalvemex.cms_app.ui.submit_suggestion.SubmitSuggestionActivity;
import com.zalvemex.cms_app.utils.DataCleanManager;
import com.zalvemex.cms_app.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的界面
 */

public class MyFragment extends BaseFragment {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_vision)
    TextView tvVision;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    /**
     * Installed version code; it is set only when handler processes the version response and stays
     * 0 before that.
     */
    private int versionCode;
    /**
     * Server version code, also 0 until handler runs, so until then the version row shows the
     * up-to-date toast.
     */
    private int upDataCode;
    private String versionName;
    private String totalCacheSize;
    private DownLoadBean downLoadBean;
    private KeFuBean keFuBean;
    private UpDataBean upDataBean;

    /**
     * Chat number filled by getContact. It stays empty until the contact request returns status
     * 200, and until then the chat link carries no number.
     */
    private String qqNum = "";
    private String downLoadUrl = "";

    //分享弹窗
    private AlertDialog.Builder builder;
    private LayoutInflater inflater;
    private AlertDialog alertDialog;
    private LinearLayout llWechat;
    private LinearLayout llsina;
    private LinearLayout llQQ;
    private LinearLayout llCopyurl;
    /**
     * URL-encoded app name placed in the share link's query; it stays null if encoding throws.
     */
    private String appName;
    /**
     * Text sent by every share client and copied to the clipboard; it is built once in initView.
     */
    private String shareString;
    /**
     * Cancel text of the share sheet; it dismisses alertDialog.
     */
    private TextView tvCacle;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fragment_layout;
    }

    @Override
    protected void initView(View convertView) {
        //获取版本名
        versionName = getPackageInfo(getActivity()).versionName;
        tvVision.setText("V" + versionName);

        //获取缓存大小
        try {
            // The size text comes from DataCleanManager; on any failure the label keeps its layout
            // text.
            totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
            tvCacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //获取下载地址
        getDownLoadUrl();

        //检查更新
        getUpDate();

        //获取联系客服信息
        getContact();

        //encode codeer 防止汉字导致解析错误
        try {
            // The name is encoded because it goes into a query parameter; the plain name is used
            // in the visible part of shareString.
            appName = URLEncoder.encode(getResources().getString(R.string.app_name), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The share text joins a bracketed title, a promo line and a link whose query carries the
        // encoded app name, a user id and the current version name.
        shareString = "【" + getResources().getString(R.string.app_name) + "】每日万款品质尖货,独家优惠券,抢到手软\n赶快下载畅享优惠吧\n" + Uri.parse("http://www.app-share.example/app/info?title=" + appName + "&id=YOUR_USER_ID&v=" + getPackageInfo(getActivity()).versionName);

    }

    /**
     * 获取联系客服信息
     **/
    private void getContact() {
        // Asks the user-info endpoint for contact details. Only a status of 200 updates qqNum; the
        // error, cancel and finish callbacks do nothing, so a failed request leaves qqNum empty.
        RequestParams params = new RequestParams("http://api.cms-backend.example/api/tkcms/userinfo");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                keFuBean = gson.fromJson(result, KeFuBean.class);
                if (200 == keFuBean.getStatus()) {
                    qqNum = keFuBean.getUserinfo().getQq();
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
     * 获取更新信息
     **/
    private void getUpDate() {
        // Fetches version info. On status 200 the bean is posted to handler as message 0 instead
        // of being compared in this callback.
        RequestParams params = new RequestParams("http://api.cms-backend.example/api/tkcms/version");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                upDataBean = gson.fromJson(result, UpDataBean.class);
                if (200 == upDataBean.getStatus()) {
                    // obtainMessage takes a Message from the pool with what set to 0 and the bean
                    // as obj, matching the case handled in handleMessage.
                    Message message = handler.obtainMessage(0, upDataBean);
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
     * A Handler built without a Looper argument uses the looper of the thread that creates the
     * fragment, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Stops if the fragment is no longer attached, because the version lookup
                    // needs getActivity and the message can arrive late.
                    if (getActivity() == null) {
                        return;
                    }
                    upDataBean = (UpDataBean) msg.obj;
                    //比较本地版本号与服务器版本号
                    versionCode = getVersionCode(getActivity());
                    // The server version string is parsed as an int. For example "12" against an
                    // installed 11 replaces the label with the new-version text and the server's
                    // app version name; an equal or lower value keeps the "V" label.
                    upDataCode = Integer.parseInt(upDataBean.getOther().getVersion());
                    if (versionCode < upDataCode) {
                        tvVision.setText("有新版本v" + upDataBean.getOther().getAppVersion());
                    }
                    break;
            }
        }
    };


    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Static so it needs only a Context; it shares getPackageInfo with initView.
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取下载链接
     **/
    private void getDownLoadUrl() {
        // Fetches the logo and download address. On status 200 the logo loads into ivLogo, falling
        // back to app_logo if the load fails, and downLoadUrl is stored for the version row.
        RequestParams params = new RequestParams("http://api.cms-backend.example/api/tkcms/other");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                downLoadBean = gson.fromJson(result, DownLoadBean.class);
                if (200 == downLoadBean.getStatus()) {
                    Glide.with(getActivity())
                            .load(downLoadBean.getOther().getLogo())
                            .error(R.mipmap.app_logo)
                            .into(ivLogo);
                    downLoadUrl = downLoadBean.getOther().getDownurl();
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
     * 获取包信息
     *
     * @param context 上下文
     * @return 当前应用的包信息, 获取失败时为null
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Any exception from PackageManager is caught and printed, so callers get null rather than
        // an exception. GET_CONFIGURATIONS requests configuration data in addition to the basic
        // fields.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    @Override
    protected void initData() {

    }

    /**
     * The annotation binds the seven listed rows to this method, so a new row needs both its id
     * here and a case below.
     */
    @OnClick({R.id.rl_suggestion, R.id.rl_contact, R.id.rl_clear_cache, R.id.rl_share, R.id.rl_version,R.id.ll_tb_order,R.id.ll_tb_cart})
    public void onClick(View view) {
        switch (view.getId()) {
            //唤起淘宝我的订单界面
            case R.id.ll_tb_order:
                // If the shopping client is installed, the order page opens in its browser
                // activity, named by explicit class. Otherwise the same page opens in
                // TbOrderCartActivity and a not-installed toast is shown.
                if (Utils.isClientAvailable(getActivity(), "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://h5.m.taobao.com/mlapp/olist.html");
                    intent.setData(uri);
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    startActivity(intent);
                } else {
                    //淘宝未安装 打开订单界面
                    Intent intent = new Intent(getActivity(), TbOrderCartActivity.class);
                    intent.putExtra("title", "淘宝");
                    intent.putExtra("url", "https://h5.m.taobao.com/mlapp/olist.html");
                    startActivity(intent);
                    Utils.showToast(getActivity(), "未安装淘宝客户端!", Toast.LENGTH_SHORT);
                }
                break;
            //唤起淘宝我的购物车界面
            case R.id.ll_tb_cart:
                // Same pattern as the order row, but with the cart page.
                if (Utils.isClientAvailable(getActivity(), "com.taobao.taobao")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("https://h5.m.taobao.com/mlapp/cart.html");
                    intent.setData(uri);
                    intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    startActivity(intent);
                } else {
                    //淘宝未安装 打开购物车界面
                    Intent intent = new Intent(getActivity(), TbOrderCartActivity.class);
                    intent.putExtra("title", "淘宝");
                    intent.putExtra("url", "https://h5.m.taobao.com/mlapp/cart.html");
                    startActivity(intent);
                    Utils.showToast(getActivity(), "未安装淘宝客户端!", Toast.LENGTH_SHORT);
                }
                break;
            //提交意见
            case R.id.rl_suggestion:
                Intent intent = new Intent(getActivity(), SubmitSuggestionActivity.class);
                startActivity(intent);
                break;
            //在线联系
            case R.id.rl_contact:
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mobileqq")) {
                    // The chat link uses qqNum; if the contact request has not succeeded, uin is
                    // empty.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum + "&version=1";
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else {
                    Utils.showToast(getActivity(), "请检查您是否已安装qq!", Toast.LENGTH_SHORT);
                }
                break;
            //清除缓存
            case R.id.rl_clear_cache:
                // The label is set to "0KB" directly instead of being measured again;
                // onHiddenChanged measures again the next time the fragment is shown.
                DataCleanManager.clearAllCache(getActivity());
                tvCacheSize.setText("0KB");
                break;
            //分享
            case R.id.rl_share:
                // A new bottom sheet is built on each tap. The fields hold the latest one so
                // dialogClick can dismiss it.
                builder = new AlertDialog.Builder(getActivity(), R.style.bottom_dialog);
                inflater = LayoutInflater.from(getActivity());
                View mInflate = inflater.inflate(R.layout.dialog_layout, null);
                tvCacle = (TextView) mInflate.findViewById(R.id.tv_cancel);
                llWechat = (LinearLayout) mInflate.findViewById(R.id.ll_wechat);
                llQQ = (LinearLayout) mInflate.findViewById(R.id.ll_qq);
                llsina = (LinearLayout) mInflate.findViewById(R.id.ll_sina);
                llCopyurl = (LinearLayout) mInflate.findViewById(R.id.ll_copyurl);

                alertDialog = builder.create();
                tvCacle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
                // The window is set up after show: its content view is set on the window rather
                // than the builder, it is pinned to the bottom, animated with showdialog and
                // widened to the display width.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.showdialog);
                window.setContentView(mInflate);
                WindowManager windowManager = getActivity().getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
                lp.width = display.getWidth();
                alertDialog.getWindow().setAttributes(lp);
                break;
            case R.id.rl_version:
                if (versionCode < upDataCode) {
                    if (downLoadUrl.startsWith("https://")) {
                        updatDialog();
                    }
                } else {
                    Utils.showToast(getActivity(), "已经是最新版本!", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    private void dialogClick(int position) {
        // Closes the share sheet first. Positions 0 to 2 send shareString as plain text to a
        // messaging or social client by explicit class name, after checking that it is installed
        // and showing a toast if not; position 3 copies to the clipboard.
        alertDialog.dismiss();
        Intent shareIntent = new Intent();// 创建Intent对象并设置action为ACTION_SEND
        shareIntent.setAction(Intent.ACTION_SEND);
        switch (position) {
            case 0:
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mm")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");//微信
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到微信客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 1:
                if (Utils.isClientAvailable(getActivity(), "com.tencent.mobileqq")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");//qq
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到qq客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 2:
                if (Utils.isClientAvailable(getActivity(), "com.sina.weibo")) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    shareIntent.setType("text/plain");
                    shareIntent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");//新浪
                    startActivity(shareIntent);
                } else {
                    Utils.showToast(getActivity(), "未检测到微博客户端", Toast.LENGTH_SHORT);
                }
                break;
            case 3:
                copy(getActivity());
                break;
            default:
                break;
        }
    }

    // 复制分享内容到剪贴板
    private void copy(Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only setText of android.content.ClipboardManager rather than a ClipData.
        cmb.setText(shareString);
        Utils.showToast(getActivity(), "复制成功!", Toast.LENGTH_SHORT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown (hidden false) measures the cache size again, so the label
        // catches up after a clear or other cache changes.
        if (!hidden) {
            try {
                totalCacheSize = DataCleanManager.getTotalCacheSize(getActivity());
                tvCacheSize.setText(totalCacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the update prompt with the server's intro text, or a default line when that text is
     * empty. The close icon dismisses the prompt. The update text opens downLoadUrl through
     * ACTION_VIEW and leaves the prompt open.
     */
    private void updatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.updata_dialog, null);
        builder.setView(inflate);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_click);
        TextView tvUpdata = (TextView) inflate.findViewById(R.id.tv_click);
        TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_context);
        if (!upDataBean.getOther().getAppIntro().isEmpty()) {
            tvMsg.setText(upDataBean.getOther().getAppIntro());
        } else {
            tvMsg.setText("已知的bug修复!");
        }
        // show both creates and displays the dialog, and the returned instance is captured final
        // so the close listener can dismiss it.
        final AlertDialog alertDialog = builder.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tvUpdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(downLoadUrl + "");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }
}
