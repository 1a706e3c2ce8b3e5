package com.evlato.puma.databinding;

import static org.junit.Assert.fail;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Inflates every view-binding class's layout, so a layout that lacks a bound id fails with the binding's
 * "Missing required view with ID: ..." and a wrong view type fails with a ClassCastException. Bindings
 * with only bind(View) get their layout (named after the class) inflated and bound; root-only holders,
 * which have neither inflate nor bind, get their layout's root checked against getRoot()'s type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {

  /** Every compiled binding class of this package. */
  private static List<Class<?>> bindings() throws Exception {
    // A TreeSet sorts and dedupes the names, so a class found under two roots loads once and
    // failures list in a stable order.
    Set<String> names = new TreeSet<>();
    ClassLoader loader = BindingLayoutsTest.class.getClassLoader();
    Enumeration<URL> dirs = loader.getResources("com/evlato/puma/databinding");
    while (dirs.hasMoreElements()) {
      // Only directory roots can be read: new File(URI) throws for a jar: URL.
      File[] files = new File(dirs.nextElement().toURI()).listFiles();
      for (File file : files) {
        String name = file.getName();
        // The suffix test drops nested classes, since FooBinding$1.class does not end in
        // Binding.class.
        if (name.endsWith("Binding.class")) {
          names.add(name.substring(0, name.length() - ".class".length()));
        }
      }
    }
    List<Class<?>> types = new ArrayList<>();
    for (String name : names) {
      // Loaded with initialize false, so no static initializer runs just to list the class.
      types.add(Class.forName("com.evlato.puma.databinding." + name, false, loader));
    }
    return types;
  }

  @Test
  public void everyBindingInflatesItsLayout() throws Exception {
    // AppCompat widgets and ?attr references in the layouts resolve only under an AppCompat theme.
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar));
    List<String> failures = new ArrayList<>();
    List<Class<?>> types = bindings();
    for (Class<?> type : types) {
      try {
        // Each binding fails on its own, so one run reports every broken layout.
        check(type, inflater);
      } catch (Throwable t) {
        // Method.invoke wraps what the binding throws. Unwrapping it reports the binding's own
        // message, such as the missing ID.
        Throwable cause = t instanceof InvocationTargetException ? t.getCause() : t;
        failures.add(type.getSimpleName() + ": " + cause);
      }
    }
    if (!failures.isEmpty()) {
      fail(failures.size() + " of " + types.size() + " bindings failed:\n"
          + String.join("\n", failures));
    }
  }

  private static void check(Class<?> type, LayoutInflater inflater) throws Exception {
    FrameLayout parent = new FrameLayout(inflater.getContext());
    Object binding;
    Method m;
    // Tried in order: inflate(LayoutInflater), then the three-argument inflate, then bind(View).
    // The first that exists wins.
    if ((m = method(type, "inflate", LayoutInflater.class)) != null) {
      binding = m.invoke(null, inflater);
    } else if ((m = method(type, "inflate", LayoutInflater.class, ViewGroup.class, boolean.class))
        != null) {
      // attachToRoot false gives the root the parent's layout params but leaves it detached.
      binding = m.invoke(null, inflater, parent, false);
    } else if ((m = method(type, "bind", View.class)) != null) {
      binding = m.invoke(null, inflater.inflate(layoutOf(type), parent, false));
    } else {
      // Root-only holder: a plain View root means a <merge> layout, which needs a parent to attach to.
      Class<?> rootType = type.getMethod("getRoot").getReturnType();
      boolean merge = rootType == View.class;
      View root = inflater.inflate(layoutOf(type), parent, merge);
      // A merge layout's children land in the parent, so success means the parent got at least
      // one. Otherwise the returned root must be of getRoot()'s declared type.
      if (merge ? parent.getChildCount() == 0 : !rootType.isInstance(root)) {
        throw new AssertionError("layout root " + root.getClass().getName() + " is not a "
            + rootType.getName());
      }
      return;
    }
    // A class reaching here that is not a ViewBinding fails with ClassCastException, which is
    // recorded like any other failure.
    if (binding == null || ((ViewBinding) binding).getRoot() == null) {
      throw new AssertionError("binding or its root is null");
    }
  }

  /**
   * Returns null rather than throwing, so check can chain the lookups.
   */
  private static Method method(Class<?> type, String name, Class<?>... params) {
    try {
      return type.getMethod(name, params);
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  /** ActivityLoginBinding -> R.layout.activity_login. */
  private static int layoutOf(Class<?> type) throws Exception {
    // ItemFriend2RowBinding -> ItemFriend2Row -> Item_Friend2_Row -> item_friend2_row. Locale.ROOT
    // keeps the lowercasing independent of the default locale.
    String name = type.getSimpleName().replaceAll("Binding$", "")
        .replaceAll("(?<=[a-z0-9])(?=[A-Z])", "_").toLowerCase(java.util.Locale.ROOT);
    // Layouts are looked up in com.evlato.sonar.R. A name with no layout throws
    // NoSuchFieldException.
    return com.evlato.sonar.R.layout.class.getField(name).getInt(null);
  }
}
