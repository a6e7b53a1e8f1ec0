/*
 * Checks the fixed dummy content: community id 1, skill level "2" in the dummy user's details, and
 * equal counts of profile names and messages so the entries pair by index.
 */
package gg.allabex.app.util.internal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyDummyContentTest {

    @Test
    public void givesACommunityAUserWithDetailsAndAlignedEntries() {
        assertEquals(1, MyDummyContent.getDummyCommunity().getId());
        assertEquals("2", MyDummyContent.getDummyUser().getCoreOtherDetails().get("skill_level"));
        assertEquals(MyDummyContent.getDummyProfileNames().length, MyDummyContent.getDummyMessages().length);
    }
}
