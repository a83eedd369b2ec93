/*
 * Binds product search rows from DataBean: convert sets the title, coupon amount, after-coupon and
 * original prices, sales count, a play button for items with video, and the product image. A
 * missing field shows "--", or a fixed text for the title, and a missing image clears the view, so
 * a recycled row never keeps another item's values.
 */
package com.zalvemex.cms_app.ui.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.product.DataBean;
import com.zalvemex.cms_app.ui.view.SquareImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 查阅大淘客商品的数据适配器
 */

public class QuerybigQuickAdapter extends BaseQuickAdapter<DataBean> {
    private Context mContext;

    public QuerybigQuickAdapter(int layoutResId, List<DataBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean bigTaoBean) {
        // Formats prices with exactly two decimals and at least one integer digit, so "12.5"
        // becomes 12.50 and ".3" becomes 0.30.
        DecimalFormat df = new DecimalFormat("######0.00");
        TextView tvOriginalPrice = baseViewHolder.getView(R.id.tv_original_price);
        if (bigTaoBean.getBussName() != null) {
            baseViewHolder.setText(R.id.tv_title, bigTaoBean.getBussName());
        } else {
            baseViewHolder.setText(R.id.tv_title, "标题丢失");
        }
        if (bigTaoBean.getQuanFee() != null) {
            // Only the part before the decimal point is shown, so "10.00" becomes 10.
            if (bigTaoBean.getQuanFee().contains(".")) {
                String[] strings = bigTaoBean.getQuanFee().split("\\.");
                baseViewHolder.setText(R.id.tv_coupon2, "" + strings[0]);
            } else {
                baseViewHolder.setText(R.id.tv_coupon2, "" + bigTaoBean.getQuanFee());
            }
        } else {
            baseViewHolder.setText(R.id.tv_coupon2, "--");
        }
        if (bigTaoBean.getJuanhou() != null) {
            // Both price fields must be numeric strings, because Double.parseDouble throws on
            // anything else.
            double juanhou = Double.parseDouble(bigTaoBean.getJuanhou());
            baseViewHolder.setText(R.id.tv_price_after_coupon, "" + df.format(juanhou));
        } else {
            baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
        }
        if (bigTaoBean.getShoujia() != null) {
            double price = Double.parseDouble(bigTaoBean.getShoujia());
            baseViewHolder.setText(R.id.tv_original_price, "" + df.format(price));
        } else {
            baseViewHolder.setText(R.id.tv_original_price, "--");
        }
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (bigTaoBean.getSales() != null) {
            baseViewHolder.setText(R.id.tv_sell_count, "" + bigTaoBean.getSales());
        } else {
            baseViewHolder.setText(R.id.tv_sell_count, "--");
        }
        ImageView playBtn = baseViewHolder.getView(R.id.play_btn);
        // Same video test as the fragment's isVideo flag: the play button shows only for a
        // non-null, non-empty URL.
        if (!"".equals(bigTaoBean.getVideoUrl()) && bigTaoBean.getVideoUrl() != null) {
            playBtn.setVisibility(View.VISIBLE);
        } else {
            playBtn.setVisibility(View.GONE);
        }
        if (bigTaoBean.getPic() != null) {
            // URLs without "http" get "http:" prepended as scheme-relative.
            if (bigTaoBean.getPic().contains("http")) {
                Glide.with(mContext)
                        .load(bigTaoBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext)
                        .load("http:" + bigTaoBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
            }
        } else {
            // Clearing the view cancels any pending load, so a recycled row does not show the
            // previous item's image.
            Glide.clear((SquareImageView) baseViewHolder.getView(R.id.iv_logo));
        }
    }
}
