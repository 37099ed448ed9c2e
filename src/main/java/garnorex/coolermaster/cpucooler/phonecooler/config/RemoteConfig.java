package garnorex.coolermaster.cpucooler.phonecooler.config;

/**
 * Screen getters take a screen name and feature getters a function name. The implementation
 * decides the key format and the defaults used when a key is absent.
 */
public interface RemoteConfig {

	/**
	 * Get gad string for the screen
	 */
	String getGadString(String screenName);

	/**
	 * If gad ad is enabled
	 */
	boolean isGadEnabled(String screenName);

	/**
	 * If fan ad is enabled
	 */
	boolean isFanEnabled(String screenName);

	/**
	 * Get fan string for the screen
	 */
	String getFanString(String screenName);

	/**
	 * Get dfp string for the screen
	 */
	String getDfpString(String screenName);

	/**
	 * If dfp ad is enabled
	 */
	boolean isDfpEnabled(String screenName);

	/**
	 * If cp is enabled
	 */
	boolean isCpEnabled(String function);

	/**
	 * Get the ad network priority
	 */
	String getNetPriority();

	/**
	 * Get ad type of splash screen
	 */
	String getSplashAdType();

	/**
	 * If feature or ad is enabled
	 */
	boolean isExtraEnabled(String function);

	/**
	 * Get es value
	 */
	String getEs();

	/**
	 * Get privacy policy url
	 */
	String getPrivacyPolicyUrl();

	/**
	 * Get terms of service url
	 */
	String getTermsUrl();

	/**
	 * Value of the TT switch
	 */
	boolean isTt();

	/**
	 * Home interval, 2 by default
	 */
	int getHomeInterval();

	/**
	 * If to force update if app has update
	 */
	boolean isForceUpdate();

	/*
	 * Other names the app's ad setup calls these by.
	 */
	default boolean isAdMobEnabled(String screenName) { return isGadEnabled(screenName); }

	default String getAdMobUnitId(String screenName) { return getGadString(screenName); }

	default String getAdMobAdUnitId(String screenName) { return getGadString(screenName); }

	default String getAdMobId(String screenName) { return getGadString(screenName); }

	default String getDfpUnitId(String screenName) { return getDfpString(screenName); }

	default String getDfpAdUnitId(String screenName) { return getDfpString(screenName); }

	default String getDfpId(String screenName) { return getDfpString(screenName); }

	default String getFanUnitId(String screenName) { return getFanString(screenName); }

	default String getFanAdUnitId(String screenName) { return getFanString(screenName); }

	default String getFanId(String screenName) { return getFanString(screenName); }

	default String getAdPriority() { return getNetPriority(); }

	default boolean isAdEnabled(String function) { return isExtraEnabled(function); }

	default String getPrivacyUrl() { return getPrivacyPolicyUrl(); }
}
