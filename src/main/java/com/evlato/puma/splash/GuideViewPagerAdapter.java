/*
 * A pager adapter over a fixed list of prebuilt page views. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, destroyItem removes it
 * again, and isViewFromObject matches a view against that key.
 */
package com.evlato.puma.splash;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
    public List<View> viewList;

    public GuideViewPagerAdapter(List<View> views) {
        viewList = views;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return viewList == null ? 0 : viewList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(viewList.get(position), 0);
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
