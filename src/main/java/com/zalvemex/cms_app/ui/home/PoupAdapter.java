/*
 * Lists strings in a RecyclerView with one row highlighted: the row at layoutPosition gets the
 * cheng colour and the rest gray_dark. A click moves the highlight to the clicked row, rebinds
 * every row and reports the row view, its text and its position to the listener. setPosition
 * presets the highlight.
 */
package com.zalvemex.cms_app.ui.home;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvemex.cms_app.R;

import java.util.List;

public class PoupAdapter extends RecyclerView.Adapter<PoupAdapter.ItemViewHolder> {

    private List<String> array;
    private OnRecyclerViewItemClickListener mListener;//item点击事件
    private Resources resources;
    /**
     * Highlighted row, 0 until set, so the first row starts highlighted; setPosition changes it
     * without notifying, so the caller must refresh.
     */
    private int layoutPosition;//被选中到的具体位置

    public void setPosition(int position){
        layoutPosition=position;
    }

    //item点击的接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, String text,int position);
    }

    //对外设置item点击事件，外部类调用
    public void setOnRecyclerItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }

    public PoupAdapter(List<String> arr) {
               this.array = arr;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poup_window, parent, false);
        // Resources are taken here, so onBindViewHolder depends on this adapter having created a
        // holder before it binds one.
        resources = parent.getContext().getResources();
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.tvItem.setText(array.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the row's current place rather than the position
                // captured at bind time, which can be stale.
                layoutPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
                // The listener must be set before any click or this throws.
                mListener.onItemClickListener(holder.itemView, array.get(layoutPosition),layoutPosition);
            }
        });
        if (position == layoutPosition) {
            holder.tvItem.setTextColor(resources.getColor(R.color.cheng));
        } else {
            holder.tvItem.setTextColor(resources.getColor(R.color.gray_dark));
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
