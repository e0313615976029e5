/*
 * Binds home game entries to rows and, on tap, chooses where to open the game. Entries whose
 * isAllianceGame is "1" go through allianceGame, which opens TestActivity when haveDetail is 1.
 * Otherwise it matches the detail URL against a chain of host checks, each handled by a partner
 * SDK or a dedicated activity, with HnWebActivity as the fallback. All other entries open
 * HnWebActivity with a task id and an absolute URL. The price text also depends on isAllianceGame:
 * "0" treats money as hundredths, and anything else shows it as whole units.
 */
package com.norvivel.app.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.task.openapi.DyAdApi;
import com.norvivel.app.HnWebActivity;
import com.norvivel.app.R;
import com.norvivel.app.activities.AiBianXianActivity;
import com.norvivel.app.bean.GameDetailBean;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.fragments.TestActivity;
import com.norvivel.app.utils.DeviceUtils;
import com.norvivel.app.utils.PlayMeUtil;
import com.norvivel.app.utils.StringUtils;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.util.ArrayList;
import java.util.List;

public class VerticalListAdapter extends RecyclerView.Adapter<VerticalListAdapter.myViewHodler> {
    private Context context;
    private List<HomeDiamondInfo.ListBean.GameListBean>  list;
    private OnItemClickListener onItemClickListener;

    private ItemAdapter adapter;
    private List<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> rList;
    private ArrayList<GameDetailBean.CategoryListDTO.GameDetailListDTO.RankItems> raList;


    private String type;

