/*
 * Checks KeyValue's write filtering and removal. After initialize binds it to the Robolectric
 * application, a kept string survives later puts of an empty string and of null. removeKey then
 * clears the key, so even after a fresh initialize it is absent and reads back as null.
 */
package cn.lannenia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * KeyValue on the MMKV stand-in: an empty string never overwrites a kept value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyValueTest {

    private Context context;

    @Before
    public void setUp() {
        // initialize runs before every test, so each test starts with KeyValue bound to this
        // test's application context.
        context = RuntimeEnvironment.getApplication();
        KeyValue.initialize(context);
    }

    @Test
    public void emptyStringIsIgnoredAndRemoveKeyClears() {
        KeyValue.put("token", "abc");
        KeyValue.put("token", "");
        // The cast selects the String overload of put for the null value.
        KeyValue.put("token", (String) null);
        assertEquals("abc", KeyValue.getString("token"));

        KeyValue.removeKey("token");
        // Running initialize again shows the removal still holds after KeyValue is set up anew.
        KeyValue.initialize(context);
        assertFalse(KeyValue.containsKey("token"));
        assertNull(KeyValue.getString("token"));
    }
}
