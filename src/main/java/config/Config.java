package config;

/**
 * App-wide settings. NEApplication fills inpatch from R.string.server_url at start.
 */
public class Config {

    /**
     * Server URL prefix, e.g. "http://127.0.0.1:8090/". Image paths from the server are relative,
     * so inpatch + path is the image URL.
     */
    public static String inpatch;

    /**
     * True while a screen is in front: NEActivity / NEFragmentActivity set it in onResume and
     * clear it in onPause.
     */
    public static boolean RESUME_FLAG;
}
