package services;

/** A feature that a Play services call needs. */
public class ServiceFeature {
    public final String name;
    public final long version;

    public ServiceFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
