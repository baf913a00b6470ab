package services;

/** Checks Play services' availability; one instance serves the app. */
public final class ServiceAvailability {
    public static final ServiceAvailability INSTANCE = new ServiceAvailability();

    private ServiceAvailability() {
    }
}
