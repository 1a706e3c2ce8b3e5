/*
 * Field-less event; subscribers can react only to its type.
 */
package app.model;

public class ForegroundEvent {
}
