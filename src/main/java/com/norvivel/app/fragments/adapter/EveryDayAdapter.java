/*
 * Binds daily task entries to rows showing an icon, name, description, reward and a claim badge.
 * Row taps are routed by the join flag: unclaimed tasks (join 0) open HnWebActivity with the
 * task's url, while claimed ones show a centered long toast. The list passed in is used directly,
 * so EveryDayFragment's clear-and-refill changes what is shown after a notify. The
 * OnItemClickListener can be stored but is not invoked by this class.
 */
package com.norvivel.app.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvivel.app.HnWebActivity;
import com.norvivel.app.R;
import com.norvivel.app.bean.EveryDayBean;
import com.norvivel.app.bean.GameDetailBean;

import java.util.ArrayList;

public class EveryDayAdapter extends RecyclerView.Adapter<EveryDayAdapter.myViewHodler> {
    private Context context;
    private ArrayList<EveryDayBean.ListDTO> list;
    private EveryDayAdapter.OnItemClickListener onItemClickListener;

    public EveryDayAdapter(Context context, ArrayList<EveryDayBean.ListDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.every_day_eran_item, viewGroup, false);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(myViewHodler viewHodler, final int position) {
        // Captured as final so the click listener acts on the item bound here.
        final EveryDayBean.ListDTO data = list.get(position);
        // The icon URL is loaded into the row's ImageView field tv_num.
        Glide.with(context).load(data.getIcon()).into(viewHodler.tv_num);
        viewHodler.tv_describe.setText(data.getName());
        viewHodler.tv_describe_be.setText(data.getDescription());
        // The reward is prefixed with "+ ", so a reward of 5 shows as "+ 5".
        viewHodler.tv_money.setText("+ " + data.getReward());
        // Join 0 means not claimed today and gets the green badge; any other value gets the gray
        // badge and the claimed text.
        if (data.getJoin() == 0) {
            viewHodler.tv_ling_qu.setText("今日待领取");
            viewHodler.tv_ling_qu.setBackground(context.getResources().getDrawable(R.drawable.green_fii_bg));
        } else {
            viewHodler.tv_ling_qu.setText("今日已领取");
            viewHodler.tv_ling_qu.setBackground(context.getResources().getDrawable(R.drawable.gray_fii_bg));
        }

        // A new listener is set on each bind, so a recycled row always acts on its current item.
        viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join is checked again at click time, against the same object captured at bind
                // time.
                if (data.getJoin() == 0) {
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "每日赚");
                    intent.putExtra("url", data.getUrl());
                    context.startActivity(intent);
                }else {
                    Toast toast=Toast.makeText(context, "今日已领取，请明日再来领取该任务！", Toast.LENGTH_LONG);
                    // setGravity方法用于设置位置，此处为居中
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });


    }

    /**
     * Removes the item from the list given in the constructor, so the caller's list shrinks too;
     * position must be in range.
     */
    public void removeData(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder {
        private ImageView tv_num;
        private TextView tv_describe;
        private TextView tv_describe_be;
        private TextView tv_money;
        private TextView tv_ling_qu;

        public myViewHodler(View itemView) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_describe_be = itemView.findViewById(R.id.tv_describe_be);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_ling_qu = itemView.findViewById(R.id.tv_ling_qu);
        }
    }

    /**
     * Only stored; nothing in this class calls it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO data);
    }
}
