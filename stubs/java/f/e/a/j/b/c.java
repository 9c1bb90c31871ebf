// Stand-in for the magic library's holder of the app's context (minified name as the app calls it).
package f.e.a.j.b;

import android.content.Context;

public class c {
    public static Context a;
}
