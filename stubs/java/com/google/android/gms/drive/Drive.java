// Stand-in for the drive library's scopes holder: the app-folder (saved games) scope.
package com.google.android.gms.drive;

public class Drive {
    public static final String SCOPE_APPFOLDER = "https://www.googleapis.com/auth/drive.appdata";

    private Drive() {
    }
}
