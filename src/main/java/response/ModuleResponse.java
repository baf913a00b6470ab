package response;

/** Answer to a module request: a status and whether every requested module is installed. */
public class ModuleResponse {
    public final int status;
    public final boolean available;

    public ModuleResponse(int status, boolean available) {
        this.status = status;
        this.available = available;
    }
}
