/*
 * Collects FragmentPagerItem entries in a Context-bound list and offers a fluent Creator for
 * building that list. with(context) makes a Creator that holds a fresh list; each add call appends
 * one item and returns the same Creator, so calls chain, and create returns the list. The
 * overloads taking a string resource id resolve the title through the list's Context before
 * building the item.
 */
package cn.lannenia.common.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * A list of {@link FragmentPagerItem}.
 */
@SuppressWarnings("WeakerAccess")
public class FragmentPagerItems extends PagerItems<FragmentPagerItem> {

    public FragmentPagerItems(Context context) {
        super(context);
    }

    public static Creator with(Context context) {
    	return new Creator(context);
    }
    
    public static class Creator {
        /**
         * create returns this same instance, so any add made after create still changes the list
         * already handed out.
         */
        public final FragmentPagerItems items;
        
        public Creator(Context context) {
            items = new FragmentPagerItems(context);
        }
        
        public Creator add(@StringRes int resId, Class<? extends Fragment> clazz) {
            // getString throws Resources.NotFoundException when resId does not exist, and then
            // nothing is appended.
            return add(FragmentPagerItem.of(items.getContext().getString(resId), clazz));
        }

        public Creator add(@StringRes int resId, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(resId), clazz, args));
        }

        public Creator add(@StringRes int resId, float width, Class<? extends Fragment> clazz) {
            // width is passed unchanged to FragmentPagerItem.of; the adapter later reports it as
            // the page width.
            return add(FragmentPagerItem.of(items.getContext().getString(resId), width, clazz));
        }

        public Creator add(@StringRes int resId, float width, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(items.getContext().getString(resId), width, clazz, args));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            return add(FragmentPagerItem.of(title, clazz));
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            return add(FragmentPagerItem.of(title, clazz, args));
        }

        public Creator add(FragmentPagerItem pagerItem) {
            items.add(pagerItem);
            return this;
        }

        public FragmentPagerItems create() {
            return items;
        }
    }
}
