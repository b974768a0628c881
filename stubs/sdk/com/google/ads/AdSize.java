// Stand-in for the ad SDK's banner sizes; `a` is the name one caller uses for the banner size.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize a = BANNER;
}
