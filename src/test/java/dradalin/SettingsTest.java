/*
 * Checks that SettingsMC and SettingsOpt refuse to proceed. With an owner and a token, create
 * throws an error that names the kind of experiment and leaves a licence agent owned by the
 * RealMain. Without an owner, construction itself throws and asks for a valid token.
 */
package dradalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anylogic.engine.Engine;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void settingsMcStartsARefusingLicenceCheckUnderItsOwner() {
		RealMain main = new RealMain(new Engine(), null, null);
		SettingsMC settings = new SettingsMC(main.getEngine(), main, null);
		settings.set_token("a token");
		// create is where the licence check runs and throws, after the token is set.
		RuntimeException e = assertThrows(RuntimeException.class, settings::create);
		assertTrue(e.getMessage().contains("MONTECARLO"), e.getMessage());
		// The licence agent belongs to the RealMain, not to the settings agent.
		assertSame(main, settings.license.getOwner());
		assertSame(main, settings.realMain);
	}

	@Test
	void settingsOptStartsARefusingLicenceCheckUnderItsOwner() {
		RealMain main = new RealMain(new Engine(), null, null);
		SettingsOpt settings = new SettingsOpt(main.getEngine(), main, null);
		settings.set_token("a token");
		RuntimeException e = assertThrows(RuntimeException.class, settings::create);
		assertTrue(e.getMessage().contains("OPTIMIZATION"), e.getMessage());
		assertSame(main, settings.license.getOwner());
	}

	@Test
	void settingsWithoutOwnerAreRefused() {
		// The two-argument constructor gives SettingsMC no owner, so it is refused the same way.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new SettingsMC("a token", false));
		assertTrue(e.getMessage().startsWith("You need to define a valid token in"), e.getMessage());
		e = assertThrows(RuntimeException.class, () -> new SettingsOpt(new Engine(), null, null));
		// The message names the settings class that refused.
		assertEquals("You need to define a valid token in SettingsOpt", e.getMessage());
	}
}
