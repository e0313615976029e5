/*
 * Binds setting rows from the mine config into a RecyclerView. Each row inflates item_setting_row,
 * shows the bean's name and loads its icon with Glide. A click passes that row's url to the
 * listener registered through setItemOnClick. The constructor keeps the caller's list itself, so
 * getItemCount and onBindViewHolder read whatever it holds at the moment, and changes to it still
 * need the usual notify calls.
 */
package com.norvivel.app.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvivel.app.R;
import com.norvivel.app.bean.MineConfigBean;

import java.util.ArrayList;

/**
 * 设置页的配置行：图标 + 名称，点击把该行的 url 交给 ItemOnClick。
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.SettingViewHolder> {

    private final Context context;
    private final ArrayList<MineConfigBean.List4Bean> list;
    /**
     * Optional and can be set at any time, since the click handler reads this field only when a
     * row is tapped; while it is null, taps do nothing.
     */
    private ItemOnClick itemOnClick;

    public SettingAdapter(Context context, ArrayList<MineConfigBean.List4Bean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemOnClick(ItemOnClick itemOnClick) {
        this.itemOnClick = itemOnClick;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_row, parent, false);
        return new SettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        // Final so the anonymous listener can capture this row's bean; binding replaces the
        // listener each time, so a recycled view reports the url of the item it now shows.
        final MineConfigBean.List4Bean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        Glide.with(context).load(bean.getIcon()).into(holder.ivIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnClick != null) {
                    itemOnClick.OnItemClick(bean.getUrl());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface ItemOnClick {
        void OnItemClick(String url);
    }

    static class SettingViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;

        SettingViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.widgets_setting_row_icon);
            tvName = view.findViewById(R.id.widgets_setting_row_name);
        }
    }
}
