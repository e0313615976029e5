/*
 * Base for fragments. It inflates the subclass layout and runs initView then initData once the
 * view exists. It merges ViewPager hints, show/hide and resume/pause into one visibility state.
 * That state fires onFragmentFirstVisible once and onFragmentResume each time the fragment becomes
 * visible. The state cascades to child BaseFragments, and a child cannot become visible while its
 * parent is not. Each instance is registered on the default EventBus from onCreate to onDestroy.
 */
package com.norvivel.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.norvivel.app.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：布局、懒加载可见回调（ViewPager 与直接显示都适用）、沉浸式、加载框、跳转、EventBus 事件
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Defaults to the runtime subclass's simple name, not BaseFragment.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Set in onAttach; showMessage and the start helpers read it, so they need the fragment
     * attached.
     */
    protected Context mContext;
    private View mRootView;
    private Dialog mLoadingDialog;

    /**
     * True from onViewCreated until onDestroyView. Visibility changes dispatch only while it
     * holds, except the false sent from onPause.
     */
    private boolean mIsViewCreated;
    /**
     * Cleared on the first visible dispatch and never reset, so onFragmentFirstVisible runs once
     * per instance even if the view is rebuilt.
     */
    private boolean mIsFirstVisible = true;
    /**
     * Last dispatched visibility. dispatchVisible compares against it so callbacks fire only on
     * change, and children read their parent's value.
     */
    private boolean mCurrentVisible;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register fails for a class with no @Subscribe method; onBaseEvent below gives
        // every subclass one.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment manager attaches the returned view itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData so loading can use the views found. Both run before any
        // visible dispatch because mIsViewCreated is set last.
        initView();
        initData();
        mIsViewCreated = true;
    }

    protected <T extends View> T findViewById(int id) {
        // Usable only after onCreateView; before that mRootView is null and this throws
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    // ---------- 可见性 ----------

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists or while paused is only stored by super;
        // onResume reads it later through getUserVisibleHint.
        if (mIsViewCreated && isResumed()) {
            dispatchVisible(isVisibleToUser && !isHidden());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mIsViewCreated && isResumed()) {
            dispatchVisible(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the first show and returns from the background; in a ViewPager only the page
        // whose hint is true passes.
        if (mIsViewCreated && !isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause reports invisible without the view check, which also hides all children. A
        // repeated false is a no-op because of the change check.
        dispatchVisible(false);
    }

    private void dispatchVisible(boolean visible) {
        // 父 Fragment 不可见时，子 Fragment 也不可见
        if (visible && getParentFragment() instanceof BaseFragment
                && !((BaseFragment) getParentFragment()).mCurrentVisible) {
            // Reads the parent's already dispatched state, which is why a parent updates itself
            // before walking its children below.
            return;
        }
        if (mCurrentVisible == visible) {
            // Drops repeats. For example, onResume followed by setUserVisibleHint(true) produces
            // one onFragmentResume call.
            return;
        }
        mCurrentVisible = visible;
        if (visible) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
            // Reapplied on every visible dispatch, so each pager page restores its own status bar
            // style when shown.
            if (immersionBarEnabled()) {
                initImmersionBar();
            }
        }
        // 同步给子 Fragment
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                BaseFragment fragment = (BaseFragment) child;
                if (!visible) {
                    fragment.dispatchVisible(false);
                } else if (fragment.mIsViewCreated && fragment.isResumed()
                        && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                    fragment.dispatchVisible(true);
                }
            }
        }
    }

    /**
     * 第一次对用户可见
     */
    public void onFragmentFirstVisible() {
    }

    /**
     * 每次对用户可见（包括第一次）
     */
    public void onFragmentResume() {
    }

    // ---------- 沉浸式 ----------

    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * 默认：浅色状态栏字体
     */
    public void initImmersionBar() {
        // Subclasses with white backgrounds override this and call statusBarDarkFont instead.
        ImmersionBar.with(this).init();
    }

    /**
     * 深色状态栏字体（白色背景的页面）
     */
    protected void statusBarDarkFont() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    // ---------- 加载框 / 提示 ----------

    public void showLoading() {
        Activity activity = getActivity();
        // getActivity returns null once the fragment is detached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // Reuses BaseActivity's builder; the dialog stays bound to the activity present at the
            // first call.
            mLoadingDialog = BaseActivity.loadingDialog(activity);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    // ---------- 跳转 ----------

    public void startActivity(Class<?> cls, Bundle bundle) {
        // Built through BaseActivity.intent so extras are handled the same way as in activities.
        startActivity(BaseActivity.intent(mContext, cls, bundle));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // Started through the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(BaseActivity.intent(mContext, cls, bundle), requestCode);
    }

    /**
     * Activity 已销毁或正在结束时不能再用 Glide 加载
     */
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        // Only an Activity context can be destroyed or finishing; any other non-null context
        // counts as usable.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    // ---------- EventBus ----------

    /**
     * 所有 EventBus 事件，子类重写处理（不要再加 @Subscribe，也不要自己 register）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(Object event) {
    }

    @Override
    public void onDestroyView() {
        // Dismissed with the view so a dialog does not outlive it.
        hideLoading();
        // Cleared so hint or show/hide changes before the next onViewCreated do not dispatch.
        mIsViewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters here rather than in onDestroyView, so a fragment on the back stack with its
        // view gone still receives onBaseEvent.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
