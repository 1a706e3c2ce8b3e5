// Stand-in for the one-key login SDK's auth-page configuration (obfuscated c.f.a.g.b and its builder, vendor AAR not served).
package c.f.a.g;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What the plain auth page uses: title, login button text, the agreement line and its initial
 * tick, the hint shown when it is not ticked, the app's own view and its loading view. The other
 * settings only style the vendor's page and are taken without effect.
 */
public class b_2 {

    public final String title;
    public final String loginText;
    public final String agreementText;
    public final boolean agreementChecked;
    public final String agreementHint;
    public final View customView;
    public final View loadingView;

    b_2(b_3 builder) {
        title = builder.title;
        loginText = builder.loginText;
        agreementText = builder.prefix + "《" + builder.name1 + "》" + builder.between + "《" + builder.name2 + "》" + builder.suffix;
        agreementChecked = builder.agreementChecked;
        agreementHint = builder.agreementHint;
        customView = builder.customView;
        loadingView = builder.loadingView;
    }

    public static class b_3 {
        private String title = "";
        private String loginText = "";
        private String name1 = "";
        private String name2 = "";
        private String prefix = "";
        private String between = "";
        private String suffix = "";
        private boolean agreementChecked;
        private String agreementHint = "";
        private View customView;
        private View loadingView;

        /** Builds the configuration. */
        public b_2 a() {
            return new b_2(this);
        }

        /** Title text. */
        public void b(String text) {
            title = text;
        }

        /** Login button text. */
        public void a(String text) {
            loginText = text;
        }

        /** First agreement: name and page. */
        public void a(String name, String url) {
            name1 = name;
        }

        /** Second agreement: name and page. */
        public void b(String name, String url) {
            name2 = name;
        }

        /** Agreement line: text before, between and after the agreement names. */
        public void a(String before, String separator1, String between2, String separator2, String after) {
            prefix = before;
            between = between2;
            suffix = after;
        }

        /** Whether the agreement box starts ticked. */
        public void g(boolean checked) {
            agreementChecked = checked;
        }

        /** Hint shown when login is pressed without the agreement ticked. */
        public void c(String hint) {
            agreementHint = hint;
        }

        /** The app's own view, laid over the page. */
        public void a(View view, boolean finishOnClick, int left, int top, int right, int bottom, View.OnClickListener listener) {
            customView = view;
        }

        /** The view shown while signing in. */
        public void a(View view) {
            loadingView = view;
        }

        public void a(Drawable background) {
        }

        public void a(boolean value) {
        }

        public void a(int value) {
        }

        public void a(int color1, int color2) {
        }

        public void a(int left, int top, int right, int bottom) {
        }

        public void b(int value) {
        }

        public void b(boolean value) {
        }

        public void b(Drawable drawable) {
        }

        public void c(boolean value) {
        }

        public void c(int value) {
        }

        public void c(Drawable drawable) {
        }

        public void d(Drawable drawable) {
        }

        public void d(boolean value) {
        }

        public void d(int value) {
        }

        public void e(Drawable drawable) {
        }

        public void e(boolean value) {
        }

        public void e(int value) {
        }

        public void f(boolean value) {
        }

        public void f(Drawable drawable) {
        }

        public void f(int value) {
        }

        public void g(int value) {
        }

        public void g(Drawable drawable) {
        }

        public void h(int value) {
        }

        public void h(boolean value) {
        }

        public void i(boolean value) {
        }

        public void i(int value) {
        }

        public void j(int value) {
        }

        public void k(int value) {
        }

        public void l(int value) {
        }

        public void m(int value) {
        }

        public void n(int value) {
        }

        public void o(int value) {
        }

        public void p(int value) {
        }

        public void q(int value) {
        }

        public void r(int value) {
        }

        public void s(int value) {
        }

        public void t(int value) {
        }

        public void u(int value) {
        }

        public void v(int value) {
        }

        public void w(int value) {
        }

        public void x(int value) {
        }

        public void y(int value) {
        }
    }
}
