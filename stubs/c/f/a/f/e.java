// Stand-in for the one-key login SDK's init listener (obfuscated c.f.a.f, vendor AAR not served).
package c.f.a.f;

public interface e {
    void a(int code, String result);
}
