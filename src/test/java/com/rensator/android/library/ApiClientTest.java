/*
 * Checks that parseTheme reads colours from the map under style, makes six-digit hex colours fully
 * opaque and leaves an unparsable value at 0.
 */
package com.rensator.android.library;

import static org.junit.Assert.assertEquals;

import com.rensator.android.library.model.ThemeData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    @Test
    public void themeColoursWithoutAlphaAreOpaqueAndWhiteIsKept() {
        Map<String, Object> style = new HashMap<>();
        style.put("main-bg", "#FFFFFF");
        style.put("button", "#000000");
        style.put("link", "not a colour");
        ThemeData theme = ApiClient.parseTheme(Collections.singletonMap("style", style));
        // #FFFFFF becomes 0xFFFFFFFF, with the alpha byte set to FF.
        assertEquals(0xFFFFFFFF, theme.getMainColor());
        assertEquals(0xFF000000, theme.getButtonColor());
        // The unparsable link colour stays 0, which is fully transparent.
        assertEquals(0, theme.getLinkColor());
    }
}
