/*
 * Pager page that stores a fragment's class name and argument bundle instead of a fragment,
 * creating a new instance on demand. The of factories fill in the default width and, where
 * omitted, an empty bundle.
 */
package cn.lannenia.common.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 一页 Fragment：保存类名和参数，需要时才创建
 */
public class FragmentPagerItem extends PagerItem {

    public final String className;
    public final Bundle args;

    public FragmentPagerItem(CharSequence title, float width, String className, Bundle args) {
        super(title, width);
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return of(title, DEFAULT_WIDTH, clazz);
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return of(title, DEFAULT_WIDTH, clazz, args);
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz) {
        // Gives an empty bundle here, while the forms taking args pass the caller's bundle
        // through, which instantiate copies or replaces if null.
        return of(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem of(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    /**
     * 新建 Fragment，参数为 args 的副本；每次调用都是新的实例
     */
    public Fragment instantiate(Context context, int position) {
        // Copying keeps each new fragment from sharing or changing the stored bundle.
        Bundle bundle = args != null ? new Bundle(args) : new Bundle();
        return Fragment.instantiate(context, className, bundle);
    }
}
