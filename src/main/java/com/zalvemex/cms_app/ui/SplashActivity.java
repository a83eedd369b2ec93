/*
 * Shows a splash screen with a countdown and a server-supplied guide image, then leaves for one of
 * two screens. The timer's finish callback or a tap on the countdown opens MainActivity, while a
 * tap on the loaded image opens ProductInfoActivity for the first banner's item. A shared flag is
 * cleared by whichever path runs first, so a later timer finish or countdown tap cannot start
 * MainActivity a second time.
 */
package com.zalvemex.cms_app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvemex.cms_app.App;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.guid.GuidPicBean;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;
import com.zalvemex.cms_app.ui.view.TimeCount;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashActivity extends AppCompatActivity implements TimeCount.OnTimeFinishInterface {
    private static final long SPLASH_DELAY_MILLIS = 4000;
    private TextView tvTime;
    private TimeCount time;
    private GuidPicBean guidPicBean;
    private ImageView ivGuid;
    /**
     * Stays true until one navigation path has started; onTimeFinish and the countdown tap check
     * it before calling goHome.
     */
    private boolean flag=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivGuid = (ImageView) findViewById(R.id.iv_guide);
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag) {
                    goHome();
                }
            }
        });
        // Counts down 4000 ms in 1000 ms steps with tvTime and reports the end through
        // onTimeFinish on this activity.
        time = new TimeCount(SPLASH_DELAY_MILLIS, 1000, tvTime, this);
        time.start();
        getGuidPic();
        ivGuid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the response arrives, or when it has no banners, a tap on the image does
                // nothing and the timer keeps running.
                if (guidPicBean == null || guidPicBean.getBanner().isEmpty()) {
                    return;
                }
                // Clearing the flag first stops the timer's finish callback from also opening
                // MainActivity.
                flag=false;
                Intent intent = new Intent(SplashActivity.this, ProductInfoActivity.class);
                // The product screen gets the first banner's taobaoid as its id, along with the
                // fixed extras isVideo 0 and openFlag 1.
                intent.putExtra("id", guidPicBean.getBanner().get(0).getTaobaoid());
                intent.putExtra("isVideo", 0);
                intent.putExtra("openFlag", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getGuidPic() {
        RequestParams params = new RequestParams("http://api.shop-cms.example/api/tkcms/guidePic");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                guidPicBean = gson.fromJson(result, GuidPicBean.class);
                if (200 == guidPicBean.getStatus()) {
                    // The image loads only when status is 200 and the first banner has a picurl; a
                    // failed load shows the local guide_page image.
                    if (!guidPicBean.getBanner().isEmpty() && guidPicBean.getBanner().get(0).getPicurl() != null)
                        Glide.with(App.getInstance()).load(guidPicBean.getBanner().get(0).getPicurl()).error(R.mipmap.guide_page).into(ivGuid);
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

    private void goHome() {
        // Cleared before navigating so that a later onTimeFinish returns without starting
        // MainActivity again.
        flag = false;
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onTimeFinish() {
        // Skipped when a tap on the countdown or on the image has already left this screen.
        if (flag) {
            goHome();
        }
    }
}
