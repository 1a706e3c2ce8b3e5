/*
 * Immutable base for pager pages holding a title and a relative width.
 */
package cn.lannenia.common.fragment;

/**
 * 一页的标题和宽度（宽度为 ViewPager 页宽的比例，默认 1）
 */
public abstract class PagerItem {

    /**
     * A full page; 0.5 would mean half the pager's page width.
     */
    public static final float DEFAULT_WIDTH = 1.f;

    public final CharSequence title;
    public final float width;

    public PagerItem(CharSequence title, float width) {
        this.title = title;
        this.width = width;
    }

    public CharSequence getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }
}
