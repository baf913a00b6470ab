package common;

/** Names a Play services API that a client talks to. */
public class ApiDescriptor {
    public final String name;

    public ApiDescriptor(String name) {
        this.name = name;
    }
}
