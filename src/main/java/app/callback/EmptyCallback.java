/*
 * Implements each DialogCallback method as a no-op, so subclasses override only the events they
 * need.
 */
package app.callback;

import androidx.annotation.Nullable;

public  class EmptyCallback implements DialogCallback {

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(@Nullable Object object) {

    }

    @Override
    public void onCancel() {

    }
}
