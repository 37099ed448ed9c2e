/*
 * Answers the app's remote config queries by reading keys from three AsConfig nodes held in
 * fields. node1 holds the per-screen ad keys and the network priority, extraNode (looked up by the
 * name "node2") holds feature switches, splash type, links and intervals, and node0 holds only the
 * TT switch. Keys are built from a prefix, an underscore and the screen or function name. Most
 * boolean lookups default to true when the key is absent, so switches stay on unless config turns
 * them off.
 */
package garnorex.coolermaster.cpucooler.phonecooler.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.mivonia.app.AsConfig;
import com.mivonia.app.AsConfigNode;

/**
 * Remote config backed by AsConfig nodes.
 */
public class RemoteConfigImpl implements RemoteConfig {
	private final String tag = "RemoteConfig";

	private final String gadPrefix = "gad";
	private final String fanPrefix = "fan";
	private final String extraPrefix = "extra";
	private final String dfpPrefix = "dfp";
	private final String cpPrefix = "cp";

	private AsConfigNode node0;
	private AsConfigNode node1;
	private AsConfigNode extraNode;

	/**
	 * All three nodes are assigned before logConfig runs, because it dumps node1 and extraNode.
	 */
	public RemoteConfigImpl(Context context) {
		node0 = AsConfig.get().getNode0();
		node1 = AsConfig.get().getNode1();
		extraNode = AsConfig.getNode(context, "node2");

		logConfig();
	}

	@Override
	public String getGadString(String screenName) {
		// Example: screen "home" reads key "gad_home" from node1 through getEString, which takes
		// no default.
		return node1.getEString(gadPrefix + "_" + screenName);
	}

	/**
	 * Lets callers choose the fallback; isGadEnabled passes true.
	 */
	public boolean getGadBoolOrDefault(String screenName, boolean defaultValue) {
		return node1.getBool(gadPrefix + "_" + screenName, defaultValue);
	}

	@Override
	public boolean isGadEnabled(String screenName) {
		return getGadBoolOrDefault(screenName, true);
	}

	@Override
	public boolean isFanEnabled(String screenName) {
		return node1.getBool(fanPrefix + "_" + screenName, true);
	}

	public String getFanStringOrDefault(String screenName, String defaultValue) {
		// An empty or missing config value falls back to the Base64-decoded default; the default
		// is decoded on every call, even when the config value is used.
		String config = node1.getEString(fanPrefix + "_" + screenName);
		String defaultEnc = new String(Base64.decode(defaultValue, Base64.DEFAULT));
		return TextUtils.isEmpty(config) ? defaultEnc : config;
	}

	@Override
	public String getFanString(String screenName) {
		return getFanStringOrDefault(screenName, "");
	}

	@Override
	public String getDfpString(String screenName) {
		return getDfpStringOrDefault(screenName, "");
	}

	public String getDfpStringOrDefault(String screenName, String defaultValue) {
		// Unlike the fan lookup, this passes the decoded default straight to getString instead of
		// testing for an empty value; a default that is not valid Base64 makes decode throw
		// IllegalArgumentException.
		return node1.getString(dfpPrefix + "_" + screenName, new String(Base64.decode(defaultValue, Base64.DEFAULT)));
	}

	@Override
	public boolean isDfpEnabled(String screenName) {
		return node1.getBool(dfpPrefix + "_" + screenName, true);
	}

	/**
	 * Both switches must be on. For example, "cp_result" true but "extra_cp_live" false returns
	 * false.
	 */
	@Override
	public boolean isCpEnabled(String function) {
		// At least forever true, if not existed
		return node1.getBool(cpPrefix + "_" + function, true) &&
				extraNode.getBool(String.format("%s_cp_live", extraPrefix), true); // Allow totally forbidden
	}

	public void logConfig() {
		if (!TextUtils.equals("mOfficial_", "mOfficial_")) {
			Log.i(tag, "====================================================");
			Log.i(tag, "node1: " + node1.dump());
			Log.i(tag, "====================================================");
			Log.i(tag, "nodeExtra: " + extraNode.dump());
			Log.i(tag, "====================================================");
		}
	}

	@Override
	public String getNetPriority() {
		// Comma-separated network order; the default puts dfp first and cp last.
		return node1.getString("netPriority", "dfp,fan,gad,cp");
	}

	@Override
	public String getSplashAdType() {
		return extraNode.getString(extraPrefix + "_ad_splash_type", "it");
	}

	@Override
	public boolean isExtraEnabled(String function) {
		return extraNode.getBool(extraPrefix + "_" + function, true);
	}

	@Override
	public String getEs() {
		return extraNode.getString(extraPrefix + "_es", "");
	}

	@Override
	public String getPrivacyPolicyUrl() {
		return extraNode.getString(extraPrefix + "_pol", "aHR0cHM6Ly9kb2NzLmdvb2dsZS5jb20vZG9jdW1lbnQvZC9lLzJQQUNYLTF2UmRYTXNLMDhhMmxnQXFYakwwX25aWk9iYjExZ3o1VVJGNGpsUWpjbHJYaEp0N2M3eHpER1hNY3AyaTluVHhtTnllMGdNWElLWHVieXJwL3B1Yg==");
	}

	@Override
	public String getTermsUrl() {
		return extraNode.getString(extraPrefix + "_tos", "aHR0cHM6Ly9kb2NzLmdvb2dsZS5jb20vZG9jdW1lbnQvZC9lLzJQQUNYLTF2UnVNQ0w4UTZfQVdpMkFpY1gxR1VlWUk3NjdCV0d6R0o5M2UydjY4NDlicFNrSDgxUFIwMi1ySUR6TG9Dai10cVRVYS1LM3MybWR5SG5jL3B1Yg==");
	}

	@Override
	public boolean isTt() {
		// node0 is read by this getter alone, and the default is off.
		return node0.getBool("TT", false);
	}

	@Override
	public int getHomeInterval() {
		return extraNode.getInt(extraPrefix + "_nt_home_interval", 2);
	}

	@Override
	public boolean isForceUpdate() {
		return extraNode.getBool(extraPrefix + "_force_update", true);
	}

}
