package cn.lannenia.common.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限申请回调，按需覆写其中的方法
 */
public class PermissionCallback {

    /**
     * 全部授权为 true
     */
    public void onResult(boolean granted) {
    }

    /**
     * 每个权限各自的结果，顺序同申请顺序
     */
    public void onResult(@NonNull List<PermissionResult> list) {
    }

    /**
     * 在 onResult(List) 之后回调，全部授权为 true
     */
    public void onAllResult(boolean granted) {
    }
}
