// Stand-in for the analytics SDK's KeepClass annotation (not served by any registry): marks a class to keep as it is.
package sdk.analytics.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface KeepClass {
}
