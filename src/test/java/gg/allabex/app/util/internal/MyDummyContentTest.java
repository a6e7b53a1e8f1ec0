package gg.allabex.app.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class MyDummyContentTest {

    @Test
    public void givesACommunityAndTenAlignedEntriesPerArray() {
        assertEquals(1, MyDummyContent.getDummyCommunity().getId());
        assertEquals("", MyDummyContent.getDummyCommunity().getConfigValues().get("login_activity_subheader_text"));
        assertEquals(10, MyDummyContent.getDummyProfileImages().length);
        assertEquals(10, MyDummyContent.getDummyProfileNames().length);
        assertEquals(10, MyDummyContent.getDummyMessages().length);
        assertEquals(10, MyDummyContent.getDummyTimestamps().length);
        assertNotSame(MyDummyContent.getDummyUser(), MyDummyContent.getDummyUser());
        assertEquals("2", MyDummyContent.getDummyUser().getCoreOtherDetails().get("skill_level"));
    }
}
