/*
 * Settings screen that lists entries taken from list4 of the app-wide MineConfigBean and offers a
 * logout confirmation. onCreate reads the bean from ZjswApplication before initView, which wires
 * the exit text to show HnDialog and builds the list only when the bean and its list are present.
 * The dialog's left button logs the user out and closes every activity, and its right button only
 * dismisses. Taps on list entries reach OnItemClick through SettingAdapter and open
 * BrowserActivity on a fixed host plus the entry's path.
 */
package com.norvivel.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.BrowserActivity;
import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.bean.MineConfigBean;
import com.norvivel.app.dialog.HnDialog;
import com.norvivel.app.fragments.adapter.SettingAdapter;
import com.norvivel.app.mine.IMineView;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener , SettingAdapter.ItemOnClick {


    private HnDialog mHnDialog;
    private TextView tv_exit_app;
    private ZjswApplication application;
    private IMineView mMineView;
    private MineConfigBean mineConfigBean;

    private RecyclerView mRecyclerView;
    private SettingAdapter adapter;
    private List<MineConfigBean.List4Bean> lists;
    private ArrayList<MineConfigBean.List4Bean> allList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_acty);
        // The bean has to be read before initView, because initView decides from it whether to
        // build the list; a null bean leaves the RecyclerView without an adapter.
        mineConfigBean = ZjswApplication.getInstance().getMineConfigBean();
        initView();


    }

    private void initView() {
        tv_exit_app=findViewById(R.id.tv_exit_app);
        tv_exit_app.setOnClickListener(this);
        mHnDialog = new HnDialog(this);
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空token
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                // After the token is blanked, the exit flag is saved as true, the HTTP client is
                // told the device is no longer active, and then every activity is finished, in
                // that order.
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP,true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });

        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without changing any stored state.
                mHnDialog.disMiss();
            }
        });

        allList = new ArrayList<>();
        mRecyclerView=findViewById(R.id.recycle_view);
        // The list is built only when both mineConfigBean and its list4 are non-null.
        if (mineConfigBean!=null&&!"".equals(mineConfigBean)&&!"".equals(mineConfigBean.getList4())&&mineConfigBean.getList4()!=null){
            initRecyclerView();
        }


    }
    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The GridLayoutManager set last replaces the linear one; with one span it lays the
        // entries out as a single column.
        mRecyclerView.setEnabled(false);
        mRecyclerView.setLayoutManager(linearLayout);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        lists = mineConfigBean.getList4();
        // The entries are copied into allList, which is what the adapter gets, so the adapter's
        // list is a separate list object from the bean's (the items themselves are shared).
        allList.addAll(lists);
        adapter = new SettingAdapter(SettingActivity.this, allList);
        mRecyclerView.setAdapter(adapter);
        // Registering this activity as the item callback sends entry taps to OnItemClick.
        adapter.setItemOnClick(this);

    }
    @Override
    public void onClick(View v) {
        // Only the exit text is handled here; showing the dialog does not log out by itself.
        switch (v.getId()) {
            case R.id.tv_exit_app:
                mHnDialog.showDialog();
                break;
        }

    }


    @Override
    public void OnItemClick(String url) {
        Intent intent=new Intent(SettingActivity.this, BrowserActivity.class);
        // The entry's string is appended to the fixed host prefix with no separator added, so it
        // has to be a relative path; for example "a/b.html" becomes the prefix followed directly
        // by "a/b.html".
        intent.putExtra("url","http://dcdn.taskapp.example/" + url);
        startActivity(intent);


    }

}
