package gg.allabex.app.util.internal;

/**
 * Settings of this build that the community config does not carry.
 */
public class MyLocalConfig {

    public static boolean disablePulseButtonInNavigationDrawer = false;
    public static boolean disableDividersInNavigationDrawer = false;
}
