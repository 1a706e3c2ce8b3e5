package app.model;

/**
 * 重新同步初始化配置；没有字段，订阅者只按类型响应
 */
public class SyncEvent {
}
