/*
 * An ArrayList of pager items that also carries the Context used to build them, exposed through
 * both the public field and getContext.
 */
package cn.lannenia.common.fragment;

import android.content.Context;

import java.util.ArrayList;

public abstract class PagerItems<T extends PagerItem> extends ArrayList<T> {
    public final Context context;

    public PagerItems(Context context) {
        super();
        this.context = context;
    }

    /**
     * Returns the context.
     */
    public Context getContext() {
        return context;
    }
}
