package com.zalvemex.cms_app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.search_result.SearchResultActivity;
import com.zalvemex.cms_app.ui.view.VerticalDrawerLayout;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void classListGivesTabsAndDrawerThatPicksAPage() {
        MainActivity main = startHome();
        View home = home(main);
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);
        VerticalDrawerLayout drawer = (VerticalDrawerLayout) home.findViewById(R.id.vertical_drawer);
        RecyclerView drawerList = (RecyclerView) home.findViewById(R.id.rv_poup_window);
        View chooseTag = home.findViewById(R.id.tv_choose_tag);
        List<String> expected = new ArrayList<>();
        expected.add("精选");
        for (JsonElement c : data().getAsJsonArray("classList")) {
            expected.add(c.getAsJsonObject().get("class_name").getAsString());
        }
        assertEquals(expected, texts(home.findViewById(R.id.tab_home), new ArrayList<String>()));
        assertEquals(expected.size(), pager.getAdapter().getCount());

        home.findViewById(R.id.iv_arrowdown_tag).performClick();
        TestSupport.settle(500);
        assertTrue(drawer.isDrawerOpen());
        assertEquals(0, home.findViewById(R.id.drawer).getTop());
        assertEquals(View.VISIBLE, chooseTag.getVisibility());
        assertEquals(expected, texts(drawerList, new ArrayList<String>()));

        drawerList.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestSupport.settle(500);
        assertEquals(3, pager.getCurrentItem());
        assertFalse(drawer.isDrawerOpen());
        assertTrue(home.findViewById(R.id.drawer).getBottom() <= 0);
        assertEquals(View.GONE, chooseTag.getVisibility());
    }

    @Test
    public void searchBoxStartsSearchResultsAndRefusesBlankText() {
        MainActivity main = startHome();
        View home = home(main);
        EditText box = (EditText) home.findViewById(R.id.et_search);
        // The user taps the box; the host's activity reports as current focus only what is set on it.
        box.requestFocus();
        shadowOf(main).setCurrentFocus(box);
        box.setText(" 连衣裙 ");
        home.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("连衣裙", intent.getStringExtra("search"));
        Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        TestSupport.waitFor(() -> asked("k=连衣裙"));

        box.setText("衬衫");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("衬衫", shadowOf(main).getNextStartedActivity().getStringExtra("search"));

        box.setText("  ");
        home.findViewById(R.id.tv_search).performClick();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
    }

    private static int firstRequest;

    /** Whether a request the server got since startHome holds this text. */
    static boolean asked(String text) {
        List<String> requests = TestSupport.server().requests();
        return requests.subList(firstRequest, requests.size()).stream().anyMatch(r -> r.contains(text));
    }

    /** MainActivity as the splash starts it, its home tab showing the server's classes. */
    static MainActivity startHome() {
        firstRequest = TestSupport.server().requests().size();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> ((ViewPager) home(main).findViewById(R.id.vp_home)).getAdapter().getCount()
                == data().getAsJsonArray("classList").size() + 1);
        TestSupport.settle(300);
        return main;
    }

    static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /** The home page on screen (the pager's primary item). */
    static <T extends Fragment> T currentPage(MainActivity main, Class<T> type) {
        for (Fragment h : main.getSupportFragmentManager().getFragments()) {
            if (h instanceof HomeFragment) {
                for (Fragment f : h.getChildFragmentManager().getFragments()) {
                    if (f != null && f.getUserVisibleHint()) {
                        return type.cast(f);
                    }
                }
            }
        }
        throw new AssertionError("no page on screen");
    }

    static JsonObject data() {
        try (FileReader reader = new FileReader("stubs/server/data.json")) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
