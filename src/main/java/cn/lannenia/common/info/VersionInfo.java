/*
 * Plain holder for a version's display name and numeric code.
 */
package cn.lannenia.common.info;

public class VersionInfo {
    public String versionName = "";
    public long versionCode;
}
