/*
 * A class that cannot be instantiated, whose single static hook has an empty body. Calling the
 * hook therefore has no effect on a launch.
 */
package base;

/**
 * What is left of the player activities' class initialisation, which the movie details screen
 * triggered before building the player Intent: nothing remains to be done before a launch.
 */
public final class PlayerLauncher {

    private PlayerLauncher() {
    }

    /** Called before the player Intent is built; the class initialisation it stood for has no work left. */
    public static void beforeLaunch() {
    }
}
