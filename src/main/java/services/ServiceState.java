package services;

import java.util.concurrent.atomic.AtomicBoolean;

/** Process-wide state of the Play services connection. */
public final class ServiceState {
    public static final AtomicBoolean flag = new AtomicBoolean();

    private ServiceState() {
    }
}
