/*
 * Checks that ParamEncoder.buildQuery escapes each value so that Android's Uri parser reads back
 * exactly what was put in, including a null value.
 */
package com.ralvalix.util;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParamEncoderTest {

    /** Every value arrives as it was put in: null as "", Base64 '+', '/', '=' and text with '&' or spaces intact. */
    @Test
    public void buildQueryKeepsEveryValueAndSendsNullAsEmpty() {
        HashMap<String, String> params = new HashMap<>();
        // A null value must still produce its key, which reads back as an empty string; that is
        // why three names are expected.
        params.put("role_ctime", null);
        params.put("uname_pwd", "ab+c/d==");
        // Left unescaped, the '&' would start a new parameter and the space would not survive
        // parsing.
        params.put("ext", "扩展 参数&x=1");
        Uri uri = Uri.parse("http://h/p?" + ParamEncoder.buildQuery(params));
        assertEquals(3, uri.getQueryParameterNames().size());
        assertEquals("", uri.getQueryParameter("role_ctime"));
        assertEquals("ab+c/d==", uri.getQueryParameter("uname_pwd"));
        assertEquals("扩展 参数&x=1", uri.getQueryParameter("ext"));
    }
}
