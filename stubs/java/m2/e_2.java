// Stand-in for the games SDK's SnapshotMetadata: the committed snapshot's name.
package m2;

public class e_2 {
    private final String name;

    public e_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
