// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2.Permission, obfuscated as c.l.a.a): one permission's answer.
package c.l.a;

public class a {
    /**
     * name
     */
    public final String a;
    /**
     * granted
     */
    public final boolean b;
    /**
     * shouldShowRequestPermissionRationale
     */
    public final boolean c;

    public a(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.b = granted;
        this.c = shouldShowRequestPermissionRationale;
    }
}
