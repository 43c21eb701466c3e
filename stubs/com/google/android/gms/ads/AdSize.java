// Stand-in for Google Mobile Ads (not served here): the one ad size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No width or height here, whereas the real BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
