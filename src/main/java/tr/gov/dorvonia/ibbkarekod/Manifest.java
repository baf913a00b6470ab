package tr.gov.dorvonia.ibbkarekod;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name built from the application package prefix.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="tr.gov.dorvonia.ibbkarekod.permission.C2D_MESSAGE";
    }
}
