/*
 * Header that inflates a layout holding a Lottie view, plays the animation when a refresh starts,
 * then stops and rewinds it on finish.
 */
package cn.lannenia.common.pullrefresh.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.lannenia.common.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 默认头部实现
 */
public class DefaultHeader extends AbsRefreshHeader {

    public static final String TAG = "DefaultHeader";

    public View mHeaderView;
    public LottieAnimationView animationView;

    public DefaultHeader(Context context) {
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, null);
        // Looked up once here, so the layout must contain this id; otherwise the field is null and
        // later animation calls throw.
        animationView = mHeaderView.findViewById(R.id.view_lottie_refresh);
    }

    @NonNull
    @Override
    public View getView() {
        return mHeaderView;
    }

    @Override
    public void onStartAnimal(View header) {
        animationView.playAnimation();
    }

    @Override
    public int onFinishAnimal(View header) {
        animationView.cancelAnimation();
        // Resetting progress to 0 makes the next start play from the beginning.
        animationView.setProgress(0);
        return 0;
    }

    @Override
    public void canRefreshStatusChange(View header, boolean refreshCan) {
    }
}
