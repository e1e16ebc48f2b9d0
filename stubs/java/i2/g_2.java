// Stand-in for the games SDK's Player: an id and a display name.
package i2;

public class g_2 {
    private final String id;
    private final String name;

    g_2(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String u1() {
        return id;
    }

    public String getName() {
        return name;
    }
}
