/*
 * Fills one product row of the JuHuaSuan list from a DataBean, with a fallback for each text when
 * the bean's value is missing or unreadable. BaseQuickAdapter calls convert for each row, using
 * the row layout passed to the super constructor. Rows are recycled, so every branch writes its
 * view either way and no value from an earlier item is left behind. Images load through Glide
 * using the context given at construction.
 */
package com.zalvemex.cms_app.ui.ju_hua_suan;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.ju_hua_suan.DataBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 聚划算 商品adpter
 */

public class JuHuaSuanQuickAdapter extends BaseQuickAdapter<DataBean> {



    /**
     * Context handed to Glide for image loads; it is supplied by the caller, not taken from a
     * view.
     */
    private Context mContext;


    public JuHuaSuanQuickAdapter(List<DataBean> data, Context context) {
        super(R.layout.item_juhuasuan_product, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DataBean dataBean) {

        // Always two decimals for the after-coupon price: 12.5 shows as "12.50" and 9 as "9.00".
        DecimalFormat df = new DecimalFormat("######0.00");

        TextView tvOriginalPrice = baseViewHolder.getView(R.id.tv_original_price);

        if (dataBean.getBussName() != null) {
            // A full-width space is put before the title text.
            baseViewHolder.setText(R.id.tv_title, "　" + dataBean.getBussName());
        } else {
            baseViewHolder.setText(R.id.tv_title, "标题丢失");
        }

        if (dataBean.getQuanFee() != null) {
            // The coupon amount loses its fractional part by splitting on the dot: "5.00" shows as
            // "5", while "10" shows unchanged. A value such as ".5" splits into an empty first
            // part and shows as empty.
            if (dataBean.getQuanFee().contains(".")) {
                String[] strings = dataBean.getQuanFee().split("\\.");
                baseViewHolder.setText(R.id.tv_coupon, "" + strings[0]);
            } else {
                baseViewHolder.setText(R.id.tv_coupon, "" + dataBean.getQuanFee());
            }
        } else {
            baseViewHolder.setText(R.id.tv_coupon, "--");
        }

        if (dataBean.getJuanhou() != null) {
            // A non-numeric after-coupon value shows "--" instead of letting the parse exception
            // escape.
            try {
                double priceAfterCoupon = Double.parseDouble(dataBean.getJuanhou());
                baseViewHolder.setText(R.id.tv_price_after_coupon, "" + df.format(priceAfterCoupon));
            } catch (NumberFormatException e) {
                baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
            }
        } else {
            baseViewHolder.setText(R.id.tv_price_after_coupon, "--");
        }

        if (dataBean.getSales() != null) {
            baseViewHolder.setText(R.id.tv_sales, "销量" + dataBean.getSales());
        } else {
            baseViewHolder.setText(R.id.tv_sales, "销量--");
        }

        if (dataBean.getShoujia() != null) {
            baseViewHolder.setText(R.id.tv_original_price, "¥" + dataBean.getShoujia());
        } else {
            baseViewHolder.setText(R.id.tv_original_price, "--");
        }
        // Strikes through the original price; this runs on every bind, whether or not a price was
        // present.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView ivPlayBtn = baseViewHolder.getView(R.id.play_btn);

        //视频播放按钮显示判断
        if (!("").equals(dataBean.getVideoUrl()) && dataBean.getVideoUrl() != null) {
            ivPlayBtn.setVisibility(View.VISIBLE);
        } else {
            ivPlayBtn.setVisibility(View.GONE);
        }

        if (dataBean.getPic() != null) {
            if (dataBean.getPic().contains("http")) {
                Glide.with(mContext)
                        .load(dataBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)// 占位图
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
            } else {
                Glide.with(mContext)
                        .load("http:" + dataBean.getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)// 占位图
                        .into((ImageView) baseViewHolder.getView(R.id.iv_logo));
            }
        } else {
            // Clearing cancels any pending load into this recycled image view, so an earlier
            // item's picture does not stay in the row.
            Glide.clear((ImageView) baseViewHolder.getView(R.id.iv_logo));
        }
    }
}
