/*
 * Supplies a footer whose layout is inflated once in the constructor and returned on every call,
 * with no start or finish animation.
 */
package cn.lannenia.common.pullrefresh.foot;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lannenia.common.R;

/**
 * 默认底部实现
 */
public class DefaultFooter extends AbsRefreshFooter {

    public Context mContext;
    public View mFootView;

    public DefaultFooter(Context context) {
        mContext = context;
        // A null root leaves the view unattached, so whatever hosts the footer must add it.
        mFootView = LayoutInflater.from(mContext).inflate(R.layout.layout_refresh_footer, null);
    }

    @NonNull
    @Override
    public View getView() {
        return mFootView;
    }

    @Override
    public void onStartAnimal(View header) {

    }

    @Override
    public int onFinishAnimal(View header) {
        return 0;
    }
}
