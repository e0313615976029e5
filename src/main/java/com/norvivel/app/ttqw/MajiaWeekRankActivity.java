/*
 * A weekly ranking screen. It shows a loading state, asks TtqwPresenter for income ranking data,
 * and gets the result back through the ITtquView callbacks it implements. The presenter owns the
 * list adapter, which is attached to a vertical RecyclerView. rankInfo replaces the list contents,
 * or hides the rank section when the result is null.
 */
package com.norvivel.app.ttqw;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.ttqw.entity.TtqwRankingInfo;
import com.norvivel.app.ttqw.http.ITtquView;
import com.norvivel.app.ttqw.http.presenter.TtqwPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class MajiaWeekRankActivity extends BaseActivity implements ITtquView {

    private RVAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TtqwPresenter mTtqwPresenter;
    private LinearLayout mLlWeekRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia_week_rank);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();

        mRecyclerView = findViewById(R.id.recycle_view);
        mTtqwPresenter = new TtqwPresenter(this, this);
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initRecyclerView must come before initData, so the adapter is in place before a result
        // can arrive and call replaceAll.
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        showLoading();
        mTtqwPresenter.getIncomeRanking();
    }


    /**
     * The index info and daily reward callbacks belong to the view interface, but this screen
     * ignores them.
     */
    @Override
    public void indexInfo(IndexInfo indexInfo) {


    }

    @Override
    public void everyDayReward(float integralTask, int isShowTask) {


    }

    @Override
    public void rankInfo(TtqwRankingInfo rankInfo) {
        // Loading is hidden on both the result and error paths, so the request started in initData
        // always ends its loading state.
        hideLoading();
        // A null result hides the section and leaves the adapter's current items untouched.
        if (rankInfo == null) {
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }
        mAdapter.replaceAll(rankInfo.getList());
    }

    @Override
    public void onError(String error) {
        hideLoading();
    }
}
