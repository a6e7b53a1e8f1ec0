/*
 * Builds fixed sample data for development: a community whose config map holds theme, login
 * screen, user screen and chat settings, a user with two extra details, and four string arrays for
 * a conversation-style list. Every method is static and builds new objects on each call, so no
 * state is shared and the methods can be called in any order. All config values are strings,
 * including flags and colors, so readers of the map must parse them. Some entries are deliberately
 * empty strings.
 */
package gg.allabex.app.util.internal;

import gg.allabex.app.core.Community;
import gg.allabex.app.core.core.User;

import java.util.HashMap;
import java.util.Map;

//Class that contains all dummy content for development purposes
public class MyDummyContent {
    /****************************************************************************************************
     *
     *  DUMMY CONTENT
     *
     ****************************************************************************************************/

    public static Community getDummyCommunity() {
        // The community gets only an id and config values here; the id of 1 is what a later store
        // of this object would record as the community id.
        Community _dummyCommunity = new Community();
        _dummyCommunity.setId(1);
        //Initialize the config values
        Map<String, String> _configValues = new HashMap<>();
        //Global config
        _configValues.put("primary_color", "#3F51B5");
        // Colors are written as hex text with a leading '#', and the text color keys pair with the
        // primary and accent entries above them.
        _configValues.put("accent_color", "#E91E63");
        _configValues.put("text_color_on_primary_color", "#FFFFFF");
        _configValues.put("text_color_on_accent_color", "#FFFFFF");
        _configValues.put("user_default_profile_picture", "core://library/placeholder/profile_picture_default.jpg");
        //Config values for login activity
        _configValues.put("login_activity_header_text", "Where You At?");
        // An empty string still puts the key in the map, so a lookup returns "" rather than null.
        // Code reading this key must treat blank as "not set" itself.
        _configValues.put("login_activity_subheader_text", "");
        _configValues.put("login_activity_username_input_hint_text", "Enter a username");
        _configValues.put("login_activity_username_input_icon_url", "");
        _configValues.put("login_activity_continue_button_text", "Get Started");
        _configValues.put("login_activity_login_prompt_text", "Already have an account?");
        _configValues.put("login_activity_login_button_text", "LOGIN");
        // This inactive color is the same value as the confirm button's inactive color further
        // down.
        _configValues.put("login_activity_login_button_color_inactive", "#95a5a6");
        _configValues.put("login_activity_password_input_hint_text", "Enter your password");
        _configValues.put("login_activity_password_input_icon_url", "");
        _configValues.put("login_activity_password_confirm_input_hint_text", "One more time");
        _configValues.put("login_activity_password_confirm_input_icon_url", "");
        // Flags are stored as the text "false" or "true", so consumers compare strings or parse
        // them rather than read a boolean.
        _configValues.put("login_activity_accept_terms_exists", "false");
        _configValues.put("login_activity_accept_terms_text", "I accept the terms and conditions");
        _configValues.put("login_activity_confirm_button_text", "Go!");
        _configValues.put("login_activity_return_prompt_text", "Don't like your username?");
        _configValues.put("login_activity_return_button_text", "BACK");
        _configValues.put("login_activity_confirm_button_color_inactive", "#95a5a6");
        _configValues.put("login_activity_return_from_register_prompt_text", "Unhappy with your username?");
        _configValues.put("login_activity_return_from_register_button_text", "GO BACK");
        _configValues.put("login_activity_return_from_login_prompt_text", "Don't have an account?");
        _configValues.put("login_activity_return_from_login_button_text", "GO BACK");
        _configValues.put("login_activity_login_username_input_hint_text", "Enter your username");
        _configValues.put("login_activity_login_password_input_hint_text", "Enter your password");
        //Config values for user activity
        _configValues.put("user_activity_include_profile", "true");
        _configValues.put("user_activity_include_details", "true");
        _configValues.put("user_activity_include_locator", "true");
        _configValues.put("user_activity_details_fragment_header", "Details");
        //Config values for chat activity
        _configValues.put("chat_background_color", "#ffffff");
        _configValues.put("chat_text_color", "#000000");
        // Empty, like the subheader and icon entries, so this key is present with no value.
        _configValues.put("chat_conversation_background_color", "");
        _configValues.put("chat_bubble_background_color", "#FFFFFF");
        //Set the config values to base community object
        _dummyCommunity.setConfigValues(_configValues);
        return _dummyCommunity;
    }

