// Stand-in for the drive library's scopes holder: the app-folder (saved games) scope.
package g2;

public class b_2 {
    public static final String e = "https://www.googleapis.com/auth/drive.appdata";

    private b_2() {
    }
}
