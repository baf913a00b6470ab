package calls;

import client.ModuleCall;
import services.ServiceFeature;

/** Puts together a call to Play services: the features it needs, its method key and its body. */
public class CallBuilder {
    public ServiceFeature[] features;
    public int methodKey;
    public boolean autoResolve;
    public ModuleCall call;

    public ModuleCall build() {
        return call;
    }
}
