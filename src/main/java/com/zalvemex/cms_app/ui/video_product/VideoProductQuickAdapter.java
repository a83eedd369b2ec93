/*
 * Fills one item_video_product row per DataBean: shop icon, title, coupon, price after coupon,
 * sales and product image, showing placeholder text such as "--" for missing fields. Clicks on the
 * play, title and coupon views reach the item child listener that VideoProductActivity sets, which
 * tells them apart by view id.
 */
package com.zalvemex.cms_app.ui.video_product;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.product.DataBean;

import java.text.DecimalFormat;
import java.util.List;

public class VideoProductQuickAdapter extends BaseQuickAdapter<DataBean> {

    /**
     * Context used for Glide image loads.
     */
    private Context mContext;
    private Intent intent;

    public VideoProductQuickAdapter(List<DataBean> data, Context context) {

        super(R.layout.item_video_product, data);
        this.mContext = context;


    }

    @Override
    protected void convert(BaseViewHolder helper, DataBean item) {
        // Always two decimals: "9.9" shows as "9.90" and "12" as "12.00".
        DecimalFormat df = new DecimalFormat("######0.00");


        ImageView ivTmTb = helper.getView(R.id.iv_tm_tb);


        if (item.getTmall() != null) {
            // "1" shows the Tmall icon and any other non-null value shows the Taobao icon.
            if ("1".equals(item.getTmall())) {
                ivTmTb.setImageResource(R.mipmap.icon_tm);
            } else {
                ivTmTb.setImageResource(R.mipmap.icon_tb);
            }
        }


        if (item.getBussName() != null) {
            helper.setText(R.id.tv_title, item.getBussName());
        } else {
            helper.setText(R.id.tv_title, "标题丢失");
        }


        if (item.getQuanFee() != null) {

            // Show only the integer part of the coupon amount
            if (item.getQuanFee().contains(".")) {
                String[] coupons = item.getQuanFee().split("\\.");
                helper.setText(R.id.tv_coupon, "" + coupons[0]);

            } else {
                helper.setText(R.id.tv_coupon, "" + item.getQuanFee());
            }


        } else {
            helper.setText(R.id.tv_coupon, "--");
        }


        if (item.getJuanhou() != null) {


            // A value that is not a number makes parseDouble throw a NumberFormatException.
            double priceDouble = Double.parseDouble(item.getJuanhou());
            helper.setText(R.id.tv_price_after_coupon, "" + df.format(priceDouble));


        } else {
            helper.setText(R.id.tv_price_after_coupon, "--");
        }

        if (item.getSales() != null) {
            helper.setText(R.id.tv_sales, "销量" + item.getSales());
        } else {
            helper.setText(R.id.tv_sales, "销量--");
        }


        if (item.getPic() != null) {

            // A picture path without "http", such as one starting with "//", gets "http:"
            // prefixed.
            if (item.getPic().contains("http")) {
                Glide.with(mContext).load(item.getPic()).crossFade().placeholder(R.mipmap.place_holder_product).into((ImageView) helper.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext).load("http:" + item.getPic()).crossFade().placeholder(R.mipmap.place_holder_product).into((ImageView) helper.getView(R.id.iv_logo));
            }
        } else {
            // Clears any earlier load on this view when the item has no picture.
            Glide.clear((ImageView) helper.getView(R.id.iv_logo));
        }

        // These registrations make taps on the three views reach the listener set by
        // setOnRecyclerViewItemChildClickListener.
        helper.setOnClickListener(R.id.play_btn, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_title, new OnItemChildClickListener());
        helper.setOnClickListener(R.id.tv_get_coupon, new OnItemChildClickListener());


    }
}
