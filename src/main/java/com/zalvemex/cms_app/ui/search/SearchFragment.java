/*
 * A search screen: a text field plus a two-tab ViewPager. A non-empty search is announced to other
 * components as a SuperFind event on the default EventBus rather than handled here. The ivBig and
 * ivAll indicators are kept in step with the pager's current item from two sources: tab clicks and
 * page swipes. initView relies on the @BindView fields already being filled by
 * SearchFragment_ViewBinding, since every listener it sets is attached to one of them.
 */
package com.zalvemex.cms_app.ui.search;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.SuperFind;
import com.youth.banner.transformer.DepthPageTransformer;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseFragment {
    @BindView(R.id.rl_top_bar)
    RelativeLayout rlTopBar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_edit)
    ImageView ivClearEdit;
    @BindView(R.id.tr)
    RelativeLayout tr;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_big)
    TextView tvBig;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_big)
    ImageView ivBig;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    /**
     * Built with the child fragment manager, so the page fragments belong to this fragment rather
     * than to the host activity.
     */
    private SearchFragmentPagerAdapter adater;


    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_layout;
    }

    @Override
    protected void initView(View convertView) {
        // Matches the indicators to item 0, which is selected a few lines below.
        ivAll.setVisibility(View.INVISIBLE);
        ivBig.setVisibility(View.VISIBLE);
        adater = new SearchFragmentPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adater);
        // The true argument draws pages in reverse order, which depth-style transforms need so
        // that the incoming page is stacked correctly.
        viewpager.setPageTransformer(true, new DepthPageTransformer());
        viewpager.setCurrentItem(0);
        // Each tab sets both indicators and then the page. onPageSelected below repeats the
        // indicator update when the item actually changes.
        tvBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivBig.setVisibility(View.VISIBLE);
                ivAll.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(0);
            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivBig.setVisibility(View.INVISIBLE);
                ivAll.setVisibility(View.VISIBLE);
                viewpager.setCurrentItem(1);
            }
        });
        // Swipes change the page without a tab click, so the indicators are also set here.
        // Position 0 shows ivBig, and any other position shows ivAll.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    ivBig.setVisibility(View.VISIBLE);
                    ivAll.setVisibility(View.INVISIBLE);
                }else{
                    ivBig.setVisibility(View.INVISIBLE);
                    ivAll.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivClearEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.getText().clear();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text, so input like "   " counts as empty: a toast is
                // shown and no event is posted.
                if(!"".equals(etSearch.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The event carries the trimmed text, e.g. "  shoes " becomes "shoes".
                    EventBus.getDefault().post(new SuperFind(etSearch.getText().toString().trim()));
                }else{
                    Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Any other action returns false, so
                // the editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!"".equals(etSearch.getText().toString().trim())) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Here the window token comes from the activity's currently focused view,
                        // whereas the button path above uses etSearch's own token.
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        EventBus.getDefault().post(new SuperFind(etSearch.getText().toString().trim()));
                        // Returning true consumes the search action. Empty input falls through to
                        // the final return false after the toast.
                        return true;
                    }else{
                        Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

}
