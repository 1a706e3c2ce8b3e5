package cn.lannenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * KeyValue on the MMKV stand-in: each type is kept and read back, also after the store is opened
 * again, and an empty string never overwrites a kept value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        KeyValue.initialize(context);
    }

    @Test
    public void keepsEachTypeAcrossARestartOfTheStore() {
        Set<String> set = new HashSet<>(Arrays.asList("a", "b"));
        KeyValue.put("int", 42);
        KeyValue.put("bool", true);
        KeyValue.put("long", 1234567890123L);
        KeyValue.put("float", 1.5f);
        KeyValue.put("double", 2.25d);
        KeyValue.put("string", "hello");
        KeyValue.put("set", set);
        KeyValue.put("parcel", new Point(3, 4));

        // a new initialize drops the opened store, so everything below is read from its file
        KeyValue.initialize(context);

        assertEquals(42, KeyValue.getInt("int"));
        assertTrue(KeyValue.getBoolean("bool"));
        assertEquals(1234567890123L, KeyValue.getLong("long"));
        assertEquals(1.5f, KeyValue.getFloat("float"), 0f);
        assertEquals(2.25d, KeyValue.getDouble("double"), 0d);
        assertEquals("hello", KeyValue.getString("string"));
        assertEquals(set, KeyValue.getStringSet("set"));
        assertEquals(new Point(3, 4), KeyValue.getParcelable("parcel", Point.class));
        assertTrue(KeyValue.containsKey("string"));
    }

    @Test
    public void missingKeysReadAsDefaults() {
        assertEquals(0, KeyValue.getInt("none"));
        assertFalse(KeyValue.getBoolean("none"));
        assertTrue(KeyValue.getBoolean("none", true));
        assertEquals(0L, KeyValue.getLong("none"));
        assertNull(KeyValue.getString("none"));
        assertNull(KeyValue.getStringSet("none"));
        assertFalse(KeyValue.containsKey("none"));
    }

    @Test
    public void emptyStringIsIgnoredAndRemoveKeyClears() {
        KeyValue.put("token", "abc");
        KeyValue.put("token", "");
        KeyValue.put("token", (String) null);
        assertEquals("abc", KeyValue.getString("token"));

        KeyValue.removeKey("token");
        KeyValue.initialize(context);
        assertFalse(KeyValue.containsKey("token"));
        assertNull(KeyValue.getString("token"));
    }
}
