/*
 * Binds a list of products to cards in a RecyclerView and keeps one chosen index, which it shows
 * through each card's selected state. A tap moves the choice, redraws the old and new cards, then
 * reports the new index to the listener. The first card counts as chosen until a tap, and
 * updateData puts the choice back on it.
 */
package com.selvenor.read.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvenor.read.R;
import com.zsxf.framework.bean.RechageBean;

import java.util.List;

/**
 * The products, a card each: name, sale price, original price. The tapped card shows as chosen.
 */
public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.ViewHolder> {
    private final Context context;
    private List<RechageBean> list;
    private int selected = 0;
    private OnItemClickListener onItemClickListener;

    public RechageProductDataAdapter(Context context, List<RechageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateData(List<RechageBean> list) {
        this.list = list;
        // Reset because the old index may not exist in the new list.
        selected = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rechage_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RechageBean bean = list.get(position);
        holder.name.setText(bean.getProductName());
        holder.salePrice.setText("¥" + bean.getSalePrice());
        holder.price.setText("¥" + bean.getPrice());
        // Set on every bind, since recycled views keep the state of the item they showed before.
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            int old = selected;
            // Read from the holder when tapped, not from the bound position, which can be stale
            // after items move.
            selected = holder.getBindingAdapterPosition();
            // Both rows are redrawn so the old card loses its chosen look and the new one gains
            // it; tapping the chosen card redraws it twice.
            notifyItemChanged(old);
            notifyItemChanged(selected);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView salePrice;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            salePrice = itemView.findViewById(R.id.item_sale_price);
            price = itemView.findViewById(R.id.item_price);
            price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
