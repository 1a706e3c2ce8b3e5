/*
 * Data-free event; FriendApi.removeContact posts it after a successful removal.
 */
package app.model;

public class LoginSuccessEvent {
}
