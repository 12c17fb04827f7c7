/*
 * Key values that the test expects to see logged as platform and adType.
 */
package com.belnenor.gamesdk.platform;

public class PlatFormConstants {

    public static final String ADTYPE_REWARD = "reward";

    public static final String PLATFORM_CSJ = "csj";
}
