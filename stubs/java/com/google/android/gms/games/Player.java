// Stand-in for the games SDK's Player: an id and a display name.
package com.google.android.gms.games;

public class Player {
    private final String id;
    private final String name;

    Player(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getPlayerId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
