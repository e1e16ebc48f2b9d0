// Stand-in for the games SDK's Snapshot: a name and its contents.
package m2;

public class a_2 {
    private final String name;
    private final c_2 contents;

    public a_2(String name, byte[] data) {
        this.name = name;
        this.contents = new c_2(data);
    }

    public String getName() {
        return name;
    }

    public c_2 z1() {
        return contents;
    }
}
