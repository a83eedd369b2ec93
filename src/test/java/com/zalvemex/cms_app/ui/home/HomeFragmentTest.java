/*
 * Tests HomeFragment, the first tab of MainActivity. The class list from data() must produce both
 * the tab titles and the rows of a vertical drawer, and a tap on a drawer row selects that pager
 * page and closes the drawer. The search box must start SearchResultActivity with the typed text
 * and refuse blank text with a toast.
 */
package com.zalvemex.cms_app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.search_result.SearchResultActivity;
import com.zalvemex.cms_app.ui.view.VerticalDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestSupport {

    @Test
    public void classListGivesTabsAndDrawerThatPicksAPage() {
        View home = shownTab(launch()).getView();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);
        VerticalDrawerLayout drawer = (VerticalDrawerLayout) home.findViewById(R.id.vertical_drawer);
        RecyclerView drawerList = (RecyclerView) home.findViewById(R.id.rv_poup_window);
        View chooseTag = home.findViewById(R.id.tv_choose_tag);
        List<String> expected = new ArrayList<>();
        // A fixed first tab comes before the one tab per class_name, in data order.
        expected.add("精选");
        for (JsonElement c : data().getAsJsonArray("classList")) {
            expected.add(c.getAsJsonObject().get("class_name").getAsString());
        }
        assertEquals(expected, texts(home.findViewById(R.id.tab_home)));
        assertEquals(expected.size(), pager.getAdapter().getCount());

        // The arrow opens the drawer. The wait of 500 ms lets it slide fully down, after which its
        // top is 0.
        home.findViewById(R.id.iv_arrowdown_tag).performClick();
        settle(500);
        assertTrue(drawer.isDrawerOpen());
        assertEquals(0, home.findViewById(R.id.drawer).getTop());
        assertEquals(View.VISIBLE, chooseTag.getVisibility());
        assertEquals(expected, texts(drawerList));

        // Row 3 is the fourth title, so the pager moves to item 3, and the drawer slides back
        // above the view, so its bottom is at or below 0.
        drawerList.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle(500);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen());
        assertTrue(home.findViewById(R.id.drawer).getBottom() <= 0);
        assertEquals(View.GONE, chooseTag.getVisibility());
    }

    @Test
    public void searchBoxStartsSearchResultsAndRefusesBlankText() {
        MainActivity main = launch();
        View home = shownTab(main).getView();
        EditText box = (EditText) home.findViewById(R.id.et_search);
        type(box, "衬衫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The IME search action passes the typed text to SearchResultActivity in the "search"
        // extra.
        assertEquals("衬衫", next(SearchResultActivity.class).getStringExtra("search"));

        // Text made only of spaces counts as blank, and both the button and the IME action must
        // refuse it, giving two toasts and no started activity.
        box.setText("  ");
        home.findViewById(R.id.tv_search).performClick();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
    }
}
