/*
 * Exercises PartJobActivity's four footer pages against TestBackend under Robolectric. The tests
 * cover the home list and banner, the EventBus event that selects a page, the activity and
 * position lists, the two featured lists, and the mine page logged in and out. One test also
 * covers a reload after the backend was unreachable. Each test stores a token and member id
 * through login, builds the activity with open, and waits with TestBackend.await for asynchronous
 * loads before clicking. Clicks are checked through opened, which consumes the next started intent
 * and asserts it targets WebViewActivity with from_part set. tearDown destroys the activity after
 * each test.
 */
package com.norvivel.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.login.LoginActivity;
import com.norvivel.app.part.ui.PartJobActivity;
import com.norvivel.app.part.ui.fragments.PartActFragment;
import com.norvivel.app.part.ui.fragments.PartJobFeaturedFragment;
import com.norvivel.app.part.ui.fragments.PartJobHomeFragment;
import com.norvivel.app.part.ui.fragments.PartPositionFragment;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.widget.CustomRadioGroup;
import com.norvivel.app.widget.banner.XBanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The part-time screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PartJobTest {
    /**
     * Base of every page URL the part screens open. Tests append a page name and a query.
     */
    private static final String PART = "https://static.parttime.example/part_time/";
    private ActivityController<PartJobActivity> controller;
    private PartJobActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the default backend data and with an
        // empty token and member id stored.
        TestBackend.start();
        login("", "");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();   // unregisters the activity and its fragments from EventBus
        }
    }

    /**
     * Writes straight into the app's store. Tests change the session this way mid-test, and later
     * clicks see the new values without reopening the activity, as
     * homeLinksCarryMemberIdOnlyWithAToken shows.
     */
    private static void login(String token, String memberId) {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, token);
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_MEMBER_ID, memberId);
    }

    private void open() {
        // setup() runs create, start, resume and visible, so the first page's fragments exist when
        // it returns. Their data still arrives later.
        controller = Robolectric.buildActivity(PartJobActivity.class).setup();
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Footer children are in page order. The tests use index 1 for the find page, 2 for featured
     * and 3 for mine.
     */
    private void tab(int index) {
        ((CustomRadioGroup) view(R.id.main_footer)).getChildAt(index).performClick();
    }

    /** The list with this id on the page of this fragment class (pages stay attached; ids repeat). */
    private RecyclerView list(Class<?> page, int id) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable. It holds the
        // fragment found by the latest check.
        final Fragment[] found = {null};
        // Waits until the fragment is attached somewhere in the tree and has also created its
        // view, since pages and nested fragments may be added after setup returns.
        TestBackend.await(() -> (found[0] = find(activity.getSupportFragmentManager(), page)) != null
                && found[0].getView() != null);
        // The lookup is done inside that fragment's view because several pages use the same
        // R.id.recycle_view.
        return found[0].getView().findViewById(id);
    }

    private static Fragment find(FragmentManager fm, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            // Searches depth first through child fragment managers. The first instance of the
            // class found wins.
            Fragment hit = page.isInstance(f) ? f : find(f.getChildFragmentManager(), page);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static void rows(RecyclerView rv, int n) throws Exception {
        // Item counts include header rows, so callers add them. The home list, for example, asks
        // for 2 + 2: two headers and two rows.
        TestBackend.await(() -> rv.getAdapter().getItemCount() >= n);
    }

    private static void click(RecyclerView rv, int position) throws Exception {
        // A view holder exists only once the row is bound and laid out, so the click waits for
        // that rather than only for the adapter count.
        TestBackend.await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The page WebViewActivity was just asked to open. */
    private String opened() {
        // Each call consumes one started intent, so calling it once per click keeps later checks
        // lined up with their clicks.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_part", false));
        return next.getStringExtra("url");
    }

    private View bannerPage(XBanner banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the banner's scroll offset. For a
            // banner of width w, page 1 sits at left w once setCurrentItem(1) has scrolled to w.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                return banner.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Home: search, the three shortcuts, the first row and the shown banner, in that order. */
    private List<String> homeLinks(RecyclerView rv, XBanner banner) throws Exception {
        List<String> urls = new ArrayList<>();
        // The order matters because each click's intent is read back right after it. The list
        // built here must match the order in links.
        for (int id : new int[]{R.id.rl_search, R.id.ll_ic_home_term, R.id.ic_home_day, R.id.ic_home_more}) {
            view(id).performClick();
            urls.add(opened());
        }
        click(rv, 2);   // after the refresh header and the banner header
        urls.add(opened());
        bannerPage(banner).performClick();
        urls.add(opened());
        return urls;
    }

    @Test
    public void opensOnHomeWithFooterBannersAndRows() throws Exception {
        open();
        CustomRadioGroup footer = view(R.id.main_footer);
        // There are four footer entries. Index 2 shows 精选, the same text as the EventBus event
        // that selects that page.
        assertEquals(4, footer.getChildCount());
        assertEquals("精选", ((TextView) footer.getChildAt(2).findViewById(R.id.widgets_radio_text)).getText().toString());
        assertTrue(footer.getChildAt(0).isSelected());
        RecyclerView rv = list(PartJobHomeFragment.class, R.id.recycle_view);
        rows(rv, 2 + 2);   // refresh header, banner header, rows
        TestBackend.await(() -> rv.findViewHolderForAdapterPosition(2) != null);
        XBanner banner = view(R.id.banner);
        // Three banner items and at least one child view must exist before the banner is moved.
        TestBackend.await(() -> banner.getAdapter().getCount() == 3 && banner.getChildCount() > 0);
        // Jumps without smooth scrolling. The wait below checks that scrollX equals one banner
        // width, so page 1 is in place before the click.
        banner.setCurrentItem(1, false);
        TestBackend.await(() -> banner.getScrollX() == banner.getWidth());
        bannerPage(banner).performClick();
        assertEquals(PART + "detail.html?jobDetailId=502", opened());
        // The dialog shown during loading must no longer be showing once the data has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void featuredEventSelectsTheFeaturedTab() throws Exception {
        open();
        ViewPager pager = view(R.id.main_content);
        // A loginSuccess event must leave the pager on page 0. Only the 精选 event moves it to page
        // 2 and selects footer child 2.
        EventBus.getDefault().post("loginSuccess");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        EventBus.getDefault().post("精选");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((CustomRadioGroup) view(R.id.main_footer)).getChildAt(2).isSelected());
    }

    @Test
    public void homeLinksCarryMemberIdOnlyWithAToken() throws Exception {
        open();
        RecyclerView rv = list(PartJobHomeFragment.class, R.id.recycle_view);
        rows(rv, 3);
        XBanner banner = view(R.id.banner);
        TestBackend.await(() -> banner.getChildCount() > 0);
        // The first round runs with the stored empty token. After a token and id are stored, the
        // same clicks must append &memberId=10001 without the activity being reopened.
        assertEquals(links(""), homeLinks(rv, banner));
        login(TestBackend.TOKEN_RICH, "10001");
        assertEquals(links("&memberId=10001"), homeLinks(rv, banner));
    }

    private static List<String> links(String m) {
        // Six URLs in homeLinks order: search, the three shortcuts with jobDetailId 5, 6 and 7,
        // the first data row (511), and banner page 0 (501). m is appended to all but the search
        // URL.
        return Arrays.asList(PART + "search.html", PART + "public.html?jobDetailId=5" + m, PART + "public.html?jobDetailId=6" + m,
                PART + "public.html?jobDetailId=7" + m, PART + "detail.html?jobDetailId=511" + m, PART + "detail.html?jobDetailId=501" + m);
    }

    @Test
    public void findTabsListActivitiesAndPositions() throws Exception {
        // Stored before open, so the activity's first loads already see the member.
        login(TestBackend.TOKEN_RICH, "10001");
        open();
        tab(1);
        RecyclerView acts = list(PartActFragment.class, R.id.recycle_view);
        rows(acts, 3);
        click(acts, 0);
        assertEquals(PART + "detail.html?jobDetailId=601&memberId=10001", opened());
        TabLayout tabs = view(R.id.tab_layout);
        // Tab 1 of the inner TabLayout is 职位. Selecting it brings up PartPositionFragment, whose
        // list uses the same id as the activities list, which is why list looks it up by fragment
        // class.
        assertEquals("职位", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        RecyclerView positions = list(PartPositionFragment.class, R.id.recycle_view);
        rows(positions, 3);
        click(positions, 1);
        assertEquals(PART + "detail.html?jobDetailId=702&memberId=10001", opened());
    }

    @Test
    public void featuredListsFillAndChangeReloadsTheTopList() throws Exception {
        open();
        tab(2);
        // Both lists live in one fragment and are told apart by their ids.
        RecyclerView top = list(PartJobFeaturedFragment.class, R.id.top_recycler_view);
        RecyclerView bottom = list(PartJobFeaturedFragment.class, R.id.bottom_recycler_view);
        rows(top, 3);
        rows(bottom, 3);
        click(top, 0);
        assertEquals(PART + "detail.html?jobDetailId=801", opened());
        click(bottom, 2);
        assertEquals(PART + "detail.html?jobDetailId=903", opened());
        // tv_rec_change reloads the top list. The wait checks that row 0's title becomes 超市理货,
        // after which the same position opens jobDetailId 804 instead of 801.
        view(R.id.tv_rec_change).performClick();
        TestBackend.await(() -> {
            RecyclerView.ViewHolder h = top.findViewHolderForAdapterPosition(0);
            return h != null && "超市理货".equals(((TextView) h.itemView.findViewById(R.id.tv_job_title)).getText().toString());
        });
        click(top, 0);
        assertEquals(PART + "detail.html?jobDetailId=804", opened());
    }

    @Test
    public void mineLoggedOutLogsInFromPartAndRefreshes() throws Exception {
        open();
        tab(3);
        // Before any sign-in, the mine page shows the login entry and hides the name.
        assertEquals(View.VISIBLE, view(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_name).getVisibility());
        view(R.id.tv_login).performClick();
        // The login entry starts LoginActivity for a result, with from_part true. The test answers
        // the result itself instead of running LoginActivity.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("from_part", false));
        login(TestBackend.TOKEN_POOR, "10002");   // what LoginActivity stores before it answers
        // Delivers RESULT_OK with the token, after which the page must load the member and show 小红
        // with ID：10002.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("token", TestBackend.TOKEN_POOR));
        TextView name = view(R.id.tv_name);
        TestBackend.await(() -> name.getVisibility() == View.VISIBLE && "小红".equals(name.getText().toString()));
        assertEquals(View.GONE, view(R.id.tv_login).getVisibility());
        assertEquals("ID：10002", ((TextView) view(R.id.tv_id)).getText().toString());
    }

    @Test
    public void mineShowsTheStoredMemberAndTakesAnUnknownTokenAsLoggedOut() throws Exception {
        login(TestBackend.TOKEN_RICH, "10001");
        open();
        tab(3);
        TextView name = view(R.id.tv_name);
        TestBackend.await(() -> "小明".equals(name.getText().toString()));
        assertEquals("ID：10001", ((TextView) view(R.id.tv_id)).getText().toString());
        assertEquals(View.GONE, view(R.id.tv_login).getVisibility());
        // a login result whose token the backend does not know (401): back to the login entry
        login("0000000000000000ffff", "");
        view(R.id.tv_login).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // The 401 must put the page back into the logged-out state: login entry visible, name
        // gone.
        TestBackend.await(() -> view(R.id.tv_login).getVisibility() == View.VISIBLE && name.getVisibility() == View.GONE);
    }

    @Test
    public void homeEndsItsSpinnerWhenTheBackendIsDownAndPullRefreshReloads() throws Exception {
        // Made unreachable before open, so every startup request fails.
        TestBackend.unreachable();
        open();
        // The loading dialog must still close even though the requests failed.
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView rv = list(PartJobHomeFragment.class, R.id.recycle_view);
        // Only the two header rows remain, and the banner has no items.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(0, ((XBanner) view(R.id.banner)).getAdapter().getCount());

        // Restarted before the gesture, so the refresh's requests succeed.
        TestBackend.start();
        long t = SystemClock.uptimeMillis();
        // A 290-pixel downward drag inside the list, from y 10 to y 300, pulls the refresh header.
        // All three events share the down time t.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        // Two headers plus four rows after the reload.
        rows(rv, 2 + 4);
        View pull = ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);   // refresh header
        // The refresh header must collapse back to height 0 when loading ends, and the banner must
        // refill with three items.
        TestBackend.await(() -> pull.getLayoutParams().height == 0 && ((XBanner) view(R.id.banner)).getAdapter().getCount() == 3);
    }
}
