/*
 * Shows one tab of the home game list. The tab index selects an entry from the application's
 * cached HomeDiamondInfo, and that entry's game list goes to VerticalListAdapter in a one-column
 * grid. The index also travels in the arguments bundle under "i", so an instance recreated through
 * the no-argument constructor reads it back in initView.
 */
package com.norvivel.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.fragments.adapter.VerticalListAdapter;
import com.norvivel.app.view.MySelfRecycleView;

import java.util.ArrayList;
import java.util.List;

public class VerticalListFragment extends Fragment {
    private List<HomeDiamondInfo.ListBean.GameListBean> lists;
    private ArrayList<HomeDiamondInfo.ListBean.GameListBean> allList;
    private VerticalListAdapter adapter;
    private MySelfRecycleView class_rv;
    private View view;
    private int tabIndex;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the index
     * then comes from the arguments.
     */
    public VerticalListFragment(){

    }
    public VerticalListFragment(int tabIndex) {
        this.tabIndex = tabIndex;
        // kept in the arguments, which the system hands back when it makes the page again
        Bundle arguments = new Bundle();
        arguments.putInt("i", tabIndex);
        setArguments(arguments);
    }
    private HomeDiamondInfo.ListBean listBean;
    private HomeDiamondInfo homeDiamondInfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.test_fragment_vertical, container, false);
        initView();
        return view;
    }


    private void initView() {
        // Arguments take precedence over the field; without them, the default 0 selects the first
        // tab.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("i");
        }
        // HomeDiamondInfo must already be loaded in the application before this view is built, and
        // tabIndex must lie within its list.
        listBean =ZjswApplication.getInstance().getHomeDiamondInfo().getList().get(tabIndex);
        allList = new ArrayList<>();
        class_rv = view.findViewById(R.id.class_rv);
        class_rv.setNestedScrollingEnabled(false);//取消RecyclerView的滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        class_rv.setEnabled(false);//关闭RecyclerView的滑动
        class_rv.setLayoutManager(linearLayoutManager);
        class_rv.setLayoutManager(new GridLayoutManager(getContext(), 1));  //这里设置网格列表，1是列数
        lists = listBean.getGameList();
        adapter = new VerticalListAdapter(getContext(), lists);
        class_rv.setAdapter(adapter);
    }
}
