// Stand-in for the one-key login SDK's action listener (obfuscated c.f.a.f.a, vendor AAR not served): user actions on the auth page.
package c.f.a.f;

public interface a {
    /** An action on the auth page; the app's own views report their own types. */
    void a(int type, int code, String msg);
}
