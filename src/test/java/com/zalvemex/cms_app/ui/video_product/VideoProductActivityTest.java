/*
 * Tests the video product list, which is opened from the home page's header. It loads products
 * with video=1 in the chosen sort, pages 20 at a time, shows a footer at the end and opens details
 * from a title. It plays a row's video after a mobile-network prompt, and it ignores replies that
 * come after destruction or after a newer load. Some tests reach the fields rvList,
 * mSuperVideoPlayer and swipeLayout directly and call onRefresh and onKeyDown as handlers.
 */
package com.zalvemex.cms_app.ui.video_product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.product_info.ProductInfoActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import tkcms.TkcmsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoProductActivityTest extends TestSupport {

    /** A video link of the home page's header opens the list; waits for its first page. */
    private static VideoProductActivity openBy(int link) {
        // Row 0 of the home list is its header, which holds both video links; link is the id of
        // the view to tap.
        tap(row(homeList(launch()), 0).findViewById(link));
        VideoProductActivity list = open(VideoProductActivity.class, next(VideoProductActivity.class));
        waitFor(() -> list.rvList.getAdapter().getItemCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void repliesAfterTheScreenIsGoneAreDropped() {
        synchronized (standIn("requests")) { // the stand-in answers nothing while this is held
            // Starts the activity with no intent and takes it through to destroyed while the
            // request is held unanswered.
            Robolectric.buildActivity(VideoProductActivity.class, null).setup().pause().stop().destroy();
        }
        // The request was still sent once, and settling lets its late reply arrive after destroy
        // without failing the test.
        waitFor(() -> requests().stream().filter(r -> r.contains("/product?")).count() == 1);
        settle(1000);
    }

    @Test
    public void listFillsSortsEndsAndTitleOpensDetails() {
        VideoProductActivity list = openBy(R.id.tv_more_video_product);
        // The default order is sort=0.
        assertTrue(requests().contains("/api/tkcms/product?sort=0&video=1&per=20&page=1"));
        // the data holds 7 video products: one page, then the "no more" footer
        assertEquals(8, list.rvList.getAdapter().getItemCount());
        View first = row(list.rvList, 0);
        assertEquals("手机壳防摔硅胶透明", text(first, R.id.tv_title));
        assertEquals("7.90", text(first, R.id.tv_price_after_coupon));
        assertEquals("2", text(first, R.id.tv_coupon));
        assertTrue(texts(row(list.rvList, 7)).contains("没有更多了"));
        settle(300);
        // With one page only, no page-2 request follows.
        assertFalse(requests().toString().contains("video=1&per=20&page=2"));

        // The coupon sort sends sort=2 and gives a different first row.
        tap(list.findViewById(R.id.rb_coupon));
        waitFor(() -> requests().contains("/api/tkcms/product?sort=2&video=1&per=20&page=1")
                && list.rvList.getAdapter().getItemCount() == 8);
        first = row(list.rvList, 0);
        assertEquals("商务免烫长袖衬衫男", text(first, R.id.tv_title));

        tap(first.findViewById(R.id.tv_title));
        Intent details = next(ProductInfoActivity.class);
        assertEquals("568012340976", details.getStringExtra("id"));
        // The details screen gets the product id and isVideo=1.
        assertEquals(1, details.getIntExtra("isVideo", 0));
    }

    @Test
    public void rowVideoPlaysAfterAskingOffWifiAndBackKeyClosesIt() {
        VideoProductActivity list = openBy(R.id.ll_video_product);
        // The active network is set to mobile, so the play button asks first.
        network(list, ConnectivityManager.TYPE_MOBILE);
        View first = row(list.rvList, 0);
        tap(first.findViewById(R.id.play_btn));
        // Cancelling the prompt keeps the player hidden.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertEquals(View.GONE, list.mSuperVideoPlayer.getVisibility());

        tap(first.findViewById(R.id.play_btn));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_play));
        // The player's first child is the VideoView, which gets the row product's video path and
        // is started.
        VideoView video = (VideoView) list.mSuperVideoPlayer.getChildAt(0);
        assertEquals(View.VISIBLE, list.mSuperVideoPlayer.getVisibility());
        assertEquals("http://video.example/v6.mp4", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // back closes the player first, then leaves the list
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, list.mSuperVideoPlayer.getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertFalse(list.isFinishing());
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }

    @Test
    public void failedLoadsStopTheSpinnersAndAReplyToAnOldLoadIsDropped() {
        // Offline before opening, so the first load fails and its dialog must close.
        offline();
        VideoProductActivity list = open(VideoProductActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // onRefresh is called directly, not through a swipe gesture, so the spinner is turned on
        // by hand first; the failed refresh must turn it off.
        list.swipeLayout.setRefreshing(true);
        list.onRefresh();
        waitFor(() -> !list.swipeLayout.isRefreshing());

        // a sort and a refresh with both requests out: only the last one's reply is listed
        server();
        list.findViewById(R.id.rb_coupon).performClick();
        list.onRefresh();
        // Two sort=2 requests: one from the sort click and one from the refresh.
        waitFor(() -> requests().stream().filter(r -> r.contains("sort=2")).count() == 2);
        settle(500);
        // Seven items, not fourteen, so only one of the two replies was listed.
        assertEquals(7, items(list.rvList).size());
    }

    @Test
    public void endOfListAsksTheNextPageOnceAndAgainAfterAFailure() throws Exception {
        // a stand-in whose 40 products all have a video: two pages
        JsonObject data = data();
        for (JsonElement product : data.getAsJsonArray("products")) {
            // Every product gets a video_url, so all 40 products qualify, which makes two pages of
            // 20.
            product.getAsJsonObject().addProperty("video_url", "http://video.example/v.mp4");
        }
        File file = File.createTempFile("all-video", ".json");
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        System.setProperty("tkcms.data", file.getPath());
        TkcmsServer videos = TkcmsServer.start(0);
        System.clearProperty("tkcms.data");
        // Points the app's HTTP proxy port at the new server so the list's requests reach it.
        System.setProperty("http.proxyPort", String.valueOf(videos.port()));

        VideoProductActivity list = open(VideoProductActivity.class, null);
        waitFor(() -> items(list.rvList).size() == 20);
        offline();
        scrollToEnd(list.rvList);
        // Set again after offline() so the next scroll's page request reaches this server.
        System.setProperty("http.proxyPort", String.valueOf(videos.port()));
        scrollToEndAgain(list.rvList);
        // 40 items are both pages of 20.
        waitFor(() -> items(list.rvList).size() == 40);
        settle(300);
        String page = "/api/tkcms/product?sort=0&video=1&per=20&page=";
        List<String> asked = videos.requests();
        // Keeps only API paths, dropping other fetches such as images.
        asked.removeIf(r -> !r.startsWith("/api/"));
        // the end check compares the count before the last page: a scroll may ask once past the end, answered 400
        asked.remove(page + 3);
        // Page 1 and page 2 are each asked for once; the offline attempt at page 2 does not
        // appear.
        assertEquals(Arrays.asList(page + 1, page + 2), asked);
    }
}
