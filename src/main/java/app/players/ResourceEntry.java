/*
 * Mutable pair of package name and activity class name that identifies a player activity.
 */
package app.players;

/** An installed player app: its package and the activity that plays a stream. */
public class ResourceEntry {

    public String packageName;
    public String className;

    public ResourceEntry(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }
}
