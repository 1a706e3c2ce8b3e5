package app.model;

/**
 * 位置改变事件
 */
public class LocationChangedEvent {
}
