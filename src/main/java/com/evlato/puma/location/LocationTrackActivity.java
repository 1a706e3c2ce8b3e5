/*
 * Hosts a LocationFragment for one friend. start launches it with the friend as the "friend"
 * extra. onCreate adds an "is_from_detail" flag to the intent and passes all extras to the
 * fragment, which it adds only on first creation. The activity also records the start and end of a
 * page view.
 */
package com.evlato.puma.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.statistics.StatisticsUtils;

import com.evlato.puma.bean.FriendInfoBean;
import com.evlato.puma.databinding.ActivityLocationTrackBinding;
import com.evlato.sonar.R;

public class LocationTrackActivity extends BaseActivity {

    public ActivityLocationTrackBinding mBinding;

    public static void start(Context context, FriendInfoBean friend) {
        // Launches only when SystemUtil.isLiving reports true for the context; otherwise the call
        // does nothing. A null friend launches without the extra.
        if (SystemUtil.isLiving(context)) {
            Intent intent = new Intent(context, LocationTrackActivity.class);
            if (friend != null) {
                intent.putExtra("friend", friend);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivityLocationTrackBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent intent = getIntent();
        // The flag is put in before getExtras is called, so it appears in the bundle given to the
        // fragment.
        intent.putExtra("is_from_detail", true);
        // A recreated activity gets its fragment back from the saved state, so it is added only on
        // the first creation.
        if (savedInstanceState == null) {
            LocationFragment locationFragment = LocationFragment.newInstance(intent.getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Tagged with the class's simple name so it can be looked up by tag later.
            transaction.add(R.id.fl_root, locationFragment, LocationFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }

        StatisticsUtils.pageViewStart(this, "page_view_start", -2L, 1, 0, "", "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same arguments as pageViewStart in onCreate, so the two records pair up.
        StatisticsUtils.pageViewEnd(this, "page_view_end", -2L, 1, 0, "", "");
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }
}
