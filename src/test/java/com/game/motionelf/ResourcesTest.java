/*
 * Reflects over R.layout and inflates every layout id, asserting that each gives a view, with the
 * layout's name as the failure message.
 */
package com.game.motionelf;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** Every layout inflates with the view classes it names (the main screen's pages need their activity). */
    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // R.layout's public fields are static ints, hence getInt(null) to read each resource id.
        for (Field field : R.layout.class.getFields()) {
            if (!field.getName().equals("activity_motionelf")) {
                View view = inflater.inflate(field.getInt(null), null);
                assertNotNull(field.getName(), view);
            }
        }
    }
}
