/*
 * RecyclerView adapter for game detail rows. One item layout holds two blocks, and the type string
 * from the constructor picks which one is shown. With "ranking_type" it shows the second block
 * (number, title, amount and status) and nests an ItemAdapter over the row's rank items. Any other
 * type shows the first block: number, description, an optional range in brackets, and amount. In
 * both blocks status 0 marks the row pending in normal colours, and any other value greys it. The
 * list is kept by reference, so removeData also changes the caller's list.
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

public class FragmentTestAdapter extends RecyclerView.Adapter<FragmentTestAdapter.myViewHodler> {
    private Context context;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list;
    /**
     * Compared with "ranking_type" on every bind; null or any other value selects the first block.
     */
    private String type;

    /**
     * This field and rList and raList below are reassigned on every ranking bind, so they only
     * hold values for the row bound last.
     */
    private ItemAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> rList;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> raList;


    // 构造方法，传入数据
    public FragmentTestAdapter(Context context
            , ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }


    // 创建新View，被LayoutManager所调用
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row inflates the same layout with both blocks, and binding hides the one not in
        // use.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_game_detail_adapter, viewGroup, false);
        return new myViewHodler(view);
    }


    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(myViewHodler holder, int position) {

        GameDetailBean.CategoryListDTO.GameDetailListDTO data = list.get(position);
        if ("ranking_type".equals(type)) {
            // Both visibilities are set on each bind, so the block shown never depends on the
            // layout's defaults.
            holder.rlty_one.setVisibility(View.GONE);
            holder.llty_two.setVisibility(View.VISIBLE);
            holder.tv_nums.setText(data.getItemId());
            holder.tv_describes.setText(data.getTitle());
            // For example, amount 5 shows "+ 5 元"; the first block builds its text without the
            // space, giving "+5 元".
            holder.tv_moneys.setText("+ " + data.getAmount() + " 元");
            // Status 0 shows the pending label in the row's own colours. Any other value shows the
            // completed label and greys the text.
            if (data.getStatus() == 0) {
                holder.tv_completed.setText("待完成");
                holder.tv_completed.setTextColor(context.getResources().getColor(R.color.text_dark));
                holder.tv_moneys.setTextColor(context.getResources().getColor(R.color.red_text));
                holder.tv_describes.setTextColor(context.getResources().getColor(R.color.text_dark));
            } else {
                holder.tv_completed.setText("已完成");
                holder.tv_completed.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_moneys.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_describes.setTextColor(context.getResources().getColor(R.color.Grey));

            }


            raList = new ArrayList<>();
            raList.clear();
            // A nested adapter is attached only when the row has a non-null, non-empty rank list.
            // It is built over a fresh copy of the items for each bind; other rows have none.
            if (data.getRankItems()!=null&&data.getRankItems().size() > 0) {
                rList = data.getRankItems();
                raList.addAll(rList);
                adapter = new ItemAdapter(context, raList);
                holder.rv_cb.setAdapter(adapter);
            } else {
                // A null adapter clears any rank items left from the row this recycled holder
                // showed before.
                holder.rv_cb.setAdapter(null);
            }

        } else {
            holder.rlty_one.setVisibility(View.VISIBLE);
            holder.llty_two.setVisibility(View.GONE);
            holder.tv_num.setText(data.getItemId());
            holder.tv_describe.setText(data.getDescInfo());
            // The range is shown in brackets only when it is non-null and non-empty, for example
            // "1-3" gives "(1-3)". Otherwise the text is cleared so a recycled holder does not
            // keep an earlier row's range.
            if (!"".equals(data.getTaskRange())&&data.getTaskRange()!=null){
                holder.tv_describe_be.setText("("+data.getTaskRange()+")");
            } else {
                holder.tv_describe_be.setText("");
            }
            holder.tv_money.setText("+" + data.getAmount() + " 元");
            // Same status rule as in the ranking block, but here the label for a non-zero status
            // is "已赚取" rather than "已完成".
            if (data.getStatus()==0){
                holder.tv_ling_qu.setText("待完成");
                holder.tv_ling_qu.setTextColor(context.getResources().getColor(R.color.text_dark));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.red_text));
                holder.tv_describe.setTextColor(context.getResources().getColor(R.color.text_dark));
            }else{
                holder.tv_ling_qu.setText("已赚取");
                holder.tv_ling_qu.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_money.setTextColor(context.getResources().getColor(R.color.Grey));
                holder.tv_describe.setTextColor(context.getResources().getColor(R.color.Grey));
            }

        }
    }

    /**
     * position must be a valid index, or ArrayList.remove throws IndexOutOfBoundsException. The
     * full data-set notification afterwards makes every visible row rebind against the shortened
     * list.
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
        // The count follows the shared list directly, so changes made to it outside the adapter
        // show up only after a notify call.
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback that receives the tapped view and that row's data object.
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, GameDetailBean.CategoryListDTO.GameDetailListDTO data);
    }



    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class myViewHodler extends RecyclerView.ViewHolder {
        /**
         * Holds views for both blocks: the first five fields belong to the first block, and
         * tv_nums through rv_cb belong to the ranking block.
         */
        private TextView tv_num, tv_describe, tv_money, tv_ling_qu,tv_describe_be;
        private RelativeLayout rlty_one;
        private LinearLayout llty_two;
        private TextView tv_nums, tv_describes, tv_moneys, tv_completed;
        private MySelfRecycleView rv_cb;

        public myViewHodler(View view) {
            super(view);

            tv_num = view.findViewById(R.id.tv_num);
            tv_describe = view.findViewById(R.id.tv_describe);
            tv_describe_be = view.findViewById(R.id.tv_describe_be);
            tv_money = view.findViewById(R.id.tv_money);
            tv_ling_qu = view.findViewById(R.id.tv_ling_qu);
            rlty_one = view.findViewById(R.id.rlty_one);
            llty_two = view.findViewById(R.id.llty_two);
            tv_nums = view.findViewById(R.id.tv_nums);
            tv_describes = view.findViewById(R.id.tv_describes);
            tv_moneys = view.findViewById(R.id.tv_moneys);
            tv_completed = view.findViewById(R.id.tv_completed);
            rv_cb = view.findViewById(R.id.rv_cb);


            // The nested list is set up once per holder. Nested scrolling is turned off so it does
            // not scroll on its own inside the outer list. The one-span GridLayoutManager set last
            // replaces the linear manager and gives a single column.
            rv_cb.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rv_cb.setEnabled(false);
            rv_cb.setLayoutManager(linearLayout);
            rv_cb.setLayoutManager(new GridLayoutManager(context, 1));
        }
    }


}
