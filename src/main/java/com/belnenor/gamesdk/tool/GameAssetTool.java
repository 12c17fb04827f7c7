/*
 * Lazily created singleton; getInstance is synchronized so concurrent first calls share one
 * instance.
 */
package com.belnenor.gamesdk.tool;

public class GameAssetTool {

    private static GameAssetTool instance = null;

    public static synchronized GameAssetTool getInstance() {
        if (instance == null) {
            instance = new GameAssetTool();
        }
        return instance;
    }
}
