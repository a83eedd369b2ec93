/*
 * Binds coupon search results to list rows: convert fills each row from one ProductCouponBean,
 * switches between a with-coupon and a no-coupon layout by the coupon amount, and loads the
 * product image with Glide. A null field leaves its views as they were.
 */
package com.zalvemex.cms_app.ui.search;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.query_coupon.ProductCouponBean;

import java.util.List;

/**
 * 物料搜索的数据适配器
 */

public class QueryAllQuickAdapter extends BaseQuickAdapter<ProductCouponBean> {
    /**
     * Context used only as the owner of Glide requests.
     */
    private Context mContext;

    public QueryAllQuickAdapter(int layoutResId, List<ProductCouponBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ProductCouponBean productCouponBean) {
        // Highlight spans in the title become pink font tags before Html.fromHtml renders them, so
        // <span class=H>bag</span> becomes <font color=#ff307e>bag</font>.
        if (productCouponBean.getTitle() != null) {
            baseViewHolder.setText(R.id.tv_title, Html.fromHtml(productCouponBean.getTitle()
                    .replaceAll("<span class=H>", "<font color=#ff307e>").replaceAll("</span>", "</font>")));
        }
        TextView tvOriginalPrice = baseViewHolder.getView(R.id.tv_original_price);
        TextView tvNoCoupon = baseViewHolder.getView(R.id.tv_no_coupon);//没有优惠券时显示的按钮
        LinearLayout llCoupon = baseViewHolder.getView(R.id.ll_coupon);

        if (productCouponBean.getBiz30day() != null) {
            baseViewHolder.setText(R.id.tv_sell_count, productCouponBean.getBiz30day());
        }
        if (productCouponBean.getCouponAmount() != null) {
            // An amount of exactly "0" shows the no-coupon button, hides the coupon block and the
            // original price, and prefixes the price with 售价¥. Any other non-null amount shows the
            // coupon block with the amount, a ¥ price and the struck-through original price.
            if ("0".equals(productCouponBean.getCouponAmount())) {  //没有优惠券的情况
                llCoupon.setVisibility(View.GONE);
                tvNoCoupon.setVisibility(View.VISIBLE);
                tvOriginalPrice.setVisibility(View.GONE);
                if (productCouponBean.getQhPrice() != null) {
                    baseViewHolder.setText(R.id.tv_price_after_coupon, "售价¥" + productCouponBean.getQhPrice());
                }
            } else {     //有优惠券的情况
                llCoupon.setVisibility(View.VISIBLE);
                tvNoCoupon.setVisibility(View.GONE);
                tvOriginalPrice.setVisibility(View.VISIBLE);

                baseViewHolder.setText(R.id.tv_coupon2, productCouponBean.getCouponAmount());
                if (productCouponBean.getQhPrice() != null) {
                    baseViewHolder.setText(R.id.tv_price_after_coupon, "¥" + productCouponBean.getQhPrice());
                }
                if (productCouponBean.getZkPrice() != null) {
                    baseViewHolder.setText(R.id.tv_original_price, productCouponBean.getZkPrice());
                }
                tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        if (productCouponBean.getPictUrl() != null) {
            // A URL without "http", such as one starting with //, gets "http:" prepended; Glide
            // keeps every form of the image in its disk cache.
            if (productCouponBean.getPictUrl().contains("http")) {
                Glide.with(mContext)
                        .load(productCouponBean.getPictUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext)
                        .load("http:" + productCouponBean.getPictUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
            }
        }

        // Clicks on the get-coupon button go through the adapter's child-click listener, not the
        // row click.
        baseViewHolder.setOnClickListener(R.id.tv_get_coupon, new OnItemChildClickListener());
    }
}
