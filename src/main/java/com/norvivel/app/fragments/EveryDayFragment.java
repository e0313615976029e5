/*
 * Shows the daily earning task list in a single-column KRecyclerView. When the page first becomes
 * visible, and again on every onStart and onResume, getEveryDay requests the list from
 * EarnMoneyService. It decrypts the response's data field with AesEncryptUtil, using an IV built
 * from the stored login token, and hands the parsed entries to EveryDayAdapter. The EveryDayView
 * callbacks and onError have empty bodies here, so results arrive only through the observer inside
 * getEveryDay. The refresh listener set in initData only updates paging state.
 */
package com.norvivel.app.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.base.BaseFragment;
import com.norvivel.app.bean.EveryDayBean;
import com.norvivel.app.bean.GameListBean;
import com.norvivel.app.bean.GameTypeBean;
import com.norvivel.app.earnMoney.EarnMoneyService;
import com.norvivel.app.earnMoney.EveryDayView;
import com.norvivel.app.fragments.adapter.EveryDayAdapter;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.L;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.widget.krv.KRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EveryDayFragment extends BaseFragment implements EveryDayView {
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each successful
     * response, so the adapter reads the same list object.
     */
    private ArrayList<EveryDayBean.ListDTO> allList;
    private List<EveryDayBean.ListDTO> lists;
    private KRecyclerView class_rv;
    private EveryDayAdapter adapter;
    /**
     * Set to true on pull-to-refresh; nothing in this class sets it back to false.
     */
    private boolean mIsPullRefresh;
    /**
     * Starts at 1, is reset to 1 on pull-to-refresh and grows by one on each load-more.
     */
    private int page = 1;//页数

    @Override
    protected int getLayoutId() {
        return R.layout.every_day_eran_fragment;
    }

    @Override
    protected void initView() {
        allList = new ArrayList<>();
        class_rv = findViewById(R.id.right_recycle_view);
        class_rv.setNestedScrollingEnabled(false);//取消RecyclerView的滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        class_rv.setEnabled(false);//关闭RecyclerView的滑动
        class_rv.setLayoutManager(linearLayoutManager);
        class_rv.setLayoutManager(new GridLayoutManager(getContext(), 1));  //这里设置网格列表，1是列数

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading indicator shown here is hidden in both onSuccess and onError of the request,
        // so it clears whichever way the call ends.
        showLoading();
        getEveryDay();

    }

    @Override
    public void gameList(GameListBean bean, boolean isPullRefresh) {

    }

    @Override
    public void gameType(GameTypeBean bean) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart and onResume each fetch again, so returning to the screen reloads the tasks and
        // their claimed or unclaimed badges.
        getEveryDay();
    }

    @Override
    public void onResume() {
        super.onResume();
        getEveryDay();

    }

    public void getEveryDay() {
        final String key = "AES_KEY_16_BYTES";
        // The IV comes from the token saved in preferences, so decryption depends on a login token
        // already being stored.
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance()
                .getService(EarnMoneyService.class)//创建网络请求服务的实例
                .getEveryDay()//配置网络请求参数
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程
                .subscribe(new CommonObserver<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject result) {
                        hideLoading();
                        // Only code 0 counts as success; any other code leaves the current list
                        // and adapter untouched.
                        if (result.getInteger("code") == 0) {
                            String encoded = result.getString("data");
                            String desEncrypt = AesEncryptUtil.desEncrypt(encoded, key, iv);
                            L.e(TAG, "getEveryDay+onSuccess: " + desEncrypt);
                            JSONObject jsonObject = JSONObject.parseObject(desEncrypt);
                            EveryDayBean everyDayBean = JSONObject.toJavaObject(jsonObject, EveryDayBean.class);
                            // When the new list is non-empty, a fresh adapter is created and
                            // attached in place of the old one. When it is empty, the cleared list
                            // is pushed to the existing adapter so old rows disappear; if no
                            // adapter exists yet, nothing is shown.
                            allList.clear();
                            if (everyDayBean.getList().size() > 0) {
                                allList.addAll(everyDayBean.getList());
                                adapter = new EveryDayAdapter(getContext(), allList);
                                class_rv.setAdapter(adapter);
                            } else if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Hides the indicator first, then leaves the rest of the error handling to
                        // CommonObserver.
                        super.onError(e);
                    }
                });

    }

    @Override
    protected void initData() {

        //监听刷新加载的事件

        class_rv.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                mIsPullRefresh = true;
                page = 1;
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                page++;//加载下一页
            }
        });

    }
}
