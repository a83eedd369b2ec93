/*
 * Lets the user type a suggestion and send it to the server. An empty or blank text shows a toast
 * and sends nothing. The request runs through xUtils, and its callback reports the outcome. Any
 * status other than 200, an unparsable reply or a network error gives the same retry toast and
 * leaves the screen open with the text intact.
 */
package com.zalvemex.cms_app.ui.submit_suggestion;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseActivity;
import com.zalvemex.cms_app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Suggestion box: sends the text with the user id to the server's "suggestion" endpoint; status
 * 200 thanks the user and closes the screen.
 */
public class SubmitSuggestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in initView and read on each submit, so initView must run before any click reaches
     * onClick.
     */
    private EditText etSuggestion;

    @Override
    public int getLayoutID() {
        return R.layout.activity_submit_suggestion;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etSuggestion = (EditText) findViewById(R.id.et_suggestion);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initView route here. Any other id falls through both
        // cases and does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Trimming first means input made only of spaces counts as empty. For example, "
                // " becomes "" and gets the empty-content toast.
                String text = etSuggestion.getText().toString().trim();
                if (text.isEmpty()) {
                    Utils.showToast(this, "内容不能为空!", Toast.LENGTH_SHORT);
                } else {
                    submitSuggestion(text);
                }
                break;
        }
    }

    private void submitSuggestion(String text) {
        // Both values are sent as body parameters named userid and content.
        RequestParams params = new RequestParams("http://api.cms-backend.example/api/tkcms/suggestion");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        params.addBodyParameter("content", text);
        // The request is asynchronous and submitSuggestion returns at once, so a quick second tap
        // on tv_submit can send a second request.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // 0 is the fallback. If the reply is not JSON, or has no status key (optInt then
                // returns 0), the check below takes the failure branch.
                int status = 0;
                try {
                    status = new JSONObject(result).optInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only an exact status of 200 counts as success. The screen then closes, and the
                // typed text goes with it.
                if (200 == status) {
                    Utils.showToast(SubmitSuggestionActivity.this, "提交成功, 感谢您的反馈!", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    Utils.showToast(SubmitSuggestionActivity.this, "提交失败, 请稍后再试!", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors end in the same message as a non-200 status.
                Utils.showToast(SubmitSuggestionActivity.this, "提交失败, 请稍后再试!", Toast.LENGTH_SHORT);
            }

            // A cancelled request shows no message, and nothing happens once the request finishes
            // either way.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
