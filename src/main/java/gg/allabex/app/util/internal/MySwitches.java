package gg.allabex.app.util.internal;

/**
 * Build-wide switches: which environment the app runs in and whether logs are also toasted.
 */
public class MySwitches {

    public static final int ENVIRONMENT_DEVELOPMENT = 0;
    public static final int ENVIRONMENT_PRODUCTION = 1;

    private static int environmentType = ENVIRONMENT_DEVELOPMENT;

    public static boolean toastLogs = false;

    public static int getEnvironmentType() {
        return environmentType;
    }

    public static void setEnvironmentType(int type) {
        environmentType = type;
    }
}
