/*
 * Binds one video product row from a VideoListBean. It first widens the row to the pixel width
 * DensityUtil.getWidthInPx reports. It then fills in the title, sales, price after coupon, coupon
 * value and a struck-through original price, and loads the picture with Glide. Missing fields fall
 * back to fixed text ("标题丢失" or "--"), and a missing picture clears the image view.
 */
package com.zalvemex.cms_app.ui.home;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.hot_and_video.VideoListBean;
import com.zalvemex.cms_app.player.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

public class VideoQuickAdapter extends BaseQuickAdapter<VideoListBean> {

    private Context mContext;

    public VideoQuickAdapter(List<VideoListBean> data, Context context) {
        super(R.layout.item_video_product2, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListBean item) {

        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll);
        float screenWidth = DensityUtil.getWidthInPx(mContext);
        // The layout params are changed in place, and the float is truncated to whole pixels.
        linearLayout.getLayoutParams().width = (int) screenWidth;

        DecimalFormat df = new DecimalFormat("######0.00");   //保留两位小数

        //原价
        TextView tvOriginalPrice = (TextView) helper.getView(R.id.tv_original_price);

        if (item.getBussName() != null) {
            // The title is prefixed with a full-width ideographic space (U+3000).
            helper.setText(R.id.tv_title, "　" + item.getBussName());
        } else {
            helper.setText(R.id.tv_title, "标题丢失");
        }

        //销量
        if (item.getSales() != null) {
            helper.setText(R.id.tv_sales, "销量" + item.getSales());
        } else {
            helper.setText(R.id.tv_sales, "销量--");
        }

        //券后价格
        if (item.getJuanhou() != null) {
            double priceAfterCoupon = Double.parseDouble(item.getJuanhou());
            // Same two-decimal format as the product grid; a juanhou that is not a number throws
            // NumberFormatException here.
            helper.setText(R.id.tv_price_after_coupon, ""+df.format(priceAfterCoupon));
        } else {
            helper.setText(R.id.tv_price_after_coupon, "--");
        }

        //优惠券
        if (item.getQuanFee() != null) {
            if (item.getQuanFee().contains(".")) {
                String[] strings = item.getQuanFee().split("\\.");
                // Keeps only the text before the first dot, so "10.00" shows as "10".
                helper.setText(R.id.tv_coupon,""+strings[0]);
            }else {
                helper.setText(R.id.tv_coupon,""+item.getQuanFee());
            }
        } else {
            helper.setText(R.id.tv_coupon, "--");
        }

        //删除线
        tvOriginalPrice.getPaint().setFlags(tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
       // 原价
        if (item.getShoujia() != null) {
            // The strike-through above is OR'd into the paint flags on every bind, keeping the
            // other flags, and OR-ing it again changes nothing. shoujia, like juanhou, must parse
            // as a number or the bind throws.
            double originalPrice = Double.parseDouble(item.getShoujia());
            helper.setText(R.id.tv_original_price, ""+df.format(originalPrice));
        } else {
            helper.setText(R.id.tv_original_price, "--");
        }

        if (item.getPic() != null) {
            if (item.getPic().contains("http")) {
                Glide.with(mContext).load(item.getPic()).crossFade()
                        .placeholder(R.mipmap.place_holder_product).into((ImageView) helper.getView(R.id.iv_logo));
            } else {
                // A picture without "http" gets the "http:" scheme in front, as in the product
                // grid.
                Glide.with(mContext).load("http:" + item.getPic()).crossFade()
                        .placeholder(R.mipmap.place_holder_product).into((ImageView) helper.getView(R.id.iv_logo));
            }
        } else {
            Glide.clear((ImageView) helper.getView(R.id.iv_logo));
        }

    }
}
