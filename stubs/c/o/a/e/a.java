// Stand-in for Matisse's Filter (com.zhihu.matisse.filter.Filter, obfuscated as c.o.a.e.a): the type a caller may pass in.
package c.o.a.e;

public abstract class a {
}
