/*
 * Checks FYSignUtils.sign under Robolectric in two ways. The first compares it with a fixed
 * digest, with keys put in out of order. The second compares it with JSInterface.generateSign on
 * values with spaces, non-ASCII text, punctuation and a URL, so both signers must produce the same
 * string for the same map and key.
 */
package com.brivania.core.utils;

import com.brivania.core.TestApplication;
import com.brivania.question.js.JSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYSignUtilsTest {

    @Test
    public void signSortsEncodesAndAppendsKey() {
        HashMap<String, String> params = new HashMap<>();
        // Put before "a" so the fixed digest matches only if sign orders the keys.
        params.put("b", "2");
        params.put("a", "1");
        // md5 of "a%3D1%26b%3D2&key"
        assertEquals("98180dd9a7bdb5ccaa5a394188eb8144", FYSignUtils.sign(params, "key"));
    }

    @Test
    public void signMatchesTheQuestionPageRule() {
        HashMap<String, String> params = new HashMap<>();
        // Mixes characters that URL encoders treat differently, so any gap between the two signing
        // rules changes the digest.
        params.put("role_name", "张三 (1)*'!~");
        params.put("app_id", "10001");
        params.put("url", "https://a.example/x?y=1&z=2");
        assertEquals(new JSInterface().generateSign(params, "YOUR_GAME_APPKEY"),
                FYSignUtils.sign(params, "YOUR_GAME_APPKEY"));
    }
}
