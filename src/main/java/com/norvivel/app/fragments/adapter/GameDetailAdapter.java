/*
 * Binds game detail rows into one item layout that holds two blocks, and the type string from the
 * constructor picks which block is shown. With "ranking_type" the row shows number, title, amount
 * and a status label, and an ItemAdapter is nested over its rank items. Any other type shows
 * number, description, amount and the fixed label "可赚取" whatever the status. Text colours are
 * never changed here. The list is kept by reference, so removeData also changes the caller's list.
 */
package com.norvivel.app.fragments.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.bean.GameDetailBean;
import com.norvivel.app.view.MySelfRecycleView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailAdapter extends RecyclerView.Adapter<GameDetailAdapter.myViewHodler> {
    private Context context;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list;
    /**
     * Checked against "ranking_type" on every bind; null or any other value shows the first block.
     */
    private String type;

    private ItemAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> rList;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> raList;


    // 构造方法，传入数据
    public GameDetailAdapter(Context context
            , ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }


    // 创建新View，被LayoutManager所调用
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_game_detail_adapter, viewGroup, false);
        return new myViewHodler(view);
    }


    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(myViewHodler holder, int position) {

        GameDetailBean.CategoryListDTO.GameDetailListDTO data = list.get(position);
        if ("ranking_type".equals(type)) {
            holder.rlty_one.setVisibility(View.GONE);
            holder.llty_two.setVisibility(View.VISIBLE);
            holder.tv_nums.setText(data.getItemId());
            holder.tv_describes.setText(data.getTitle());
            // For example, amount 10 shows "+ 10 元"; the first block's text has no space after the
            // plus sign.
            holder.tv_moneys.setText("+ " + data.getAmount() + " 元");
            // Only the label depends on status: 0 gives "待完成" and any other value gives "已完成".
            // Colours stay as the layout defines them.
            if (data.getStatus() == 0) {
                holder.tv_completed.setText("待完成");
            } else {
                holder.tv_completed.setText("已完成");
            }


            // A new list is made on every bind, so each nested adapter wraps its own copy of the
            // row's rank items.
            raList = new ArrayList<>();
            raList.clear();
            // In ranking mode getRankItems must not be null, since size is called on it directly.
            // An empty list clears the nested list.
            if (data.getRankItems().size() > 0) {
                rList = data.getRankItems();
                raList.addAll(rList);
                adapter = new ItemAdapter(context, raList);
                holder.rv_cb.setAdapter(adapter);
            } else {
                // A null adapter clears rank items that a recycled holder still shows from an
                // earlier row.
                holder.rv_cb.setAdapter(null);
            }

        } else {
            holder.rlty_one.setVisibility(View.VISIBLE);
            holder.llty_two.setVisibility(View.GONE);
            holder.tv_num.setText(data.getItemId());
            holder.tv_describe.setText(data.getDescInfo());
            holder.tv_money.setText("+" + data.getAmount() + " 元");
            // The label here is constant, and status is not read in this block.
            holder.tv_ling_qu.setText("可赚取");

        }
    }

    /**
     * position must be a valid index, or ArrayList.remove throws. The full data-set notification
     * afterwards rebinds every visible row against the shortened list.
     */
    public void removeData(int position) {
        list.remove(position);
        //至少到@index移除数据才能有动画效果
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // The count follows the shared list, so changes made to it elsewhere show up only after a
        // notify call.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO data);
    }



    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class myViewHodler extends RecyclerView.ViewHolder {
        /**
         * Fields up to tv_ling_qu belong to the first block, and the rest belong to the ranking
         * block.
         */
        private TextView tv_num, tv_describe, tv_money, tv_ling_qu;
        private RelativeLayout rlty_one;
        private LinearLayout llty_two;
        private TextView tv_nums, tv_describes, tv_moneys, tv_completed;
        private MySelfRecycleView rv_cb;

        public myViewHodler(View view) {
            super(view);

            tv_num = view.findViewById(R.id.tv_num);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_money = view.findViewById(R.id.tv_money);
            tv_ling_qu = view.findViewById(R.id.tv_ling_qu);
            rlty_one = view.findViewById(R.id.rlty_one);
            llty_two = view.findViewById(R.id.llty_two);
            tv_nums = view.findViewById(R.id.tv_nums);
            tv_describes = view.findViewById(R.id.tv_describes);
            tv_moneys = view.findViewById(R.id.tv_moneys);
            tv_completed = view.findViewById(R.id.tv_completed);
            rv_cb = view.findViewById(R.id.rv_cb);


            // The nested list is set up once per holder. Nested scrolling is off so it moves with
            // the outer list, and the one-span GridLayoutManager set last replaces the linear
            // manager.
            rv_cb.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rv_cb.setEnabled(false);
            rv_cb.setLayoutManager(linearLayout);
            rv_cb.setLayoutManager(new GridLayoutManager(context, 1));
        }
    }


}
