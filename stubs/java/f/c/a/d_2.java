// Stands in for the runtime-permission library's result callback, called minified as f.c.a.d_2.
package f.c.a;

import java.util.List;

public interface d_2 {
    /** Some or all permissions are granted; all is true when every asked one is. */
    void a(List<String> granted, boolean all);

    /** Some permissions are denied; never is true when the system will no longer ask for one of them. */
    void b(List<String> denied, boolean never);
}
