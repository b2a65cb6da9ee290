// Stand-in of the outside licence check. The real one asks a licence server, which cannot be had
// here; this one always refuses when it is started, whatever it is given.
package licensecheck;

import com.anylogic.engine.Agent;

public class LicenseCheck extends Agent {

	private final String productKey;

	public LicenseCheck(String token, String productKey, double value, boolean checkNewVersion, String version) {
		this.productKey = productKey;
	}

	@Override
	public void onStartup() {
		error("The licence of " + productKey + " could not be checked: no licence server is reachable");
	}
}
