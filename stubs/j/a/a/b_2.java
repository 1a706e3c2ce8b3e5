// Stand-in for Luban's CompressionPredicate (top.zibin.luban.CompressionPredicate, obfuscated as j.a.a.b): which paths to compress.
package j.a.a;

public interface b_2 {
    /**
     * @return true to compress the image at path, false to hand it back as it is
     */
    boolean apply(String path);
}
