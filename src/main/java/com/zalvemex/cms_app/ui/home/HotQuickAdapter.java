/*
 * Fills each item_hot_product row from a HotListBean: title, price after coupon, coupon amount and
 * product image, with a fallback text or a cleared image when a field is null. The context passed
 * in is kept only for starting Glide loads.
 */
package com.zalvemex.cms_app.ui.home;

import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.hot_and_video.HotListBean;
import com.zalvemex.cms_app.ui.view.SquareImageView;

import java.text.DecimalFormat;
import java.util.List;

public class HotQuickAdapter extends BaseQuickAdapter<HotListBean> {

    private Context mContext;
    private Intent intent;

    public HotQuickAdapter(List<HotListBean> data, Context context) {
        super(R.layout.item_hot_product, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HotListBean hotListBean) {
        // The pattern always prints two decimals, so "12.5" becomes "12.50" and "3" becomes
        // "3.00".
        DecimalFormat df = new DecimalFormat("######0.00");
        if (hotListBean.getBussName() != null) {
            baseViewHolder.setText(R.id.tv_item_title, hotListBean.getBussName());
        } else {
            // A null title shows this placeholder text instead.
            baseViewHolder.setText(R.id.tv_item_title, "标题丢失");
        }
        if (hotListBean.getJuanhou() != null) {
            // The price arrives as a string and is parsed before formatting.
            double priceAfterCoupon = Double.parseDouble(hotListBean.getJuanhou());
            baseViewHolder.setText(R.id.tv_price_after_coupon, "" + df.format(priceAfterCoupon));
        } else {
            baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
        }
        if (hotListBean.getQuanFee() != null) {
            // Only the integer part of the coupon is shown: "5.00" splits to "5" and becomes
            // "券¥5"; a value with no dot is shown as it is.
            if (hotListBean.getQuanFee().contains(".")) {
                String[] couponPrices = hotListBean.getQuanFee().split("\\.");
                baseViewHolder.setText(R.id.tv_coupon, "券\u00a5" + couponPrices[0]);
            } else {
                baseViewHolder.setText(R.id.tv_coupon, "券\u00a5" + hotListBean.getQuanFee());
            }
        } else {
            baseViewHolder.setText(R.id.tv_coupon, "--");
        }
        // A null image URL goes to the branch below.
        if (hotListBean.getPic() != null) {
            // Any URL without "http" gets "http:" prepended, which makes protocol-relative
            // "//host/..." paths loadable.
            if (hotListBean.getPic().contains("http")) {
                // The placeholder shows while the image loads, and the crossfade replaces it.
                Glide.with(mContext)
                        .load(hotListBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext)
                        .load("http:" + hotListBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            }
        } else {
            // Clears any load still bound to a recycled row, so it does not keep showing an
            // earlier item's image.
            Glide.clear((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
        }

    }
}
