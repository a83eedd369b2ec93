package com.zalvemex.cms_app.ui.submit_suggestion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.TestSupport;
import com.zalvemex.cms_app.ui.MainActivity;
import com.zalvemex.cms_app.ui.MainActivityTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitSuggestionActivityTest {

    @Test
    public void blankSuggestionIsRefusedAndTextReachesServer() {
        MainActivity main = MainActivityTest.launch();
        main.findViewById(R.id.rb_three).performClick();
        MainActivityTest.shownTab(main).getView().findViewById(R.id.rl_suggestion).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        SubmitSuggestionActivity screen = Robolectric.buildActivity(SubmitSuggestionActivity.class, intent).setup().get();
        EditText box = (EditText) screen.findViewById(R.id.et_suggestion);
        final int sent = suggestionRequests();
        final int kept = TestSupport.server().suggestions().size();

        box.setText("   ");
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

        box.setText("请增加更多数码类优惠");
        screen.findViewById(R.id.tv_submit).performClick();
        TestSupport.waitFor(() -> screen.isFinishing());
        assertEquals(sent + 1, suggestionRequests());
        Map<String, String> received = TestSupport.server().suggestions().get(kept);
        assertEquals("请增加更多数码类优惠", received.get("content"));
        assertEquals("YOUR_USER_ID", received.get("userid"));
        assertEquals("提交成功, 感谢您的反馈!", ShadowToast.getTextOfLatestToast());
    }

    private static int suggestionRequests() {
        int n = 0;
        for (String request : TestSupport.server().requests()) {
            n += request.startsWith("/api/tkcms/suggestion") ? 1 : 0;
        }
        return n;
    }
}
