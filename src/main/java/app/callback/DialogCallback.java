/*
 * Callback contract for a dialog: started, produced a nullable result, or cancelled.
 */
package app.callback;

import androidx.annotation.Nullable;

public interface DialogCallback {

    void onStart();

    void onResult(@Nullable Object object);

    void onCancel();
}