    public static User getDummyUser() {
        User _dummyUser = new User();
        //Create core other details
        HashMap<String, String> _dummyDetails = new HashMap<>();
        _dummyDetails.put("skill_level", "2");
        _dummyDetails.put("main_characters", "Jigglypuff, Peach");
        // The copy constructor turns the String map into the Object-valued map the setter takes.
        // Numbers such as the skill level stay text ("2"), and the character list is one
        // comma-separated string.
        _dummyUser.setCoreOtherDetails(new HashMap<String, Object>(_dummyDetails));
        return _dummyUser;
    }

    public static String[] getDummyProfileImages() {
        // The image, name, message and timestamp arrays each hold 10 entries, so the same index is
        // valid in all four. The last four images repeat one address. A new array is built on
        // each call, so callers can change it without affecting later calls.
        return new String[] {
                "http://www.geek.com/wp-content/uploads/2010/07/Scott-Forstall-Executive-profile-image.jpg",
                "http://static1.businessinsider.com/image/4f5e61e06bb3f75a3e00007e-506-253/what-normal-people-really-think-of-instagram.jpg",
                "http://static2.businessinsider.com/image/4e42bd9b69bedd8a5d000005/heres-what-normal-people-really-think-of-pandora-and-spotify.jpg",
                "http://blog.example/wp-content/uploads/2013/06/profile.png",
                "http://art.example/images/profile.jpg",
                "http://www.perfectlitter.com/wp-content/uploads/2015/12/Beautifull-cat-cats-14749885-1600-1200.jpg",
                "http://dev.app.example/public/core/profile/profile_picture20.png",
                "http://dev.app.example/public/core/profile/profile_picture20.png",
                "http://dev.app.example/public/core/profile/profile_picture20.png",
                "http://dev.app.example/public/core/profile/profile_picture20.png"
        };
    }

    /**
     * Each name lines up by index with the image, message and timestamp at the same position.
     */
    public static String[] getDummyProfileNames() {
        return new String[] {
                "Albert Cole",
                "Charlotte Simmons",
                "Rachael Mendoza",
                "Verna Roy",
                "Brandon Reynolds",
                "Tina Peters",
                "Jana Terry",
                "Tom Saunders",
                "Wilfred Green",
                "Rosie Wells"
        };
    }

    /**
     * Entries starting with "->" differ in form from the rest, and consumers get the text as
     * written. The last four are empty, matching the empty timestamps at the same indexes.
     */
    public static String[] getDummyMessages() {
        return new String[] {
                "Sure, lunch at 12:30 sounds great -- I'll see you then!",
                "Thanks for reaching out! I'm doing well, thank you. How's your day been?",
                "-> You poked Rachael Mendoza.",
                "-> Hi Verna, any chance you'd like to join me and Albert for the 12:30 lunch? We'd love to have you there!",
                "Brandon Reynolds poked you.",
                "Tina Peters sent a sticker.",
                "",
                "",
                "",
                ""
        };
    }

    /**
     * Timestamps are plain display text in descending order and are never parsed. Index 0 is the
     * newest.
     */
    public static String[] getDummyTimestamps() {
        return new String[] {
                "11:48AM",
                "11:43AM",
                "11:12AM",
                "11:09AM",
                "10:30AM",
                "10:00AM",
                "",
                "",
                "",
                ""
        };
    }
}
