// Stand-in for the one-key login SDK's pre-fetch listener (obfuscated c.f.a.f, vendor AAR not served).
package c.f.a.f;

public interface d {
    void a(int code, String result);
}
