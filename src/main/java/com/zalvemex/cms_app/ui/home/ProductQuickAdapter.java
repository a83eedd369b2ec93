/*
 * Binds one product cell of the grid from a DataBean: title, coupon value, price after coupon,
 * sales, a play badge when there is a video, and the picture loaded with Glide. Every text field
 * is set in both branches, with fallback text ("标题丢失" or "--") when missing, so a recycled cell
 * keeps no earlier value.
 */
package com.zalvemex.cms_app.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.view.SquareImageView;

import java.text.DecimalFormat;
import java.util.List;

public class ProductQuickAdapter extends BaseQuickAdapter<DataBean> {


    private Context mContext;

    public ProductQuickAdapter(List<DataBean> data, Context context) {
        super(R.layout.item_product, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean dataBean) {

        // Always two decimals with at least one integer digit: 12.5 shows as 12.50 and .5 as 0.50.
        DecimalFormat df = new DecimalFormat("######0.00");   //保留两位小数

        if (dataBean.getBussName() != null) {
            baseViewHolder.setText(R.id.tv_item_title, dataBean.getBussName());
        } else {
            baseViewHolder.setText(R.id.tv_item_title, "标题丢失");
        }

        if (dataBean.getQuanFee() != null) {
            if (dataBean.getQuanFee().contains(".")) {
                // Only the part before the first dot is shown: "5.00" gives "5", and text without
                // a dot is shown as it is.
                String[] strings = dataBean.getQuanFee().split("\\.");
                baseViewHolder.setText(R.id.tv_coupon,""+strings[0]);
            }else {
                baseViewHolder.setText(R.id.tv_coupon,""+dataBean.getQuanFee());
            }
        } else {
            baseViewHolder.setText(R.id.tv_coupon, "--");
        }

        if (dataBean.getJuanhou() != null) {
            // parseDouble throws NumberFormatException when juanhou is not a number, so bad text
            // fails the bind rather than showing "--".
            double priceAfterCoupon = Double.parseDouble(dataBean.getJuanhou());
            baseViewHolder.setText(R.id.tv_price_after_coupon, ""+df.format(priceAfterCoupon));
        } else {
            baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
        }

        if (dataBean.getSales() != null) {
            baseViewHolder.setText(R.id.tv_sales, "销量" + dataBean.getSales());
        } else {
            baseViewHolder.setText(R.id.tv_sales, "销量--");
        }

        ImageView ivPlayBtn = (ImageView) baseViewHolder.getView(R.id.play_btn);
        // Calling equals on the literal tolerates null, so the badge shows only for a non-null,
        // non-empty URL.
        if (!"".equals(dataBean.getVideoUrl())&&dataBean.getVideoUrl()!=null) {
            ivPlayBtn.setVisibility(View.VISIBLE);
        } else {
            ivPlayBtn.setVisibility(View.GONE);
        }

        if (dataBean.getPic() != null) {
            if (dataBean.getPic().contains("http")) {
                Glide.with(mContext).load(dataBean.getPic()).crossFade()
                        .placeholder(R.mipmap.place_holder_product).into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext).load("http:" + dataBean.getPic()).crossFade()
                        .placeholder(R.mipmap.place_holder_product).into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            }
        } else {
            // With no picture, clearing cancels any load still aimed at this recycled view, so an
            // earlier cell's image does not arrive in it.
            Glide.clear((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
        }

    }
}
