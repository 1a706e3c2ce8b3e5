// Stand-in for Matisse (com.zhihu.matisse.Matisse, obfuscated as c.o.a.a): the entry of the media picker.
package c.o.a;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Set;

public class a {

    final Activity activity;
    final Fragment fragment;

    private a(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * from(Activity): the result comes back to the activity's onActivityResult.
     */
    public static a a(Activity activity) {
        return new a(activity, null);
    }

    /**
     * from(Fragment): the result comes back to the fragment's onActivityResult.
     */
    public static a a(Fragment fragment) {
        return new a(null, fragment);
    }

    /**
     * choose: the media types to pick from.
     */
    public c_2 a(Set<b_2> mimeTypes) {
        return new c_2(this, mimeTypes);
    }
}
