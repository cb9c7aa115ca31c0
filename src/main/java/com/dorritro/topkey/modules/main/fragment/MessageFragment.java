/*
 * Shows the message screen: a tab bar for three lists (whole, unread, read) and a container,
 * R.id.fl, that holds the chosen list's fragment. requestData makes the status bar transparent,
 * creates the three list fragments, adds the tabs and puts the first list in the container. A tab
 * listener then replaces the container's content with the fragment that matches the selected
 * position. The fragments are kept in fields, so switching tabs reuses the same instances.
 */
package com.dorritro.topkey.modules.main.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.dorritro.topkey.R;
import com.dorritro.topkey.modules.main.presenter.MainPersenter;
import com.briberel.comm.base.BaseFragment;

public class MessageFragment extends BaseFragment<MainPersenter> {
    @BindView(R.id.tablayout1)
    TabLayout tabLayout;
    @BindView(R.id.message_viewpager)
    ViewPager viewPager;
    /**
     * Filled in initViewpager from string resources; its order must match the positions 0 to 2
     * that the tab listener switches on.
     */
    private String[] titles = null;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    WholeMessageFragment wholeMessageFragment;
    UnreadMessageFragment unreadMessageFragment;
    ReadPersonalFragment readPersonalFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onCreateViewAfter(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void requestData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The three lists, each created once and shown in R.id.fl by the tab listener below.
        wholeMessageFragment = new WholeMessageFragment();
        unreadMessageFragment = new UnreadMessageFragment();
        readPersonalFragment = new ReadPersonalFragment();
        // The tabs are added before the listener is set, so TabLayout's automatic selection of the
        // first tab fires no callback, and the first list is added directly on the next line.
        initViewpager();
        // add rather than replace, because the container starts empty.
        getFragmentManager().beginTransaction().add(R.id.fl, wholeMessageFragment).commit();
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // replace removes whichever list was shown, and the null checks recreate a list
                // only if its field has been cleared. Reselecting the current tab does nothing, so
                // the shown list stays.
                switch (tab.getPosition()) {
                    case 0:
                        if (wholeMessageFragment == null)
                            wholeMessageFragment = new WholeMessageFragment();
                        getFragmentManager().beginTransaction().replace(R.id.fl, wholeMessageFragment).commit();
                        break;
                    case 1:
                        if (unreadMessageFragment == null)
                            unreadMessageFragment = new UnreadMessageFragment();
                        getFragmentManager().beginTransaction().replace(R.id.fl, unreadMessageFragment).commit();
                        break;
                    case 2:
                        if (readPersonalFragment == null)
                            readPersonalFragment = new ReadPersonalFragment();
                        getFragmentManager().beginTransaction().replace(R.id.fl, readPersonalFragment).commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * One tab per list, in the order whole, unread, read. The lists themselves are the fragments
     * requestData shows in R.id.fl.
     */
    private void initViewpager() {
        titles = new String[]{getString(R.string.whole), getString(R.string.unread), getString(R.string.read)};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
    }

    @Override
    protected MainPersenter getPresenter() {
        return new MainPersenter();
    }

    // 隐藏所有Fragment
    private void hideFragment(FragmentTransaction transaction) {
        if (wholeMessageFragment != null) {
            transaction.hide(wholeMessageFragment);
        }
        if (unreadMessageFragment != null) {
            transaction.hide(unreadMessageFragment);
        }
        if (readPersonalFragment != null) {
            transaction.hide(readPersonalFragment);
        }
    }

}
