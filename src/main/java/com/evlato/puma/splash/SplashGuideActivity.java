/*
 * First-run guide with four pages, each showing a picture, a slogan and a next button, in a
 * ViewPager with a row of dot indicators. A page change updates currentPage and the checked dot.
 * The next button moves one page forward; on the last page it, like the skip button, calls
 * finishGuide, which records the guide as shown and opens MainActivity.
 */
package com.evlato.puma.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.KeyValue;
import cn.lannenia.common.statistics.StatisticsUtils;

import com.evlato.puma.databinding.ActivitySplashGuideBinding;
import com.evlato.puma.databinding.LayoutGuideViewBinding;
import com.evlato.puma.main.MainActivity;
import com.evlato.sonar.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 引导页
 */

public class SplashGuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ActivitySplashGuideBinding binding;
    /**
     * One dot per guide image, taken from the indicator layout's children, so that layout needs at
     * least four ImageView children.
     */
    public ImageView[] pointViews;
    /**
     * Starts at 0 so the first dot is checked; the next button uses it to find the following page.
     */
    public int currentPage;

    /**
     * Page i uses guideImages[i] and sloganImages[i], so the two arrays must have the same length.
     */
    public static final int[] guideImages = {
            R.mipmap.img_guide1,
            R.mipmap.img_guide2,
            R.mipmap.img_guide3,
            R.mipmap.img_guide4};

    public static final int[] sloganImages = {
            R.mipmap.img_guide_slogan1,
            R.mipmap.img_guide_slogan2,
            R.mipmap.img_guide_slogan3,
            R.mipmap.img_guide_slogan4
    };

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashGuideBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initGuidePages();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.viewPager.removeAllViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        updatePointIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public JSONObject getTrackProperties() {
        return StatisticsUtils.buildJSONObject(-101L, 99, "", "");
    }

    public final void initGuidePages() {
        List<View> pageViews = new ArrayList<>();
        for (int position= 0; position < guideImages.length; position++) {
            LayoutGuideViewBinding viewBinding =
                    LayoutGuideViewBinding.inflate(getLayoutInflater());
            viewBinding.ivGuide.setImageResource(guideImages[position]);
            viewBinding.ivGuideSlogan.setImageResource(sloganImages[position]);
            // The label changes to the final text only on the last page, position 3 of 4.
            viewBinding.tvNext.setText(position >= guideImages.length - 1 ? "立即使用" : "下一步");
            viewBinding.tvNext.setOnClickListener(SplashGuideActivity.this);
            // Every page has its own button, so onClick recognizes next buttons by this tag rather
            // than by view identity.
            viewBinding.tvNext.setTag("next");
            pageViews.add(viewBinding.getRoot());
        }
        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(pageViews);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);
        // The skip button gets its own listener, which goes through finishGuide and records the
        // guide as shown.
        binding.ivJump.setOnClickListener(view -> finishGuide());
        initPointIndicator();
    }

    public final void initPointIndicator() {
        pointViews = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            pointViews[i] = (ImageView) binding.indicator.getChildAt(i);
            pointViews[i].setImageResource(R.mipmap.ic_point_uncheck);
        }
        // currentPage is still 0 here, so the first dot starts checked.
        pointViews[currentPage].setImageResource(R.mipmap.ic_point_checked);
    }

    public final void updatePointIndicator(int position) {
        if (position < 0 || position > guideImages.length) {
            return;
        }
        for (int i = 0; i < pointViews.length; ++i) {
            pointViews[i].setImageResource(R.mipmap.ic_point_uncheck);
        }
        pointViews[position].setImageResource(R.mipmap.ic_point_checked);
    }

    /**
     * Negative pages are ignored, and one past the last page ends the guide; e.g. next on page 3
     * asks for page 4, which calls finishGuide.
     */
    public final void goToPage(int page) {
        if (page < 0) return;
        if (page >= guideImages.length) {
            finishGuide();
        } else {
            binding.viewPager.setCurrentItem(page);
        }
    }

    public final void finishGuide() {
        // Stored before leaving so that SplashActivity opens MainActivity directly on later
        // launches.
        KeyValue.put("has_show_splash_guide", true);
        startActivity(new Intent(mActivity, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivJump) {
            startActivity(new Intent(mActivity, MainActivity.class));
            finish();
        } else if ("next".equals(v.getTag())) {
            goToPage(currentPage + 1);
        }
    }
}
