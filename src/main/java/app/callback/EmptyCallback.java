package app.callback;

import androidx.annotation.Nullable;

public  class EmptyCallback implements Callback2 {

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
