// Stand-in for Luban's OnCompressListener (top.zibin.luban.OnCompressListener, obfuscated as j.a.a.f): called on the main thread.
package j.a.a;

import java.io.File;

public interface f_2 {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
