/*
 * Checks the critical-value lookups of CustomMonteCarloExperiment1.CustomClass against the tables
 * that MonteCarloExperiment builds.
 */
package dradalin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.anylogic.engine.Engine;

import org.junit.jupiter.api.Test;

class TableLookupTest {

	@Test
	void tValuesComeFromTheTableOfTheConfidenceLevel() {
		CustomMonteCarloExperiment1.CustomClass lookup = new CustomMonteCarloExperiment1(null).new CustomClass(
				new MonteCarloExperiment(new Engine(), null, null));
		assertEquals(2.262, lookup.findTvalue(0.95, 9), 0.001);
		assertEquals(3.250, lookup.findTvalue(0.99, 9), 0.001);
		// There is no table for 0.85, so the t lookup gives 0.
		assertEquals(0, lookup.findTvalue(0.85, 9));
		// 1.960 is the two-sided 95% normal value.
		assertEquals(1.960, lookup.findZvalueMethod(0.95), 0.001);
	}
}
