/*
 * Exercises FYStorageUtils reads and writes under Robolectric: keys never set, a list read back
 * through a new instance, and a string stored under a password.
 */
package com.brivania.core.utils;

import com.brivania.core.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYStorageUtilsTest {

    @Test
    public void missingKeysGiveEmptyStringAndNullList() {
        FYStorageUtils storage = new FYStorageUtils();
        assertEquals("", storage.getString("missing"));
        assertNull(storage.getList("missing"));

        storage.setList("list", Arrays.asList("a", "b"));
        // A second instance reads the list, so setList keeps it beyond the object that wrote it.
        assertEquals(Arrays.asList("a", "b"), new FYStorageUtils().getList("list"));
    }

    @Test
    public void encryptedValueOpensOnlyWithItsPassword() {
        FYStorageUtils storage = new FYStorageUtils();
        storage.setEncryptString("secret", "FLAG", "pass");
        // The value stored under the key is not the plain text, so getString alone does not return
        // it.
        assertNotEquals("FLAG", storage.getString("secret"));
        assertEquals("FLAG", storage.getDecryptString("secret", "pass"));
        // A wrong password and a key never set both come back as an empty string rather than null
        // or an exception.
        assertEquals("", storage.getDecryptString("secret", "other"));
        assertEquals("", storage.getDecryptString("missing", "pass"));
    }
}
