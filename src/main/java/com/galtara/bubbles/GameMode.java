/*
 * Lists the game modes. Each mode builds its storage key by appending its display name to the
 * GameConfig.storagePrefix value read when the enum is initialized; for example, CLASSIC gives the
 * prefix followed by "Classic".
 */
package com.galtara.bubbles;

public enum GameMode {
    PUZZLE(GameConfig.storagePrefix,"Puzzle"),
    DELUXE(GameConfig.storagePrefix,"Deluxe"),
    CLASSIC(GameConfig.storagePrefix,"Classic"),
    POPPER(GameConfig.storagePrefix,"Popper"),
    FLOATING_CAM(GameConfig.storagePrefix,"FloatingCam"),
    PIGGY_FLOATING_CAM(GameConfig.storagePrefix,"PiggyFloatingCam"),
    ARCADE(GameConfig.storagePrefix,"Arcade"),
    ;

    String displayName;
    private String keyPrefix;

    GameMode(String keyPrefix,String displayName) {
        this.keyPrefix = keyPrefix;
        this.displayName = displayName;
    }

    public final String getKey() {
        return keyPrefix + displayName;
    }
}
