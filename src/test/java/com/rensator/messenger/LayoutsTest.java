package com.rensator.messenger;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every layout of src/main/res/layout inflates with the classes its views name: no screen lacks a resource or a class. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The chat and main views need their host screen as context, as the screens give it.
        android.content.Context context = Robolectric.buildActivity(ChatActivity.class).get();
        context.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.substring(0, file.indexOf('.'));
            try {
                View view = inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
                assertNotNull(view);
            } catch (RuntimeException e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        if (!failed.isEmpty()) throw new AssertionError(String.join("\n", failed));
    }
}
