/*
 * Supplies rows for a grid of recommended products, one per `RandListBean` in the held list, in
 * list order. `getView` reuses recycled rows through a `ViewHolder` stored as the row's tag. It
 * fills the row's title, coupon, price and sales text, using a fallback whenever a bean field is
 * null. It shows the play icon only when a video URL is present and loads the picture with Glide.
 * The list is held by reference, not copied.
 */
package com.zalvemex.cms_app.ui.product_info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.bean.product_info.RandListBean;
import com.zalvemex.cms_app.ui.view.SquareImageView;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must not be null; `getCount` and `getItem` call it directly.
     */
    private List<RandListBean> mList;

    public RecommendGridAdapter(List<RandListBean> list, Context context) {
        mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; it is inflated without
            // a parent, and the grid attaches it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product, null);
            holder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip the `findViewById` lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This pattern gives at least one integer digit and exactly two decimals; for example, 9.5
        // formats as "9.50" and 0.2 as "0.20".
        DecimalFormat df = new DecimalFormat("######0.00");
        if (mList.get(position).getBussName() != null) {
            holder.tvTitle.setText(mList.get(position).getBussName());
        } else {
            holder.tvTitle.setText("标题丢失");
        }
        if (mList.get(position).getQuanFee() != null) {

            // Only the integer part of the coupon fee is shown, by truncation: "5.99" splits on
            // the escaped literal dot into "5" and "99", and "5" is displayed.
            if (mList.get(position).getQuanFee().contains(".")) {

                String[] strings = mList.get(position).getQuanFee().split("\\.");
                holder.tvCoupon.setText("" + strings[0]);

            } else {

                holder.tvCoupon.setText("" + mList.get(position).getQuanFee());
            }

        } else {
            holder.tvCoupon.setText("--");
        }
        if (mList.get(position).getJuanhou() != null) {
            // `Juanhou` must be numeric text, or `parseDouble` throws `NumberFormatException`; for
            // example, "12.3" displays as "12.30".
            double price = Double.parseDouble(mList.get(position).getJuanhou());
            holder.tvPriceAfterCoupon.setText("" + df.format(price));
        } else {
            holder.tvPriceAfterCoupon.setText("--");
        }
        if (mList.get(position).getSales() != null) {
            holder.tvSales.setText("销量" + mList.get(position).getSales());
        } else {
            holder.tvSales.setText("销量--");
        }
        // The play icon shows only for a non-null, non-empty video URL; `"".equals(null)` is
        // false, so the null check still decides that case.
        if (!"".equals(mList.get(position).getVideoUrl()) && mList.get(position).getVideoUrl() != null) {
            holder.ivPlayBtn.setVisibility(View.VISIBLE);
        } else {
            holder.ivPlayBtn.setVisibility(View.GONE);
        }
        // When pic is null the picture is cleared, so a recycled row shows no other item's picture.
        if (mList.get(position).getPic() != null) {
            // A picture value without "http" anywhere in it gets "http:" prefixed, so a value
            // beginning with "//" becomes an http URL. The placeholder shows while the image
            // loads, and the image then cross-fades in.
            if (mList.get(position).getPic().contains("http")) {
                Glide.with(mContext)
                        .load(mList.get(position).getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into(holder.ivLogo);
            } else {
                Glide.with(mContext)
                        .load("http:" + mList.get(position).getPic())
                        .crossFade()
                        .placeholder(R.mipmap.place_holder_product)
                        .into(holder.ivLogo);
            }
        } else {
            Glide.clear(holder.ivLogo);
        }
        return convertView;
    }

    /**
     * Caches the row's subviews; the casts assume the `item_product` layout defines these ids with
     * these view types.
     */
    class ViewHolder {
        SquareImageView ivLogo;
        ImageView ivPlayBtn;
        TextView tvTitle, tvCoupon, tvPriceAfterCoupon, tvSales;

        public ViewHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_item_title);
            tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
            tvPriceAfterCoupon = (TextView) view.findViewById(R.id.tv_price_after_coupon);
            tvSales = (TextView) view.findViewById(R.id.tv_sales);
            ivLogo = (SquareImageView) view.findViewById(R.id.iv_logo);
            ivPlayBtn = (ImageView) view.findViewById(R.id.play_btn);
        }
    }
}
