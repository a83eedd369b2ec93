/*
 * Hosts the three bottom tabs, each a fragment stacked in one container and switched by hiding all
 * three and showing the chosen one. On start it restores or creates the fragments, shows the first
 * tab, and asks the server for the latest version. Network callbacks hand results to a Handler by
 * message code: 0 compares versions and may open the update dialog, 1 opens the download address,
 * and 4 resets the double back-press flag. The dialog's update button starts the second request,
 * so message 1 only comes after message 0 has shown the dialog.
 */
package com.zalvemex.cms_app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.bean.down_load.DownLoadBean;
import com.zalvemex.cms_app.bean.up_data.UpDataBean;
import com.zalvemex.cms_app.config.UserConfig;
import com.zalvemex.cms_app.ui.home.HomeFragment;
import com.zalvemex.cms_app.ui.home.OnGetBottomPositionListener;
import com.zalvemex.cms_app.ui.my.MyFragment;
import com.zalvemex.cms_app.ui.search.SearchFragment;
import com.zalvemex.cms_app.utils.Utils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity implements OnGetBottomPositionListener {
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_two)
    RadioButton rbTwo;
    @BindView(R.id.rb_three)
    RadioButton rbThree;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    private HomeFragment homeFragment;
    private SearchFragment searchFragment;
    private MyFragment myFragment;
    private FragmentManager manager;
    /**
     * fragmentTransaction is rebuilt on every tab switch, while transaction is used only when the
     * fragments are first added.
     */
    private FragmentTransaction fragmentTransaction;

    private FragmentTransaction transaction;
    //更新
    private UpDataBean upDataBean;
    /**
     * versionCode is the installed app's code and upDataCode is the server's; the two are compared
     * only in message 0.
     */
    private int versionCode, upDataCode;
    Context mContext;
    /**
     * Set by the first back press and cleared either by message 4 two seconds later or by the
     * second press.
     */
    private static boolean isExit = false;
    private DownLoadBean downLoadBean;
    /**
     * Runs on the looper of the thread that creates the activity, so the request callbacks post
     * their parsed beans here as msg.obj and the dialog and browser are started from this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    upDataBean = (UpDataBean) msg.obj;
                    versionCode = getVersionCode(mContext);
                    // Example: installed code 5 and server version "6" gives 5 < 6, so the dialog
                    // opens; equal or lower codes show nothing.
                    upDataCode = Integer.parseInt(upDataBean.getOther().getVersion());
                    if (versionCode < upDataCode) {
                        updatDialog();
                    }
                    break;
                case 1:
                    downLoadBean = (DownLoadBean) msg.obj;
                    if (downLoadBean.getOther().getDownurl().startsWith("https://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(downLoadBean.getOther().getDownurl());
                        intent.setData(content_url);
                        startActivity(intent);
                    } else {
                        Utils.showToast(mContext, "获取更新地址失败", Toast.LENGTH_SHORT);
                    }
                    break;

                case 4:
                    // Sent two seconds after the first back press, so a second press after that
                    // starts the exit prompt again.
                    isExit = false;
                    break;
                default:
                    break;

            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        // The fragments must exist before selectFragment runs, because it hides all three of them.
        initFragment(savedInstanceState);
        selectFragment(0);
        // A tab extra of 1 switches straight to the second tab and checks its radio button; any
        // other value, or no extra, leaves the first tab showing.
        if (getIntent().getIntExtra("tab", 0) == 1) {
            onGetBottomPosition();
        }
        getUpDate();
    }

    //获取更新版本
    private void getUpDate() {
        RequestParams params = new RequestParams("http://api.shop-cms.example/api/tkcms/version");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                upDataBean = gson.fromJson(result, UpDataBean.class);
                // Only status 200 reaches the handler; other statuses and network errors end
                // quietly, because the error callbacks are empty.
                if (200 == upDataBean.getStatus()) {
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

    private void getDownLoadUrl() {
        RequestParams params = new RequestParams("http://api.shop-cms.example/api/tkcms/other");
        // The user id from UserConfig is sent with the request.
        params.addBodyParameter("userid", UserConfig.USERID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                downLoadBean = gson.fromJson(result, DownLoadBean.class);
                if (200 == downLoadBean.getStatus()) {

                    Message message = handler.obtainMessage(1, downLoadBean);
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

    private void initFragment(Bundle savedInstanceState) {
        // A fresh start creates and adds all three fragments in one transaction. After recreation
        // the fragment manager has already restored them, so adding new ones would stack
        // duplicates in the same container.
        if (savedInstanceState == null) {
            homeFragment = new HomeFragment();
            searchFragment = new SearchFragment();
            myFragment = new MyFragment();
            manager = getSupportFragmentManager();
            transaction = manager.beginTransaction();
            transaction.add(R.id.fl_content, homeFragment);
            transaction.add(R.id.fl_content, searchFragment);
            transaction.add(R.id.fl_content, myFragment);
            transaction.commit();
        } else {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            // Picks each restored fragment by its type, so the order the manager returns them in
            // does not matter.
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                } else if (fragment instanceof SearchFragment) {
                    searchFragment = (SearchFragment) fragment;
                } else if (fragment instanceof MyFragment) {
                    myFragment = (MyFragment) fragment;
                }
            }
            // A restored activity always opens on the first tab, whichever tab was showing before.
            getSupportFragmentManager().beginTransaction().show(homeFragment).hide(searchFragment)
                    .hide(myFragment).commit();
        }
    }

    //切换的方法
    public void selectFragment(int position) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Hiding all three first means that exactly one fragment is visible after the switch.
        fragmentTransaction.hide(homeFragment).hide(searchFragment).hide(myFragment);

        switch (position) {
            case 0:
                fragmentTransaction.show(homeFragment);
                break;
            case 1:
                fragmentTransaction.show(searchFragment);
                break;
            case 2:
                fragmentTransaction.show(myFragment);
                break;
            // A position outside 0 to 2 leaves all three fragments hidden.
            default:
                break;
        }

        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled only by exit() and never reaches super, so the default back
        // handling does not run. Every other key falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Example: a press at 0 ms shows the toast and queues message 4 for 2000 ms; a second
        // press at 1500 ms finds isExit true and finishes, while a press at 2500 ms finds it
        // already reset and shows the toast again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            handler.sendEmptyMessageDelayed(4, 2000);
        } else {
            isExit = false;
            finish();
        }
    }

    @OnClick({R.id.rb_one, R.id.rb_two, R.id.rb_three})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_one:selectFragment(0);
                break;
            case R.id.rb_two:selectFragment(1);
                break;
            case R.id.rb_three:selectFragment(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetBottomPosition() {
        // Checking the radio button keeps the bottom bar in step with the tab that is shown, since
        // selectFragment changes only the fragments.
        rbTwo.setChecked(true);
        selectFragment(1);
    }

    //获取版本号
    public static int getVersionCode(Context context) {
        // Reads versionCode from the PackageInfo of this app's own package, which is the value
        // compared with the server's version.
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {

// 获取packagemanager的实例
            PackageManager pm = context.getPackageManager();

// getPackageName()是当前应用的包名
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    //更新dialog
    private void updatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View inflate = getLayoutInflater().inflate(R.layout.updata_dialog, null);
        builder.setView(inflate);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_click);
        TextView tvUpdata = (TextView) inflate.findViewById(R.id.tv_click);
        TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_context);
        // When the server's intro text is empty, a fixed message is shown in its place.
        if (!upDataBean.getOther().getAppIntro().isEmpty()) {
            tvMsg.setText(upDataBean.getOther().getAppIntro());
        } else {
            tvMsg.setText("已知的bug修复!");
        }
        // show() builds and displays the dialog and returns it; it is final so the close listener
        // can dismiss it.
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
                // The dialog stays open while the download address is fetched; only the close icon
                // dismisses it.
                getDownLoadUrl();
            }
        });

    }
}
