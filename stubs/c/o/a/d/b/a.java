// Stand-in for Matisse's GlideEngine (com.zhihu.matisse.engine.impl.GlideEngine, obfuscated as c.o.a.d.b.a): the system picker draws its own thumbnails.
package c.o.a.d.b;

public class a {
}
