/*
 * Checks that FailedRequestCache keeps its failed-request list while the same category key is set
 * again, and empties it when a different key is set.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template screen remembers failed requests per category key and forgets them when the key changes. */
@RunWith(RobolectricTestRunner.class)
public class FailedRequestCacheTest {
    @Test
    public void failedRequestsBelongToTheCurrentKeyOnly() {
        FailedRequestCache cache = FailedRequestCache.getInstance(RuntimeEnvironment.getApplication());
        cache.setCurrentKey("men");
        cache.failedRequests.add("page1");
        // Setting the key that is already current keeps the list.
        cache.setCurrentKey("men");
        assertTrue(cache.failedRequests.contains("page1"));
        // A new key empties the list and becomes currentKey.
        cache.setCurrentKey("women");
        assertEquals(0, cache.failedRequests.size());
        assertEquals("women", cache.currentKey);
    }
}
