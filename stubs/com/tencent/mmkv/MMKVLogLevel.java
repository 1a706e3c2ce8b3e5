// Stand-in for MMKV's com.tencent.mmkv.MMKVLogLevel (Tencent MMKV, Android-native only): the level KeyValue sets.
package com.tencent.mmkv;

/**
 * This stub has only LevelNone; MMKV also has LevelDebug, LevelInfo, LevelWarning and LevelError.
 */
public enum MMKVLogLevel {
    LevelNone
}
