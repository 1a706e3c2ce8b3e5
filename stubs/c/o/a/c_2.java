// Stand-in for Matisse's SelectionCreator (com.zhihu.matisse.SelectionCreator, obfuscated as c.o.a.c): starts the system picker.
package c.o.a;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import java.util.Set;

/**
 * The picking is done by the system (ACTION_GET_CONTENT), so the options that only style Matisse's
 * own album screen are kept but change nothing.
 */
public class c_2 {

    private final c.o.a.a matisse;
    private final Set<b_2> mimeTypes;
    private int maxSelectable = 1;

    c_2(c.o.a.a matisse, Set<b_2> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /**
     * countable
     */
    public c_2 a(boolean countable) {
        return this;
    }

    /**
     * maxSelectable
     */
    public c_2 b(int maxSelectable) {
        // A value below 1 is kept here; Matisse throws IllegalArgumentException.
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * maxSelectablePerMediaType
     */
    public c_2 a(int maxImageSelectable, int maxVideoSelectable) {
        // Sums both limits unchecked; Matisse throws when either is below 1.
        this.maxSelectable = maxImageSelectable + maxVideoSelectable;
        return this;
    }

    /**
     * showSingleMediaType
     */
    public c_2 c(boolean showSingleMediaType) {
        return this;
    }

    /**
     * restrictOrientation
     */
    public c_2 c(int orientation) {
        return this;
    }

    /**
     * thumbnailScale
     */
    public c_2 a(float scale) {
        return this;
    }

    /**
     * imageEngine
     */
    public c_2 a(c.o.a.d.b.a engine) {
        return this;
    }

    /**
     * showPreview
     */
    public c_2 b(boolean showPreview) {
        return this;
    }

    /**
     * addFilter: the system picker cannot apply it.
     */
    public c_2 a(c.o.a.e.a filter) {
        return this;
    }

    /**
     * forResult: opens the picker; the chosen uri (or ClipData when several) returns with requestCode.
     */
    public void a(int requestCode) {
        Activity activity = matisse.activity != null ? matisse.activity : matisse.fragment.getActivity();
        if (activity == null) {
            return;
        }
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (b_2 type : mimeTypes) {
            types[i++] = type.mimeType;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            if (matisse.fragment != null) {
                matisse.fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
