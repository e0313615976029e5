package com.norvivel.app.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.widget.banner.XBanner;
import com.norvivel.app.widget.krv.BaseRecyclerView;
import com.norvivel.app.widget.krv.KRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Widgets of the widgets helper on their own (plain Application, no backend): footer tabs, header list with
 * pull refresh and item clicks, banner paging, no-network view, dialogs, title bar back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {

    @Test
    public void widgetsWork() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // radio group
        CustomRadioGroup g = new CustomRadioGroup(a);
        g.initItems(a, R.array.part_main_tab_item_text, R.array.part_main_tab_item_icon_unselect, R.array.part_main_tab_item_icon_select);
        assertEquals(4, g.getChildCount());
        final int[] changed = {-1};
        g.setOnItemChangedListener(i -> changed[0] = i);
        g.setCheckedIndex(0);
        assertTrue(g.getChildAt(0).isSelected());
        assertNotNull(((ImageView) g.getChildAt(0).findViewById(R.id.widgets_radio_icon)).getDrawable());
        assertNotNull(((ImageView) g.getChildAt(1).findViewById(R.id.widgets_radio_icon)).getDrawable());
        g.getChildAt(2).performClick();
        assertEquals(2, changed[0]);
        assertTrue(g.getChildAt(2).isSelected());
        assertFalse(g.getChildAt(0).isSelected());

        // KRecyclerView with header and RVAdapter
        KRecyclerView rv = new KRecyclerView(a);
        a.setContentView(rv, new ViewGroup.LayoutParams(1000, 2000));
        rv.setLayoutManager(new LinearLayoutManager(a));
        RVAdapter<String> ad = new RVAdapter<String>(R.layout.item_setting_row) {
            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                holder.setText(R.id.widgets_setting_row_name, data);
                TextView t = holder.getView(R.id.widgets_setting_row_name);
                assertNotNull(t);
            }
        };
        rv.setAdapter(ad);
        rv.setLoadMoreEnabled(false);
        TextView header = new TextView(a);
        header.setText("HEADER");
        rv.addHeaderView(header);
        final int[] clicked = {-1};
        rv.setOnItemClickListener((p, v, pos) -> clicked[0] = pos);
        ad.replaceAll(Arrays.asList("a", "b", "c"));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        assertEquals(5, rv.getAdapter().getItemCount()); // refresh + header + 3
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(1, clicked[0]);
        assertEquals("b", ad.getData(clicked[0]));
        final int[] refreshed = {0};
        rv.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            public void onRefresh() { refreshed[0]++; }
            public void onLoadMore() { }
        });
        long t0 = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 50, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 100, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t0, t0 + 150, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        assertEquals(1, refreshed[0]);
        rv.refreshComplete();
        rv.setRefreshEnabled(false);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0, clicked[0]);
        assertSame(header, ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0));

        // XBanner
        XBanner banner = new XBanner(a);
        a.setContentView(banner, new ViewGroup.LayoutParams(1000, 300));
        List<String> models = Arrays.asList("x", "y");
        banner.setBannerData(models);
        final List<Object> loaded = new ArrayList<>();
        banner.loadImage((b, m, v, p) -> { assertTrue(v instanceof ImageView); loaded.add(m); });
        final Object[] bc = {null};
        banner.setOnItemClickListener((b, m, v, p) -> bc[0] = m);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1000, 300);
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(loaded.contains("x"));
        banner.setCurrentItem(1, false);
        assertEquals(1, banner.getCurrentItem());
        assertTrue(loaded.contains("y"));

        // ShowView
        ShowView sv = new ShowView(a);
        final boolean[] retried = {false};
        sv.setOnRetryListener(() -> retried[0] = true);
        sv.show(2);
        assertEquals(View.VISIBLE, sv.findViewById(R.id.widgets_show_no_network).getVisibility());
        sv.findViewById(R.id.widgets_show_retry).performClick();
        assertTrue(retried[0]);

        // dialogs
        CustomDialog cd = new CustomDialog(a);
        cd.setContentView(new TextView(a));
        cd.setAttribute(0.75);
        cd.show();
        assertTrue(cd.isShowing());
        VideoRewardDialog vd = new VideoRewardDialog(a, true);
        final int[] got = {-1};
        vd.setBtnGetGoldRewardText("领取金币", 2);
        vd.setTvGoldReward(50);
        vd.show();
        vd.setOnGetGoldRewardListener((s, t) -> got[0] = t);
        assertEquals("+50金币", ((TextView) vd.findViewById(R.id.widgets_video_reward_gold)).getText().toString());
        vd.findViewById(R.id.widgets_video_reward_get).performClick();
        assertEquals(2, got[0]);
        assertFalse(vd.isShowing());
        BottomDialog bd = new BottomDialog(a);
        bd.show();
        bd.setDialogType(2);
        assertEquals(View.GONE, bd.findViewById(R.id.widgets_bottom_open_url).getVisibility());
        bd.setDialogType(1);
        assertEquals(View.VISIBLE, bd.findViewById(R.id.widgets_bottom_open_url).getVisibility());

        com.norvivel.app.ui.itoolbar.IToolBar tb = new com.norvivel.app.ui.itoolbar.IToolBar(a);
        tb.setTitle("T");
        tb.findViewById(R.id.widgets_itoolbar_back).performClick();
        assertTrue(a.isFinishing());
    }
}
