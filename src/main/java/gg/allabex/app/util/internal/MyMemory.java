/*
 * Keeps app state in a Prefser key/value store, built once by init() from the application context.
 * Every other method uses that static store, so init() must run first. Keys are fixed prefixes,
 * many with an id appended. The stored community id scopes the authenticated user and current core
 * keys, so setCommunity should run before setAuthenticatedUser. Profile systems are split out of
 * the community into their own entries and are also kept in the application's run-time store.
 * Getters return a default (null, -1, 0, "", false or an empty collection) when nothing is stored.
 */
package gg.allabex.app.util.internal;

import android.location.Location;

import com.github.pwittchen.prefser.library.Prefser;
import com.github.pwittchen.prefser.library.TypeToken;

import gg.allabex.app.base.BaseApplication;
import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.AuthenticatedUser;
import gg.allabex.app.core.core.UserAuth;
import gg.allabex.app.core.profile.ProfileSystem;
import gg.allabex.app.main.base.pulse.PulseData;
import gg.allabex.app.model.CoreObjectModel;
import gg.allabex.app.util.internal.internet.MyRequest;
import gg.allabex.app.util.internal.internet.MyResponse;
import gg.allabex.app.util.internal.userinput.UserInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyMemory {

    /**
     * This stays null until init() runs, and every other method uses it.
     */
    private static Prefser prefser;

    private static String keyDeviceId = "deviceId";

    private static String keyCommunity = "community";
    private static String keyCommunityId = "community_id";
    private static String keyCommunityVersionId = "community_version_id";
    /**
     * The type is appended to this prefix, and the same full key is used in both the run-time
     * store and the persistent store.
     */
    private static String keyProfileSystemForType = "profileSystem_";

    /**
     * The community id is appended, so each community keeps its own signed-in user entry.
     */
    private static String keyAuthenticatedUser = "authenticated_user_";
    /**
     * The community id is appended here too, making the current core per community.
     */
    public static String keyCurrentCoreId = "currentCoreid";

    private static String keyUserInputs = "userInputs";

    private static String keyForceRefreshConversationsFromServer = "forceRefreshConversationsFromServer";

    private static String keyMyRequestCachedResponse = "my_request_cached_response";

    /**
     * An arbitrary id is appended, and the key holds a string value.
     */
    public static String keyRandomIdStore = "keyRandomIdStore_";

    private static String keyNavDrawerLearned = "keyNavDrawerLearned";
    private static String keyLinkedInAccessToken = "linkedInAccessToken";

    private static String keyCurrentPulseData = "keyCurrentPulseData";

    // key used to store core settings
    private static String keyCoreSettings = "keyCoreSettings_";
    /**
     * Holds one Location with no suffix, so only the latest saved location is kept.
     */
    private static String keyLastKnownLocation = "keyLastKnownLocation";

    private static String keyCrashRestarts = "keyCrashRestarts";

    /**
     * A caller-chosen typeface key is appended to this prefix.
     */
    public static String keyTypeface = "typeface_";

    private static String keyArticleViews = "keyArticleViews_";

    /**
     * The feed container title is appended, giving one counter per title.
     */
    private static String keyFeedContainerTitleToastCount = "keyFeedContainerTitleToastCount_";


    /****************************************************************************************************
     *
     *  INIT
     *
     ****************************************************************************************************/

    public static void init() {
        // The application context must already be available here, or the store cannot be built.
        prefser = new Prefser(BaseApplication.getAppContext());
    }

    /****************************************************************************************************
     *
     *  RESET
     *
     ****************************************************************************************************/

    public static void reset(){
        // This drops every entry, including device id, tokens, counters and cached responses.
        prefser.clear();
    }

    /**
     * Only the community object, its id and the user inputs are removed. The version id, profile
     * systems, authenticated users and core settings stay stored.
     */
    public static void resetCommunityVars() {
        prefser.remove(keyCommunity);
        prefser.remove(keyCommunityId);
        prefser.remove(keyUserInputs);
    }

    public static void setCommunity(Community community) {
        prefser.put(keyCommunity, community);
        // The id is also stored under its own key because the user and core key methods read it
        // from there.
        _setCommunityId(community.getId());
        _setCommunityVersion(community.getVersion());

        // Move each profile system into its own store and drop it from the community
        Iterator<Map.Entry<String, ProfileSystem>> iterator = community.getProfileSystems().entrySet().iterator();
        // Each profile system is saved by type and then removed through the iterator, which avoids
        // a ConcurrentModificationException. Afterwards the caller's community object has an empty
        // profile system map.
        while (iterator.hasNext()) {
            Map.Entry<String, ProfileSystem> profileSystem = iterator.next();
            MyMemory.setProfileSystemForType(profileSystem.getKey(), profileSystem.getValue());
            iterator.remove();
        }

        /****************************************************************************************************
         *
         *  Community Update Events triggered from MyMemory
         *
         ****************************************************************************************************/
        //Launch the community fonts call to retrieve community fonts
        MyTheme.updateCommunityFontsCache();
        //Refresh community & config values on community load
        MyCommunityConfig.forceRefreshCommunity();
    }

    public static Community getCommunity() {
        // This returns null when no community has been stored yet.
        return prefser.get(keyCommunity, Community.class, null);
    }

    public static void setProfileSystemForType(String type, ProfileSystem profileSystem) {
        BaseApplication.addToRunTimeStore(keyProfileSystemForType + type, profileSystem);
        prefser.put(keyProfileSystemForType + type, profileSystem);
    }

    public static ProfileSystem getProfileSystemForType(String type) {
        // The run-time store is checked first. A value found only in the persistent store is
        // returned but not put back into the run-time store.
        ProfileSystem _ps = (ProfileSystem) BaseApplication.getFromRunTimeStore(keyProfileSystemForType + type);
        if (_ps == null) {
            return  prefser.get(keyProfileSystemForType + type, ProfileSystem.class, null);
        } else {
            return _ps;
        }
    }

    private static void _setCommunityId(int communityId) {
        prefser.put(keyCommunityId, communityId);
    }

    public static int _getCommunityId() {
        // The value is -1 when no community has been stored, so scoped keys then end in "-1", for
        // example "authenticated_user_-1".
        return prefser.get(keyCommunityId, Integer.class, -1);
    }

    private static void _setCommunityVersion(int communityVersionId) {
        prefser.put(keyCommunityVersionId, communityVersionId);
    }

    public static int _getCommunityVersion() {
        return prefser.get(keyCommunityVersionId, Integer.class, -1);
    }

    public static MyResponse getMyRequestCachedResponse(MyRequest myRequest){
        // Requests whose toKey() values are equal share one cached response entry.
        return prefser.get(keyMyRequestCachedResponse + myRequest.toKey(), MyResponse.class, null);
    }

    public static void setMyRequestCachedResponse(MyRequest myRequest, MyResponse myResponse) {
        prefser.put(keyMyRequestCachedResponse + myRequest.toKey(), myResponse);
    }

    public static AuthenticatedUser getAuthenticatedUser() {
        // With a stored community id of 3, this reads "authenticated_user_3". After the community
        // id changes, the earlier user is no longer found.
        return prefser.get(keyAuthenticatedUser + _getCommunityId(), AuthenticatedUser.class, null);
    }

    public static void setAuthenticatedUser(AuthenticatedUser authenticatedUser) {
        // The user is stored first. The current core id is then set under the same community
        // scope.
        prefser.put(keyAuthenticatedUser + _getCommunityId(), authenticatedUser);
        setCurrentCoreId(authenticatedUser.getUser().getCoreId());
        //Set Pulse data if exists
        if(authenticatedUser.getUser().getCoreOtherDetails() != null &&
                authenticatedUser.getUser().getCoreOtherDetails().containsKey("pulse_data")) {
            // Pulse data is replaced only when the user carries a "pulse_data" entry; otherwise
            // any earlier pulse data is left in place.
            setCurrentPulseData(CoreObjectModel.getPulseData(authenticatedUser.getUser()));
        }
        if (authenticatedUser.getUser().getCoreOtherDetails() != null &&
                authenticatedUser.getUser().getCoreOtherDetails().containsKey("settings")) {
            try {
                // The "settings" value is cast to a String map and stored under the user's core
                // id. Any exception here is logged, and the user saved above stays stored.
                setCoreSettings(
                        authenticatedUser.getUser().getCoreId(),
                        (HashMap<String, String>) authenticatedUser.getUser().getCoreOtherDetails().get("settings")
                );
            } catch (Exception _settingsErrorException) {
                MyLog.quickLog("Failed to retrieve settings from Authenticated User with exception: " + _settingsErrorException.toString());
            }
        }
    }

    /**
     * This returns null when there is no stored user or the user has no auth part.
     */
    public static UserAuth getUserAuth() {
        AuthenticatedUser _authenticatedUser = getAuthenticatedUser();
        if(_authenticatedUser != null) {
            if(_authenticatedUser.getUserAuth() != null) {
                return _authenticatedUser.getUserAuth();
            }
        }
        return null;
    }

    public static String getFcmRegistrationToken(){
        UserAuth _userAuth = getUserAuth();
        if(_userAuth != null) {
            return _userAuth.getFcmToken();
        }
        return null;
    }

    public static void setFcmRegistrationToken(String token){
        // A null user or auth throws inside the try, and the exception is logged with nothing
        // saved. Saving through setAuthenticatedUser also rewrites the core id, pulse data and
        // settings from the same user.
        try{
            AuthenticatedUser _authenticatedUser = getAuthenticatedUser();
            UserAuth _userAuth = _authenticatedUser.getUserAuth();
            _userAuth.setFcmToken(token);
            _authenticatedUser.setUserAuth(_userAuth);
            setAuthenticatedUser(_authenticatedUser);
        } catch (Exception _fcmTokenError) {
            MyLog.quickLog("setFcmRegistrationToken failed with exception: " + _fcmTokenError.toString());
        }
    }

    // CURRENT CORE

    public static int getCurrentCoreId() {
        // The default is -1 when no core has been set for the current community.
        return prefser.get(keyCurrentCoreId + _getCommunityId(), Integer.class, -1);
    }

    private static void setCurrentCoreId(int coreId) {
        prefser.put(keyCurrentCoreId + _getCommunityId(), coreId);
    }

    public static ArrayList<UserInput> getUserInputs() {
        // The type token makes the stored elements come back as UserInput. Returns a new empty
        // list when nothing is stored.
        return prefser.get(keyUserInputs, new TypeToken<ArrayList<UserInput>>() {}, new ArrayList<UserInput>());
    }

    public static void setUserInputs(ArrayList<UserInput> userInputs) {
        prefser.put(keyUserInputs, userInputs);
    }

    public static String getDeviceId () {
        // The default is an empty string, so a missing id cannot be told apart from an empty one.
        return prefser.get(keyDeviceId, String.class, "");
    }

    public static void setDeviceId (String deviceId) {
        prefser.put(keyDeviceId, deviceId);
    }

    public static Boolean getNavDrawerLearned () {
        // This is false until setNavDrawerLearned() is called. Only reset() turns it back to
        // false.
        return prefser.get(keyNavDrawerLearned, Boolean.class, false);
    }

    public static void setNavDrawerLearned () {
        prefser.put(keyNavDrawerLearned, true);
    }

    public static String getLinkedInAccessToken () {
        return prefser.get(keyLinkedInAccessToken, String.class, "");
    }

    public static void setLinkedInAccessToken (String accessToken) {
        prefser.put(keyLinkedInAccessToken, accessToken);
    }

    public static Boolean getForceRefreshConversationsFromServer () {
        return prefser.get(keyForceRefreshConversationsFromServer, Boolean.class, false);
    }

    public static void setForceRefreshConversationsFromServer (Boolean forceRefreshConversationsFromServer) {
        prefser.put(keyForceRefreshConversationsFromServer, forceRefreshConversationsFromServer);
    }

    public static PulseData getCurrentPulseData(){
        return prefser.get(keyCurrentPulseData, PulseData.class, null);
    }

    public static void setCurrentPulseData(PulseData pulseData){
        // Passing null deletes the entry, so getCurrentPulseData() returns null afterwards.
        if(pulseData == null) {
            prefser.remove(keyCurrentPulseData);
        } else {
            prefser.put(keyCurrentPulseData, pulseData);
        }
    }

    public static void setCoreSettings(int coreId, HashMap<String, String> hashMap){
        prefser.put(keyCoreSettings + coreId, hashMap);
    }

    public static HashMap<String, String> getCoreSettings(int coreId){
        // The map is read with the raw HashMap class. When nothing is stored, it returns a new
        // empty map.
        return prefser.get(keyCoreSettings + coreId, HashMap.class, new HashMap<String, String>());
    }

    public static HashMap<String, String> getCurrentCoreSettings() {
        // With no current core (-1), this reads "keyCoreSettings_-1", which is empty unless
        // something was stored under that id.
        return getCoreSettings(getCurrentCoreId());
    }

    public static void setLastKnownLocation(Location location){
        prefser.put(keyLastKnownLocation, location);
    }

    public static Location getLastKnownLocation(){
        return prefser.get(keyLastKnownLocation, Location.class, null);
    }

    public static void clearLastKnownLocation(){
        prefser.remove(keyLastKnownLocation);
    }

    public static int getArticleViews(String mongoId) {
        // Views are counted per id and start at 0.
        return prefser.get(keyArticleViews + mongoId, Integer.class, 0);
    }

    public static void setArticleViews(String mongoId, int articleViews) {
        prefser.put(keyArticleViews + mongoId, articleViews);
    }

    public static int getCrashRestarts() {
        return prefser.get(keyCrashRestarts, Integer.class, 0);
    }

    public static void setCrashRestarts(int crashRestartsCount) {
        prefser.put(keyCrashRestarts, crashRestartsCount);
    }

    public static void incrementCrashRestarts() {
        // This reads the count, adds one and writes it back, so two calls running at once can lose
        // an increment.
        prefser.put(keyCrashRestarts, getCrashRestarts() + 1);
    }

    public static String getTypeface(String typefaceKey) {
        return prefser.get(keyTypeface + typefaceKey, String.class, "");
    }

    public static void setTypeface(String typefaceKey, String typefaceValue) {
        prefser.put(keyTypeface + typefaceKey, typefaceValue);
    }

    public static int getFeedContainerTitleToastCount(String feedContainerTitle) {
        return prefser.get(keyFeedContainerTitleToastCount + feedContainerTitle, Integer.class, 0);
    }

    public static void setFeedContainerTitleToastCount(String feedContainerTitle, int feedContainerTitleToastCount) {
        prefser.put(keyFeedContainerTitleToastCount + feedContainerTitle, feedContainerTitleToastCount);
    }

    public static void incrementFeedContainerTitleToastCount(String feedContainerTitle) {
        // The count is read and written back in two separate steps, like the crash counter,
        // starting from 0 for an unseen title.
        setFeedContainerTitleToastCount(feedContainerTitle, getFeedContainerTitleToastCount(feedContainerTitle) + 1);
    }

    public static void setRandomIdValue(String id, String value) {
        prefser.put(keyRandomIdStore + id, value);
    }

    public static String getRandomIdValue(String id) {
        // This returns "" when no value has been stored for the id.
        return prefser.get(keyRandomIdStore + id, String.class, "");
    }
}
