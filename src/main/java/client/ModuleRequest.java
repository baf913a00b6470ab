package client;

import java.util.List;

import api.ModuleApi;

/** The Play services modules that a call needs installed. */
public class ModuleRequest {
    public final List<ModuleApi> apis;
    public final boolean urgent;

    private ModuleRequest(List<ModuleApi> apis, boolean urgent) {
        this.apis = apis;
        this.urgent = urgent;
    }

    public static ModuleRequest create(List<ModuleApi> apis, boolean urgent) {
        return new ModuleRequest(apis, urgent);
    }
}
