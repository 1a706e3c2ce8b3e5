/*
 * Checks the analytics reports the app produces by reading back the events AnalyticsSdk recorded,
 * filtered by event name and content_id. Before each test the app's SDKs are started and
 * ETADUtils' map data is cleared, so no test sees map data left by an earlier one. One test pauses
 * a screen to get page start and end. Another scrolls the care list and clicks its header to get
 * view and click events. The last checks ETADLayout's rounded clip path after a resize.
 */
package cn.lannenia.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import static android.os.Looper.getMainLooper;

import android.graphics.RectF;
import android.view.View.MeasureSpec;

import cn.lannenia.common.UtilsManager;

import com.evlato.puma.AppTestBase;
import com.evlato.puma.care.CareFragment;
import com.evlato.puma.care.FriendAddActivity;
import com.evlato.puma.main.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sdk.analytics.core.AnalyticsSdk;

/**
 * Page start/end of a screen and the care cards' view and click reports, as the analytics SDK
 * stand-in keeps them.
 */
public class StatisticsTest extends AppTestBase {

    @Before
    public void consented() {
        app.initSdks();
        ETADUtils.clearMapData();
    }

    /**
     * content_id is compared as a string, since the property is read with optString while ids such
     * as -1030 are passed as longs.
     */
    private List<AnalyticsSdk.Event> events(String name, long contentId) {
        List<AnalyticsSdk.Event> found = new ArrayList<>();
        for (AnalyticsSdk.Event event : AnalyticsSdk.getInstance(app).getEvents()) {
            if (name.equals(event.name) && String.valueOf(contentId).equals(event.properties.optString("content_id"))) {
                found.add(event);
            }
        }
        return found;
    }

    @Test
    public void aScreensResumeAndPauseArePageStartAndEnd() {
        ActivityController<FriendAddActivity> add = Robolectric.buildActivity(FriendAddActivity.class).setup();
        idle();
        // No page end is reported while the screen is still resumed; only the pause that follows
        // produces one.
        assertEquals(0, events("page_view_end", -1030).size());
        add.pause();

        AnalyticsSdk.Event start = events("page_view_start", -1030).get(0);
        assertEquals(FriendAddActivity.class.getName(), start.page);
        assertEquals("1", start.properties.optString("module"));
        assertEquals("1", events("page_view_end", -1030).get(0).properties.optString("module"));
        add.stop().destroy();
    }

    @Test
    public void aCareCardIsReportedViewedOncePerTenSecondsAndClicked() throws Exception {
        // Exposure is only counted while the window has focus, as a shown activity's window has.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        CareFragment care = (CareFragment) main.get().getSupportFragmentManager().findFragmentByTag(CareFragment.class.getSimpleName());
        // The cards shown are counted when a scroll of the list comes to rest.
        care.binding.rvList.smoothScrollBy(0, 1);
        // idleFor advances the looper clock by a second, so the one-pixel smooth scroll can finish
        // and settle before the count is checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, events("view", -1001).size());
        AnalyticsSdk.Event view = events("view", -1001).get(0);
        assertEquals("me", new JSONObject(view.properties.getString("args")).getString("card_type"));

        // Counting the same list again right away must not add a second view event, since the card
        // was reported less than ten seconds before.
        UtilsManager.tongjiList(care.binding.rvList);
        assertEquals(1, events("view", -1001).size());

        care.headerBinding.clMine.performClick();
        idle();
        // The header click adds exactly one click event for the same content id as the view.
        assertEquals(1, events("click", -1001).size());
        main.pause().stop().destroy();
    }

    @Test
    public void aRoundedLayoutClipsToItsLatestSize() {
        ETADLayout layout = new ETADLayout(app);
        layout.setRoundLayoutRadius(8);
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        // The layout is resized from 200x100 to 100x50 so the test can check that roundPath
        // follows the latest layout rather than the first one.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 50);

        RectF clip = new RectF();
        // With exact set to true, computeBounds measures the path's actual outline, which must
        // span 0,0 to 100,50.
        layout.roundPath.computeBounds(clip, true);
        assertEquals(new RectF(0, 0, 100, 50), clip);
    }
}
