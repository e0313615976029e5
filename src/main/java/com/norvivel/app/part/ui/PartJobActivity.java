/*
 * Hosts the part-time job section as four tab pages in a NoScrollViewPager controlled by a
 * CustomRadioGroup footer. initView builds the pages and the footer from resource arrays.
 * initListener then wires the two widgets so each follows the other: a footer tap moves the pager,
 * and a page selection re-checks the footer. Between onCreate and onDestroy the activity also
 * listens on the default EventBus, so other code can switch it to the third page by posting one
 * particular String.
 */
package com.norvivel.app.part.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.norvivel.app.BaseActivity;
import com.norvivel.app.R;
import com.norvivel.app.adapter.TabPagerAdapter;
import com.norvivel.app.part.ui.fragments.PartJobFeaturedFragment;
import com.norvivel.app.part.ui.fragments.PartJobFindFragment;
import com.norvivel.app.part.ui.fragments.PartJobHomeFragment;
import com.norvivel.app.part.ui.fragments.PartJobMineFragment;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.widget.CustomRadioGroup;
import com.norvivel.app.widget.NoScrollViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartJobActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private String TAG = "PartJobActivity";
    private NoScrollViewPager mViewPager;
    List<Fragment> fragments = new ArrayList<>();
    private CustomRadioGroup mFooter;

    private static final int YI_UI_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_job);
        // Registration with ActivityUtils and EventBus happens here and is undone in onDestroy.
        // Without the unregister, the bus would keep a reference to this instance after it is
        // destroyed.
        ActivityUtils.addActivity(this);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.global_white_color)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityUtils.removeActivity(this);
    }

    private void initView() {
        mViewPager = findViewById(R.id.main_content);
        mFooter = findViewById(R.id.main_footer);
        // The adapter's tab titles come from main_tab_item_text, while the footer below reads its
        // text and icons from the separate part_ arrays.
        String[] stringArrayFromResource = ApplicationUtil.getStringArrayFromResource(this, R.array.main_tab_item_text);
        mFooter.initItems(this, R.array.part_main_tab_item_text, R.array.part_main_tab_item_icon_unselect, R.array.part_main_tab_item_icon_select);
        // The order of adds fixes the page indexes used everywhere else: 0 home, 1 find, 2
        // featured, 3 mine. It must match the order of the footer resource arrays and the index 2
        // used in onEvent.
        fragments.add(new PartJobHomeFragment());
        fragments.add(new PartJobFindFragment());
        fragments.add(new PartJobFeaturedFragment());
        fragments.add(new PartJobMineFragment());
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, stringArrayFromResource));
        // The limit equals the page count (4), so each page stays attached once created instead of
        // being torn down when the user moves away from it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mFooter.setCheckedIndex(0);
        initListener();
    }

    private void initListener() {
        mFooter.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged(int position) {
                // Passing false jumps straight to the page without the sliding animation.
                mViewPager.setCurrentItem(position,false);
            }
        });
        mViewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the footer in step when the page changes without a footer tap, for example through
        // a setCurrentItem call.
        mFooter.setCheckedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on the main thread because it touches views. It accepts any posted Object, ignores
     * values that are not Strings, and reacts only to one exact string by moving both the pager
     * and the footer to index 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object){
        if (object instanceof String) {
            String s = (String) object;
            if (TextUtils.equals("精选",s)) {
                mViewPager.setCurrentItem(2);
                mFooter.setCheckedIndex(2);
            }
        }
    }

}
