/*
 * Binds ranking reward items to rows. onCreateViewHolder inflates item_rank_item into an
 * ItemViewHolder that caches the rank, name and amount views, and onBindViewHolder fills those
 * views from the list entry at each position. The list is held by reference, and its size is the
 * item count.
 */
package com.norvivel.app.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.bean.GameDetailBean;

import java.util.ArrayList;

/**
 * 游戏详情排行奖励的条目：名次、名称、奖励金额。
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    private final Context context;
    /**
     * Kept exactly as passed, so changes to it only show once the adapter is notified.
     */
    private final ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list;

    public ItemAdapter(Context context, ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems item = list.get(position);
        holder.tvRank.setText(item.getRank());
        holder.tvName.setText(item.getName());
        // The amount is printed as received with a plus sign and the unit, so 5 gives "+5 元";
        // there is no cents division here, unlike the other money fields.
        holder.tvAmount.setText("+" + item.getAmount() + " 元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvRank;
        private final TextView tvName;
        private final TextView tvAmount;

        /**
         * Looks the three views up once per holder, so binding does not repeat findViewById.
         */
        ItemViewHolder(View view) {
            super(view);
            tvRank = view.findViewById(R.id.widgets_rank_item_rank);
            tvName = view.findViewById(R.id.widgets_rank_item_name);
            tvAmount = view.findViewById(R.id.widgets_rank_item_amount);
        }
    }
}
