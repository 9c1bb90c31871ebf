// Stands in for the runtime-permission library's permission groups, called minified as f.c.a.e_2.
package f.c.a;

public final class e_2 {
    public static final class a {
        /** The storage permissions. */
        public static final String[] a = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }
}
