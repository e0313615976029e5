/*
 * Fragment that inflates fragment_video_layout and, beyond its base class, only logs an
 * error-level message each time onFragmentResume fires; initView and initData do nothing.
 */
package com.norvivel.app.fragments;

import android.util.Log;

import com.norvivel.app.R;
import com.norvivel.app.base.BaseFragment;

public class VideoFragment extends BaseFragment {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见" );


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_layout;
    }
}
