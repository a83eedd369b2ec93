/*
 * Builds a share picture for one product from the extras of the Intent that started the screen,
 * shows it, and hands a saved image file to WeChat's share screen. initView reads and formats the
 * extras, then asks Glide to load the product logo as a bitmap; when the bitmap arrives,
 * PicUtil.getSharePic combines it with the texts and the "erheyi" extra, and the result is shown
 * in ivLogo. The WeChat button depends on that asynchronous step: it does nothing until
 * sharePicBitmap has been set.
 */
package com.zalvemex.cms_app.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.utils.FileUtils;
import com.zalvemex.cms_app.utils.PicUtil;
import com.zalvemex.cms_app.utils.SendUtils;

import java.io.File;

public class ShareActivity extends BaseActivity {


    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    private String erheyiUrl = "";
    private String logoUrl = "";
    private String tmTb = "";
    private String title = "";
    private String coupon = "";
    private String afterCoupon = "";
    private String price = "";
    private String sales = "";
    private Intent intent;
    private Bitmap sharePicBitmap;

    private String fileDir;
    private String shareImgPath;

    @Override
    public int getLayoutID() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Folder "yasd" on external storage; it is created up front and passed to PicUtil when the
        // picture is built.
        fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yasd";

        FileUtils.createDirFile(fileDir);

        // Points into the same "yasd" folder as fileDir; the WeChat button shares whatever file is
        // at this path.
        shareImgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "yasd"
                + File.separator + "share.jpg";



        intent = getIntent();
        logoUrl = intent.getStringExtra("logo_url");
        title = intent.getStringExtra("title");
        tmTb = intent.getStringExtra("tm_tb");
        afterCoupon = intent.getStringExtra("after_coupon");
        price = intent.getStringExtra("price");
        // A missing extra gives null, which string concatenation turns into the text "null", so a
        // missing price shows as "￥null".
        price ="￥" +  price;

        coupon = intent.getStringExtra("coupon");
        // The coupon amount gets "元" appended and sales get "销量" prepended before they reach the
        // picture.
        coupon = coupon + "元";
        sales = intent.getStringExtra("sales");

        sales = "销量" + sales;



        erheyiUrl = intent.getStringExtra("erheyi");

        // Build the share picture once the product logo has loaded
        Glide.with(ShareActivity.this).load(logoUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                // Runs only after Glide has decoded the logo; until then sharePicBitmap stays
                // null, which the WeChat case below checks.
                sharePicBitmap = PicUtil.getSharePic(ShareActivity.this, bitmap, title, tmTb, afterCoupon, price, coupon, sales, erheyiUrl,fileDir);
                ivLogo.setImageBitmap(sharePicBitmap);

            }
        });

    }


    @OnClick({R.id.iv_back, R.id.ll_wechat, R.id.ll_wechat_circle, R.id.ll_qq, R.id.ll_sina})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;



            case R.id.ll_wechat:
                // Tapping WeChat before the picture is built returns without sharing.
                if (sharePicBitmap == null) {
                    return;
                }
                // Targets a specific activity by package and class name.
                SendUtils.shareFile(ShareActivity.this, shareImgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                break;



        }
    }


}
