/*
 * Declares an empty class that has no fields or methods.
 */
package cn.lannenia.common.event;

public class LocationEvent {
}
