/*
 * Runs OptimizationExperiment on Bowl, whose least value of 100 lies at x 3, y 1 with flag set.
 * The genes range over x 0 to 4, y 0 to 2 and flag 0 to 1, with 8 chromosomes, 10 generations and
 * seed 11. The tests check that the grid optimum is found and that infeasible chromosomes rank
 * last. They also check that a noisy negative fitness uses all maxReps replications, and how genes
 * are written into the model's fields.
 */
package dradalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anylogic.engine.Agent;
import com.anylogic.engine.Engine;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class OptimizationExperimentTest {

	/**
	 * The afterIteration override sets this to the Bowl of the latest replication, so a test can
	 * read its fields.
	 */
	private Bowl lastRoot;

	private OptimizationExperiment experiment(Engine engine) {
		engine.getDefaultRandomGenerator().setSeed(11);
		OptimizationExperiment opt = new OptimizationExperiment(engine, null, null) {
			@Override
			public double expression(Agent root) {
				return ((Bowl) root).value;
			}

			@Override
			public void afterIteration(Agent root) {
				lastRoot = (Bowl) root;
			}
		};
		opt.standAloneAgent = Bowl.class;
		opt.parameterList.add(new ParameterRange("x", "range", 0, 4, 1, 0));
		opt.parameterList.add(new ParameterRange("y", "range", 0, 2, 1, 0));
		opt.parameterList.add(new ParameterRange("flag", "range", 0, 1, 1, 0));
		opt.numberOfChromosomes = 8;
		opt.generationCount = 10;
		return opt;
	}

	@Test
	void findsTheLeastValueOnTheGrid() {
		Engine engine = new Engine();
		OptimizationExperiment opt = experiment(engine);
		engine.start(opt);
		assertEquals(Arrays.asList(3.0, 1.0, 1.0), opt.best.getTheChromosome());
		// Spread is 0, so every replication gives exactly 100 at the optimum.
		assertEquals(100, opt.best.getFixedFitnessValue());
		assertTrue(opt.best.isConstraintsFeasible() && opt.best.isRequirementsFeasible());
		assertEquals(10, opt.currentNumGenerations.size());
		assertEquals(10, opt.bestFitnessValueDS.size());
		// A change is recorded for each generation after the first, so 10 generations give 9.
		assertEquals(9, opt.percentageChangeDS.size());
		// Half of the 8 ranked chromosomes become parents, max(2, 8 / 2) = 4.
		assertEquals(4, opt.parentsChromosomePool.size());
	}

	@Test
	void brokenConstraintsAndFailedRequirementsRankAfterFeasibleChromosomes() {
		Engine engine = new Engine();
		OptimizationExperiment opt = experiment(engine);
		// x 3 breaks the constraint; of the rest, only x 2, y 1 with flag set gives a value below 101.5
		opt.constraints.add(new Constraint(1, true, "x", "<=", 2));
		// This constraint is disabled, so it is skipped even though no x on the grid could meet
		// it.
		opt.constraints.add(new Constraint(2, false, "x", ">=", 10));
		opt.requirements.add(new Requirement(1, true, "value", ">=", 101.5));
		// sqrt(abs(value)) >= 10 holds for any value of at least 100, so it rules out nothing
		// beyond the first requirement.
		opt.requirements.add(new Requirement(2, true, "sqrt(abs(value))", ">=", 10));
		engine.start(opt);
		// 102 is the least value left, e.g. x 2, y 0 with flag set: 100 + 1 + 1.
		assertEquals(102, opt.best.getFitnessValue());
		assertTrue(opt.best.getTheChromosome().get(0) <= 2);
		assertTrue(opt.best.isConstraintsFeasible() && opt.best.isRequirementsFeasible());
	}

	@Test
	void aNegativeFitnessIsReplicatedUntilItsErrorIsAcceptable() {
		Engine engine = new Engine();
		OptimizationExperiment opt = experiment(engine);
		// Both genes are fixed, giving level -100 and spread 50, a mean far below zero with a wide
		// spread.
		opt.parameterList = new ArrayList<>(Arrays.asList(new ParameterRange("level", "fixed", 0, 0, 1, -100),
				new ParameterRange("spread", "fixed", 0, 0, 1, 50)));
		opt.numberOfChromosomes = 1;
		opt.generationCount = 1;
		engine.start(opt);
		// The margin never comes within 5% of the mean, so the single chromosome runs every
		// replication allowed.
		assertEquals(opt.maxReps, opt.best.getResultsCollectionFromMC().count());
	}

	@Test
	void genesAreWrittenIntoTheModelsFields() {
		// 1.0 and 0.99 check that only exactly 1 sets the boolean field.
		for (double flag : new double[] { 1.0, 0.99 }) {
			Engine engine = new Engine();
			OptimizationExperiment opt = experiment(engine);
			opt.parameterList = new ArrayList<>(Arrays.asList(new ParameterRange("x", "fixed", 0, 4, 1, 2.5),
					new ParameterRange("y", "fixed", 0, 2, 1, 2.7), new ParameterRange("flag", "fixed", 0, 1, 1, flag)));
			opt.numberOfChromosomes = 1;
			opt.generationCount = 1;
			engine.start(opt);
			assertEquals(2.5, lastRoot.x);
			// 2.7 becomes 2 in the int field y, so the gene is truncated, not rounded.
			assertEquals(2, lastRoot.y);
			assertEquals(flag == 1.0, lastRoot.flag);
		}
	}
}
