// Stand-in for the one-key login SDK's sign-in listener (obfuscated c.f.a.f.g, vendor AAR not served).
package c.f.a.f;

public interface g_2 {
    /**
     * code 1000: signed in, result is {"token": "..."}, a token the app's server exchanges for the
     * phone number; code 1011: the user left the auth page.
     */
    void a(int code, String result);
}
