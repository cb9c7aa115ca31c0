/*
 * Pages a list of prebuilt Views in a ViewPager, where each page object is the View itself. A View
 * is added to the container when its page is instantiated and removed when the page is destroyed.
 * setDateView swaps the list, and getItemPosition then keeps pages still in the new list and drops
 * the rest.
 */
package com.dorritro.topkey.modules.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewpageCarAdapter extends PagerAdapter {
    private List<View> list_view;

    public ViewpageCarAdapter(List<View> list_view) {
        this.list_view = list_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list_view.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild pages whose View is no longer in the
        // list after notifyDataSetChanged.
        if (list_view.contains(object)) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The modulo maps any position onto the list. With getCount equal to the size it changes
        // nothing; for example, page 2 of 3 stays 2.
        container.addView(list_view.get(position % list_view.size()));
        return list_view.get(position % list_view.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only when the object is that same View instance.
        return view == object;
    }

    public void setDateView(List<View> newList) {
        this.list_view = newList;
        notifyDataSetChanged();//更新
    }
}
