package app.callback;

import androidx.annotation.Nullable;

public interface Callback2 {

    void onStart();

    void onResult(@Nullable Object object);

    void onCancel();
}
