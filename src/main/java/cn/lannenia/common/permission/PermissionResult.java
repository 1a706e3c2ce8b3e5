/*
 * Plain mutable record of one permission's name and request outcome.
 */
package cn.lannenia.common.permission;

/**
 * 单个权限的申请结果
 */
public class PermissionResult {
    public String name;
    public boolean granted;
    /**
     * false 且未授权时，说明用户已选择不再询问
     */
    public boolean shouldShowRequestPermissionRationale;
}
