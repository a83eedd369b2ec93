/*
 * Shows a home screen of category tabs over a ViewPager, a vertical drawer that lists the same
 * categories in a four-column grid, a search box, and a logo loaded from the network. popList is
 * the one list shared by the pager adapter and the drawer grid adapter, so it is changed in place
 * and both adapters are notified rather than rebuilt. initView first fills popList from a
 * string-array resource and starts the classList request; a status-200 reply posts message 0 to
 * mHandler, which replaces the list with a leading "精选" entry plus the server's class names and
 * rebinds the tab strip. Page swipes, drawer picks, the recommend label and re-showing the
 * fragment all steer the same ViewPager, and each page change feeds the selected position back to
 * the grid. The host activity must implement OnGetBottomPositionListener.
 */
package com.zalvemex.cms_app.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.zalvemex.cms_app.R;
import com.zalvemex.cms_app.base.BaseFragment;
import com.zalvemex.cms_app.bean.class_list.ClassNameBean;
import com.zalvemex.cms_app.bean.class_list.ClasslistBean;
import com.zalvemex.cms_app.bean.down_load.DownLoadBean;
import com.zalvemex.cms_app.ui.search_result.SearchResultActivity;
import com.zalvemex.cms_app.ui.view.VerticalDrawerLayout;
import com.zalvemex.cms_app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.tab_home)
    SlidingTabLayout tabHome;
    @BindView(R.id.tv_tuijan)
    TextView tvTuijan;
    @BindView(R.id.tv_choose_tag)
    TextView tvChooseTag;
    @BindView(R.id.iv_arrowdown_tag)
    ImageView ivArrowdownTag;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.rv_poup_window)
    RecyclerView rvPopWindow;
    @BindView(R.id.vertical_drawer)
    VerticalDrawerLayout mDrawerLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.drawer)
    LinearLayout drawer;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    /**
     * Last parsed classList reply; the network callback sets it before sending message 0, and
     * mHandler reads it, so the handler depends on that order.
     */
    private ClassNameBean classNameBean;
    /**
     * Parsed logo reply, kept after the callback returns.
     */
    private DownLoadBean downLoadBean;
    /**
     * Taken from the host activity in onAttach.
     */
    private OnGetBottomPositionListener onGetBottomPositionListener;
    private HomeViewPagerAdapter homeViewPagerAdapter;
    /**
     * Replaced by the server's class list in mHandler.
     */
    private List<ClasslistBean> classlist = new ArrayList<>();
    private List<String> popList = new ArrayList<>();//存放分类名称
    private StaggeredGridLayoutManager manager;
    /**
     * Drawer grid adapter; it holds the same popList object as homeViewPagerAdapter.
     */
    private PoupAdapter poupAdatper;
    /**
     * Titles given to tabHome; a new array is built whenever popList changes, because setViewPager
     * takes an array rather than the list.
     */
    private String[] tabNames;

    /**
     * Casts the host activity to the listener and fails with a ClassCastException naming the
     * activity class if it does not implement the interface.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onGetBottomPositionListener = (OnGetBottomPositionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must implements interface OnGetBottomPositionListener");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment_layout;
    }

    @Override
    protected void initView(View view) {
        // The reply is handled later through mHandler, so the resource names seeded below give the
        // tabs content until the server list arrives.
        getClaseName();
        //准备初始化的假数据
        tabNames = getResources().getStringArray(R.array.tag_array);
        // Names are copied into popList rather than used directly, so both adapters see this same
        // list object.
        for (int i = 0; i < tabNames.length; i++) {
            popList.add(tabNames[i]);
        }
        homeViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager(), popList);
        vpHome.setAdapter(homeViewPagerAdapter);
        tabHome.setViewPager(vpHome, tabNames);

        mDrawerLayout.setDrawerListener(new VerticalDrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Turns the drawer offset into the arrow's angle: an offset of 0.5 gives 90
                // degrees and 1 gives 180.
                ivArrowdownTag.setRotation(slideOffset * 180);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Hides the label on every close, including a drag, to match the explicit close
                // paths.
                tvChooseTag.setVisibility(View.GONE);
            }
        });

        // Four columns laid out vertically.
        manager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvPopWindow.setLayoutManager(manager);
        poupAdatper = new PoupAdapter(popList);
        rvPopWindow.setAdapter(poupAdatper);
        poupAdatper.setOnRecyclerItemClickListener(new PoupAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClickListener(View view, String data, int position) {
                // A grid position equals a page index because both adapters are built on popList.
                vpHome.setCurrentItem(position);
                mDrawerLayout.closeDrawer();
                tvChooseTag.setVisibility(View.GONE);
            }
        });

        vpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the one tvTuijan stands for; the label is orange only while that page
                // is selected.
                if (position == 0) {
                    tvTuijan.setTextColor(getResources().getColor(R.color.cheng));
                } else {
                    tvTuijan.setTextColor(getResources().getColor(R.color.gray4));
                }
                // The grid is told the current page and redrawn, so the drawer shows which
                // category is selected.
                poupAdatper.setPosition(position);
                poupAdatper.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a search was started, so the editor action is consumed
                // only then.
                boolean flag = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Trimmed text is checked, so input made only of spaces counts as empty
                        // and shows the toast.
                        if (!etSearch.getText().toString().trim().isEmpty()) {
                            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard before leaving for the results screen.
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                            // The trimmed query is passed under the key "search".
                            intent.putExtra("search", etSearch.getText().toString().trim());
                            startActivity(intent);
                            flag = true;
                        } else {
                            Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });

        // The logo request starts last, after all views and listeners are wired.
        getLogo();
    }

    private void getLogo() {
        // The image is replaced only when status is 200; otherwise the
        // layout's default stays.
        RequestParams params = new RequestParams("http://newapi.example/api/tkcms/other");
        params.addBodyParameter("userid", "YOUR_USER_ID");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The callback can run after the fragment is detached: the reply is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                downLoadBean = gson.fromJson(result, DownLoadBean.class);
                if (200 == downLoadBean.getStatus()) {
                    // If the image URL fails to load, Glide shows app_logo instead.
                    Glide.with(getActivity()).load(downLoadBean.getOther().getLogo()).error(R.mipmap.app_logo).into(ivLogo);
                }
            }

            // Failures, cancellations and completion are ignored, so the logo simply stays as it
            // was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取分类名称数据
     */
    private void getClaseName() {
        RequestParams params = new RequestParams("http://newapi.example/api/tkcms/classList");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The same detach guard as in getLogo: a reply that arrives with no activity is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                classNameBean = gson.fromJson(result, ClassNameBean.class);
                // Status 200 hands off to mHandler instead of touching views here; 400 shows a
                // toast; any other status is silently ignored.
                if (200 == classNameBean.getStatus()) {
                    mHandler.sendEmptyMessage(0);
                } else if (400 == classNameBean.getStatus()) {
                    Utils.showToast(getActivity(), "获取数据失败Error01", Toast.LENGTH_SHORT);
                }
            }

            // Network failures are ignored, so the tabs keep the names taken from resources.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles the three views bound in HomeFragment_ViewBinding.
     */
    @OnClick({R.id.tv_tuijan, R.id.iv_arrowdown_tag, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tuijan:
                tvTuijan.setTextColor(getResources().getColor(R.color.cheng));
                // Jumps to page 0; onPageSelected then applies the same colour and updates the
                // grid.
                vpHome.setCurrentItem(0);
                break;
            case R.id.tv_search:
                // Same search path as the keyboard action, but with nothing to return.
                if (!etSearch.getText().toString().trim().isEmpty()) {
                    InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                    intent.putExtra("search", etSearch.getText().toString().trim());
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "内容不能为空!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_arrowdown_tag:
                // Toggles the drawer; the label is visible only while the drawer is open.
                if (mDrawerLayout.isDrawerOpen()) {
                    mDrawerLayout.closeDrawer();
                    tvChooseTag.setVisibility(View.GONE);
                } else {
                    mDrawerLayout.openDrawerView();
                    tvChooseTag.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again after being hidden, the pager returns to its first
        // page.
        if (!hidden) {
            // The views may not be bound yet when this runs, hence the null check.
            if (vpHome != null) {
                vpHome.setCurrentItem(0);
            }
        }
    }

    /**
     * 分类名称加载完成后刷新标签和适配器
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A null or empty class list leaves the current tabs as they are.
                    if (classNameBean.getClasslist() != null && classNameBean.getClasslist().size() > 0) {//分类的名称
                        classlist = classNameBean.getClasslist();
                        if (popList.size() > 0) {
                            // The list is cleared in place instead of being replaced, because both
                            // adapters hold this object; a new list would leave them on stale
                            // data.
                            popList.removeAll(popList);
                        }
                        // Example: a reply with 3 classes gives popList 4 entries, "精选" at index 0
                        // and the classes at 1 to 3, and tabNames of length 4.
                        popList.add("精选");
                        for (int i = 0; i < classlist.size(); i++) {
                            popList.add(classlist.get(i).getClassName());
                        }
                        tabNames = new String[popList.size()];
                        for (int i = 0; i < popList.size(); i++) {
                            tabNames[i] = popList.get(i);
                        }
                        // The tab strip is rebound to the new titles before the adapters are
                        // notified.
                        tabHome.setViewPager(vpHome, tabNames);
                        tabHome.notifyDataSetChanged();
                        homeViewPagerAdapter.notifyDataSetChanged();
                        poupAdatper.notifyDataSetChanged();//刷新适配器
                    }
                    break;
            }

        }
    };

}
