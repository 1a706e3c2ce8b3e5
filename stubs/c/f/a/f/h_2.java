// Stand-in for the one-key login SDK's auth-page listener (obfuscated c.f.a.f.h, vendor AAR not served).
package c.f.a.f;

public interface h_2 {
    /** code 1000: the auth page is showing; otherwise it could not be opened, result says why. */
    void a(int code, String result);
}
