package api;

/** A Play services module, known by the activity that it adds to a package. */
public class ModuleApi {
    public final String packageName;
    public final String activityName;

    public ModuleApi(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }
}
