/*
 * Runs MonteCarloExperiment on Bowl variants whose value is normal around a chosen level, and
 * checks when replications stop, how many run and how the confidence bounds are recorded. Each
 * test seeds the generator with 7 so its run repeats, and reads the results once engine.start has
 * returned.
 */
package dradalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

import org.junit.jupiter.api.Test;

class MonteCarloExperimentTest {

	/** Values around 100 with a spread of 1. */
	public static class NoisyBowl extends Bowl {
		public NoisyBowl(Engine engine, Agent owner, AgentList population) {
			super(engine, owner, population);
			spread = 1;
		}
	}

	/** Values around 0, wider than their mean. */
	public static class CenteredBowl extends Bowl {
		public CenteredBowl(Engine engine, Agent owner, AgentList population) {
			super(engine, owner, population);
			level = 0;
			spread = 5;
		}
	}

	/** Values around -100, too wide for a 5% margin within 20 runs. */
	public static class SinkingBowl extends Bowl {
		public SinkingBowl(Engine engine, Agent owner, AgentList population) {
			super(engine, owner, population);
			level = -100;
			spread = 50;
		}
	}

	private static MonteCarloExperiment experiment(Engine engine, Class model) {
		// Seeding before the start fixes the replication seeds that uniform_discr draws.
		engine.getDefaultRandomGenerator().setSeed(7);
		MonteCarloExperiment mc = new MonteCarloExperiment(engine, null, null) {
			@Override
			public double expression(Agent root) {
				return ((Bowl) root).value;
			}
		};
		mc.agentType = model;
		return mc;
	}

	@Test
	void stopsOnceTheErrorIsAcceptable() {
		Engine engine = new Engine();
		MonteCarloExperiment mc = experiment(engine, NoisyBowl.class);
		mc.maximumReps = 50;
		engine.start(mc);
		int runs = mc.resultsCollection.count();
		// With a spread of 1 around 100 the margin reaches 5% early, so fewer than the 50 allowed
		// replications run.
		assertTrue(runs >= 2 && runs < 50, "runs: " + runs);
		// After an early stop the bar's maximum equals the replications actually run, not
		// maximumReps.
		assertEquals(runs, mc.progressBar.getMax());
		// A single entry in done marks the early stop.
		assertEquals(1, mc.done.size());
		assertEquals(100, mc.resultsCollection.mean(), 1);
	}

	@Test
	void aNegativeMeanStopsOnlyOnceItsErrorIsAcceptable() {
		Engine engine = new Engine();
		MonteCarloExperiment mc = experiment(engine, SinkingBowl.class);
		mc.maximumReps = 20;
		engine.start(mc);
		assertEquals(20, mc.resultsCollection.count());
		// The first recorded error ratio is positive and above the 5% target, although the mean is
		// negative.
		assertTrue(mc.percentErrorChange.getY(0) > 0.05);
		// An empty done means no early stop happened.
		assertTrue(mc.done.isEmpty());
	}

	@Test
	void withoutStoppingAllReplicationsRunWithTValueBounds() {
		Engine engine = new Engine();
		MonteCarloExperiment mc = experiment(engine, NoisyBowl.class);
		mc.stopAtAcceptableError = false;
		mc.maximumReps = 10;
		engine.start(mc);
		assertEquals(10, mc.resultsCollection.count());
		// Bounds are recorded from the second replication on, so 10 replications give 9 points.
		assertEquals(9, mc.upperBoundData.size());
		// 2.262 is the two-sided 95% t value for 9 degrees of freedom, 10 replications minus 1.
		double margin = 2.262 * mc.resultsCollection.deviation() / Math.sqrt(10);
		assertEquals(mc.resultsCollection.mean() + margin, mc.upperBoundData.getY(8), 0.001);
		assertEquals(mc.resultsCollection.mean() - margin, mc.lowerBoundData.getY(8), 0.001);
		assertTrue(mc.done.isEmpty());
	}

	@Test
	void aNegativeLowerBoundIsRecordedAsZero() {
		Engine engine = new Engine();
		MonteCarloExperiment mc = experiment(engine, CenteredBowl.class);
		mc.stopAtAcceptableError = false;
		mc.maximumReps = 4;
		engine.start(mc);
		for (int i = 0; i < mc.lowerBoundData.size(); i++) {
			// With a mean near 0 and a spread of 5, the lower bound falls below zero, but it is
			// stored as 0.
			assertEquals(0, mc.lowerBoundData.getY(i));
			assertTrue(mc.upperBoundData.getY(i) > 0);
		}
		assertEquals(3, mc.lowerBoundData.size());
	}
}
