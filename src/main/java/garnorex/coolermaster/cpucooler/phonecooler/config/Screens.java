/*
 * Names the app's screens as ScreenType constants, each carrying a lowercase label. Because
 * toString returns that label, string concatenation uses it: "gad_" + ScreenType.HOME gives
 * "gad_home", the same key pattern RemoteConfigImpl builds.
 */
package garnorex.coolermaster.cpucooler.phonecooler.config;

/**
 * Holds the {@link ScreenType} enum of screen identifiers.
 */
public final class Screens {
	public enum ScreenType {
		SPLASH("splash"),
		COOL_DOWN("cool_down"),
		HOME("home"),
		HOMEGIFT("homegift"),
		RESULT("result"),
		SHORTCUT("shortcut"),
		UNINSTALL("uninstall"),
		COOLING("cooling"),
		EXIT("exit"),
		SUPER_OPTIMIZE("super_optimize"),
		BOOST_WIFI("boost_wifi"),
		APP_MANAGER("app_manager"),
		MESSAGE_CENTER("message_center"),
		TOOL_BOX("tool_box"),
		GAME_BOOSTER("game_booster")
		;

		private String label;

		ScreenType(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		@Override
		public String toString() {
			return getLabel();
		}
	}
}
