/*
 * Walks from the main screen's third tab to the suggestion screen. It checks that blank text is
 * refused with a toast, and that real text is posted once to the suggestion endpoint with content
 * and userid fields. The screen must then finish and show its success toast.
 */
package com.zalvemex.cms_app.ui.submit_suggestion;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitSuggestionActivityTest extends TestSupport {

    @Test
    public void blankSuggestionIsRefusedAndTextReachesServer() {
        MainActivity main = launch();
        main.findViewById(R.id.rb_three).performClick();
        shownTab(main).getView().findViewById(R.id.rl_suggestion).performClick();
        SubmitSuggestionActivity screen = open(SubmitSuggestionActivity.class, next(SubmitSuggestionActivity.class));
        EditText box = (EditText) screen.findViewById(R.id.et_suggestion);

        // Text made only of spaces counts as blank.
        box.setText("   ");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

        box.setText("请增加更多数码类优惠");
        screen.findViewById(R.id.tv_submit).performClick();
        // The screen finishes only once the submit has been answered.
        waitFor(() -> screen.isFinishing());
        assertEquals(1, requests().stream().filter(r -> r.startsWith("/api/tkcms/suggestion")).count());
        // The last suggestion the server received is the one from this submit.
        List<Map<String, String>> received = server().suggestions();
        assertEquals("请增加更多数码类优惠", received.get(received.size() - 1).get("content"));
        assertEquals("YOUR_USER_ID", received.get(received.size() - 1).get("userid"));
        assertEquals("提交成功, 感谢您的反馈!", ShadowToast.getTextOfLatestToast());
    }
}
