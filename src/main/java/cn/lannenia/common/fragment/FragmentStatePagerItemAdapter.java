package cn.lannenia.common.fragment;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;

/**
 * A {@link androidx.viewpager.widget.PagerAdapter} which represents each page
 * as a {@link Fragment} that can persist each page's state when the user navigates between pages.
 *
 * This adapter is best used when you have a similar number of pages to display as
 * {@link FragmentPagerItemAdapter}, but pages are more complicated or if
 * you have an unknown number of pages to display, such as any situation where the user
 * navigates through pages of content.
 */
@SuppressWarnings("WeakerAccess")
public class FragmentStatePagerItemAdapter extends FragmentStatePagerAdapter {

    /**
     * Weak references let the fragment manager free pages without this map keeping them alive.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> holder;
    public final FragmentPagerItems pages;

    public FragmentStatePagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        this.pages = pages;
        // The size is only an initial capacity; pages added later still fit.
        this.holder = new SparseArrayCompat<>(pages.size());
    }

    /**
     * Creates a fragment for the page described at this position.
     */
    @Override
    public Fragment getItem(int position) {
        FragmentPagerItem item = getPagerItem(position);
        return item.instantiate(pages.getContext(), position);
    }

    /**
     * Records each fragment the superclass returns so getPage can find it later.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        if (object instanceof Fragment) {
            Fragment fragment = (Fragment) object;
            holder.put(position, new WeakReference<>(fragment));
        }
        return object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass destroys the page, so getPage stops returning it.
        holder.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Get item information is the position index.
     */
    public FragmentPagerItem getPagerItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return pages.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FragmentPagerItem item = getPagerItem(position);
        return item.getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        FragmentPagerItem item = getPagerItem(position);
        return item.getWidth();
    }

    /**
     * Returns the instantiated {@link Fragment} position.
     * Returns null if there is no instance.
     */
    public Fragment getPage(int position) {
        // Null when the page was never instantiated, has been destroyed, or its fragment was
        // collected.
        WeakReference<Fragment> weakRef = holder.get(position);
        if (weakRef != null) {
            return weakRef.get();
        } else {
            return null;
        }
    }

    /**
     * The count reads the live list, so changes to pages need notifyDataSetChanged before the
     * pager sees them.
     */
    @Override
    public int getCount() {
        return pages.size();
    }

}
