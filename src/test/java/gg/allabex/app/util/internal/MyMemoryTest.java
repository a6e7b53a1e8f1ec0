/*
 * Checks the rules MyMemory keeps. Values set before a simulated restart, which reruns
 * Application.onCreate, must come back. A user without pulse data keeps the earlier pulse, and
 * settings that are not a map read as empty. The FCM token is stored only once a user exists, and
 * the two reset calls clear different amounts.
 */
package gg.allabex.app.util.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.User;
import gg.allabex.app.core.core.UserAuth;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.util.internal.userinput.UserInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyMemoryTest {

    /**
     * Rerunning onCreate on the same application simulates a restart, so anything read afterwards
     * must be reloaded from storage.
     */
    private static void restartApp() {
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Builds a signed-in user with core id 7, token "t" and the given details map, which the tests
     * vary for settings and pulse data.
     */
    private static AuthenticatedUser user(HashMap<String, Object> details) {
        User user = new User();
        user.setCoreId(7);
        user.setCoreOtherDetails(details);
        UserAuth auth = new UserAuth();
        auth.setToken("t");
        AuthenticatedUser authenticatedUser = new AuthenticatedUser();
        authenticatedUser.setUser(user);
        authenticatedUser.setUserAuth(auth);
        return authenticatedUser;
    }

    @Test
    public void keepsCommunityAndUserAcrossARestart() {
        Community community = MyDummyContent.getDummyCommunity();
        community.setVersion(4);
        ProfileSystem profileSystem = new ProfileSystem();
        profileSystem.setDisplayNameField("display_name");
        community.getProfileSystems().put("USER", profileSystem);
        MyMemory.setCommunity(community);
        // setCommunity empties the community's profile systems map. The profile system is still
        // found by type after the restart, so MyMemory keeps it apart from the community object.
        assertTrue(community.getProfileSystems().isEmpty());

        HashMap<String, Object> details = new HashMap<>();
        HashMap<String, String> settings = new HashMap<>();
        settings.put("visibility", "friends");
        details.put("settings", settings);
        HashMap<String, Object> pulse = new HashMap<>();
        pulse.put("pulsing", true);
        details.put("pulse_data", pulse);
        MyMemory.setAuthenticatedUser(user(details));
        UserInput report = new UserInput();
        report.setType("report");
        MyMemory.setUserInputs(new ArrayList<>(List.of(report)));

        restartApp();

        // The underscore getters return the id 1 from the dummy community and the version 4 set
        // above.
        assertEquals(1, MyMemory._getCommunityId());
        assertEquals(4, MyMemory._getCommunityVersion());
        assertEquals("#3F51B5", MyMemory.getCommunity().getConfigValues().get("primary_color"));
        assertEquals("display_name", MyMemory.getProfileSystemForType("USER").getDisplayNameField());
        assertEquals(7, MyMemory.getCurrentCoreId());
        assertEquals("friends", MyMemory.getCurrentCoreSettings().get("visibility"));
        assertTrue(MyMemory.getCurrentPulseData().isPulsing());
        assertEquals("report", MyMemory.getUserInputs().get(0).getType());
    }

    @Test
    public void userWithoutPulseDataKeepsTheEarlierPulseAndBadSettingsAreSkipped() {
        MyMemory.setCommunity(MyDummyContent.getDummyCommunity());
        HashMap<String, Object> details = new HashMap<>();
        HashMap<String, Object> pulse = new HashMap<>();
        pulse.put("pulsing", true);
        details.put("pulse_data", pulse);
        MyMemory.setAuthenticatedUser(user(details));

        HashMap<String, Object> badSettings = new HashMap<>();
        badSettings.put("settings", "not a map");
        // The second user has no pulse_data and a string where the settings map should be.
        MyMemory.setAuthenticatedUser(user(badSettings));

        // The earlier pulse survives, and the bad settings give an empty map instead of an error.
        assertTrue(MyMemory.getCurrentPulseData().isPulsing());
        assertTrue(MyMemory.getCurrentCoreSettings().isEmpty());
        assertEquals(7, MyMemory.getCurrentCoreId());
    }

    @Test
    public void theTokenIsSavedOnlyWithAUserAndResetClearsEverything() {
        // Before any user is set, the token is dropped and the core id reads -1.
        MyMemory.setFcmRegistrationToken("lost");
        assertNull(MyMemory.getFcmRegistrationToken());
        assertEquals(-1, MyMemory.getCurrentCoreId());
        MyMemory.setCommunity(MyDummyContent.getDummyCommunity());
        MyMemory.setAuthenticatedUser(user(new HashMap<String, Object>()));
        MyMemory.setFcmRegistrationToken("kept");
        assertEquals("kept", MyMemory.getFcmRegistrationToken());

        MyMemory.setDeviceId("d");
        // resetCommunityVars clears the community but keeps the device id. The full reset clears
        // the device id as well and sets the nav-drawer-learned flag to false.
        MyMemory.resetCommunityVars();
        assertNull(MyMemory.getCommunity());
        assertEquals("d", MyMemory.getDeviceId());
        MyMemory.reset();
        assertEquals("", MyMemory.getDeviceId());
        assertFalse(MyMemory.getNavDrawerLearned());
    }
}
