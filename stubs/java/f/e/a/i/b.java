// Stand-in for the magic library's crop ratio model (minified name as the app calls it).
package f.e.a.i;

public class b {
    final String title;
    private final int x, y;

    b(String title, int x, int y) {
        this.title = title;
        this.x = x;
        this.y = y;
    }

    /** Whether the ratio is fixed. */
    public boolean e() {
        return x > 0;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }
}