    public VerticalListAdapter(Context context, List<HomeDiamondInfo.ListBean.GameListBean>  list) {
        this.context = context;
        this.list = list;
        this.type=type;
    }
    @Override
    public myViewHodler onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vertical_list_item, viewGroup, false);
        return new myViewHodler(view);
    }

    @Override
    public void onBindViewHolder(myViewHodler viewHodler, final int position) {
        final HomeDiamondInfo.ListBean.GameListBean data = list.get(position);
        // Rounds the icon's corners with a 10 pixel radius.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10)); //圆角图片
        Glide.with(context).load(data.getIconPath()).apply(options).into(viewHodler.icon_iv);
        String money = Integer.toString(data.getMoney());
        // For "0", money is divided by 100: 150 becomes 1.5f, is formatted by
        // StringUtils.conversion and shown in tv_money_2. Any other value shows the integer as is,
        // e.g. 3 gives "+3元". Both visibilities are set in each branch because rows are recycled.
        if ("0".equals(data.getIsAllianceGame())){
            String conversion = StringUtils.conversion(data.getMoney() / 100f);
            viewHodler.tv_money_2.setText("+"+conversion+"元");
            viewHodler.tv_money.setVisibility(View.GONE);
            viewHodler.tv_money_2.setVisibility(View.VISIBLE);
        }else {
            viewHodler.tv_money.setText("+"+money+"元");
            viewHodler.tv_money.setVisibility(View.VISIBLE);
            viewHodler.tv_money_2.setVisibility(View.GONE);
        }

        viewHodler.tv_describe.setText(data.getName());
        viewHodler.tv_describe_be.setText(data.getDescription());
        viewHodler.tv_describe_bes.setText(data.getBonusTag());
        viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again by the bound position when the row is tapped.
                openGameDetail(list.get(position));
            }
        });


    }

    /**
     * 移除数据
     * @param position
     */
    public void removeData(int position) {
        // Removes the item from the caller's list; position must be in range.
        list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class myViewHodler extends RecyclerView.ViewHolder{
        private ImageView icon_iv;
        private TextView tv_money,tv_money_2,tv_describe,tv_describe_be,tv_describe_bes;
        public myViewHodler(View itemView) {
            super(itemView);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_money_2 = itemView.findViewById(R.id.tv_money_2);
            tv_describe = itemView.findViewById(R.id.tv_describe);
            tv_describe_be = itemView.findViewById(R.id.tv_describe_be);
            tv_describe_bes = itemView.findViewById(R.id.tv_describe_bes);
        }
    }
    /**
     * A null entry does nothing.
     */
    public void openGameDetail(HomeDiamondInfo.ListBean.GameListBean data) {
        if (data == null) {
            return;
        }
        Log.e("HttpUtil===", "openGameDetail: " + data.getDetailUrl());
        // TextUtils.equals also accepts a null flag, which takes the else branch.
        if (TextUtils.equals("1", data.getIsAllianceGame())) {
            allianceGame(data.getDetailUrl(), data.getHaveDetail(), data.getId());
        } else {
            Log.e("HttpUtil===", "进入--Activity----: 11111");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "任务详情");
            intent.putExtra("fastTaskId", data.getId());
            // Absolute http or https URLs are used as they are; anything else is treated as a path
            // and prefixed with a fixed base URL.
            if (data.getDetailUrl().startsWith("http:") || data.getDetailUrl().startsWith("https:")) {
                intent.putExtra("url", data.getDetailUrl());
            }else {
                intent.putExtra("url", "http://cdn.example/"+data.getDetailUrl());

            }
            context.startActivity(intent);
        }
    }
    private void allianceGame(String url, Integer haveDetail, long fastTaskId) {
        // The id goes to TestActivity as a string extra.
        String s = String.valueOf(fastTaskId);
        // The null check keeps a missing haveDetail from unboxing; null counts as no detail page.
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, TestActivity.class);

            intent.putExtra("id", ""+s);
            context.startActivity(intent);
        }else {
            // Hosts are tested with contains, in order, so a URL matching several goes to the
            // first matching branch.
            if(url.contains("m.playmy.cn")){
                Log.i("HttpUtil===","进入--蛋蛋----: 44444"   );
                PlayMeUtil.openAdDetail(context, "PLAYME_APP_ID", url);
            }else if (url.contains("xianwan.com")){
                    // Only the part before the first & is examined; if it contains adid=, the text
                    // after its last = is the ad id, e.g. "?adid=123&x=1" gives "123".
                    if (url.contains("&")){
                        String[] split = url.split("&");
                        String adid = split[0];
                        if (adid.contains("adid=")){
                            String appId = "";
                            appId = adid.substring(adid.lastIndexOf("=") + 1);
                            try {
                                XWADPageConfig config = new XWADPageConfig
                                        .Builder(DeviceUtils.getMemberId())
                                        .pageType(1)
                                        .msaOAID(DeviceUtils.getOaid())
                                        .advertID(appId)
                                        .build();
                                // If building the config or jumping throws, the URL opens in
                                // HnWebActivity instead; either way the method returns right
                                // after.
                                XWADPage.jumpToAD(config);
                            }catch (Exception E){
                                Log.i("HttpUtil===","进入--Activity----: 44444"   );
                                Intent intent = new Intent(context, HnWebActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "游戏详情");
                                context.startActivity(intent);
                            }
                            return;
                        }
                    }
                    // Reached when the URL has no & or its first segment lacks adid=.
                    Log.i("HttpUtil===","进入--Activity----: 55555"   );
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "游戏详情");
                    intent.putExtra("url", url);
                    context.startActivity(intent);
            }else if (url.contains("api.aibianxian")){
                Log.i("HttpUtil===","进入游戏详情--Activity----: 1111"   );
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }else if (url.contains("yuwan.xinliangxiang.com")){
                // Takes everything after the last "#/detail/", which is 9 characters long, as the
                // detail id.
                String detailId = url.substring(url.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(context,detailId);
            }else if(url.contains("h5.ads66.com") && url.contains("tasks/")){
                // 没有查询参数时截取到末尾
                int end = url.indexOf("?");
                if (end < 0) {
                    end = url.length();
                }
                // The task id is the text between "tasks/" (6 characters) and the query start or
                // the end, e.g. ".../tasks/42?x=1" gives "42".
                String taskId = url.substring(url.indexOf("tasks/") + 6, end);
                DyAdApi.getDyAdApi().jumpAdDetail(context,DeviceUtils.getMemberId(),taskId);
                // Sets the SDK's title bar to the app's titlebg color.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            }else {
                Log.i("HttpUtil===","进入--Activity----: 66666"   );

                // Any URL that matches none of the hosts opens in the in-app web page.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", url);
                context.startActivity(intent);

            }
        }
    }
    /**
     * Only stored; nothing in this class calls it.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void OnItemClick(View view, HomeDiamondInfo.ListBean data);
    }
}
