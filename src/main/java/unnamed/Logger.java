package unnamed;

/**
 * Logging sink whose log method does nothing; Log.w and Log.e calls elsewhere still print.
 */
public class Logger {

    // logging is disabled
    public static final void log(String tagName, String body) {
    }
}
