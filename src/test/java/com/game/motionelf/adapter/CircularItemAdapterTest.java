/*
 * Checks one edge case: a freshly built CircularItemAdapter with no data returns null for position
 * 5.
 */
package com.game.motionelf.adapter;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircularItemAdapterTest {

    /** The endless list has no item before its categories come (no division by zero). */
    @Test
    public void emptyListHasNoItem() {
        assertNull(new CircularItemAdapter(RuntimeEnvironment.getApplication()).getItem(5));
    }
}
