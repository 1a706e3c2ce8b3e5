// Stand-in for the one-key login SDK's action listener (obfuscated c.f.a.f.a, vendor AAR not served): user actions on the auth page.
package c.f.a.f;

public interface a {
    /**
     * type 2: the agreement box was ticked (code 1) or cleared (code 0); type 3: the login button
     * was pressed with the box ticked (code 1) or not (code 0). The app's own views may report
     * other types.
     */
    void a(int type, int code, String msg);
}
