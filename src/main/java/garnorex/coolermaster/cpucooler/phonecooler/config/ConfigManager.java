package garnorex.coolermaster.cpucooler.phonecooler.config;

import android.content.Context;

import com.mivonia.app.AsConfig;

/**
 * Fetches the remote config when needed and provides the {@link RemoteConfig}.
 */
public class ConfigManager {

	private RemoteConfig remoteConfig;

	/**
	 * Fetch runs before RemoteConfigImpl is built, because that constructor reads the config nodes
	 * once.
	 */
	public ConfigManager(Context context) {
		ensureFetched();
		// Then get your remote config implementation class
		remoteConfig = new RemoteConfigImpl(context);
	}

	public RemoteConfig getRemoteConfig() {
		return remoteConfig;
	}

	private void ensureFetched() {
		// Check whether if we must fetch config
		if (AsConfig.mustFetch()) {
			// Fetch it if we must
			AsConfig.fetch();
		}
	}
}
