/*
 * Runs a small shop model under both experiment agents on one engine. A Monte Carlo experiment
 * repeats the shop until the margin of error of the mean profit is within 1% (at least 5 and at
 * most 200 replications), then prints the mean and its confidence interval. A genetic optimisation
 * then searches price and staff for the highest profit, under a constraint on the genes and a
 * requirement on the outputs, and prints the best chromosome. Each experiment is set up through
 * its public fields before engine.start runs it.
 */
package dradalin;

import static com.anylogic.engine.Utilities.traceln;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;

import java.util.Random;

/**
 * The host's part, played here: a small stand-alone model, and an engine that starts the
 * experiment agents on it.
 */
public class Example {

	/**
	 * A shop: the price and the staff are its parameters; a day's demand is drawn, and what is sold
	 * and the profit are its outputs.
	 */
	public static class Shop extends Agent {
		/**
		 * The optimisation overwrites these fields by name from its genes, in the order of
		 * parameterList: gene 0 is price and gene 1 is staff.
		 */
		public double price = 6;
		public int staff = 2;
		public double sold;
		public double profit;

		public Shop(Engine engine, Agent owner, AgentList population) {
			super(engine, owner, population);
		}

		@Override
		public void onStartup() {
			Random random = getEngine().getDefaultRandomGenerator();
			// Demand falls by 8 per unit of price from 100, plus a standard normal draw scaled by
			// 5, and is floored at 0; at price 6 its mean is 52.
			double demand = Math.max(0, 100 - 8 * price + 5 * random.nextGaussian());
			// Sales are capped at 25 per staff member, so 2 staff sell at most 50; at price 6 the
			// profit is then 50 * 6 - 40 * 2 = 220.
			sold = Math.min(demand, 25 * staff);
			profit = sold * price - 40 * staff;
		}
	}

	public static void main(String[] args) {
		Engine engine = new Engine();
		MonteCarloExperiment monteCarlo = new MonteCarloExperiment(engine, null, null) {
			@Override
			public double expression(Agent root) {
				return ((Shop) root).profit;
			}
		};
		monteCarlo.agentType = Shop.class;
		// The margin of error must come within 1% of the mean, checked only from the fifth
		// replication on.
		monteCarlo.acceptablePercentError = 0.01;
		monteCarlo.minReps = 5;
		monteCarlo.maximumReps = 200;
		engine.start(monteCarlo);
		// The bound data sets gain a point per replication, so the last index holds the interval
		// after the latest one.
		int last = monteCarlo.upperBoundData.size() - 1;
		traceln(String.format("Monte Carlo: %d replications, mean profit %.2f, %.0f%% interval %.2f to %.2f",
				monteCarlo.resultsCollection.count(), monteCarlo.resultsCollection.mean(),
				monteCarlo.confidenceLevel * 100, monteCarlo.lowerBoundData.getY(last),
				monteCarlo.upperBoundData.getY(last)));

		OptimizationExperiment optimization = new OptimizationExperiment(engine, null, null) {
			@Override
			public double expression(Agent root) {
				// Negated because the algorithm minimises, so the lowest fitness is the highest
				// profit.
				return -((Shop) root).profit;
			}
		};
		optimization.standAloneAgent = Shop.class;
		// Price takes 4 to 9 in steps of 0.5, 11 values; the last argument, the fixed value, is
		// read only for type "fixed".
		optimization.parameterList.add(new ParameterRange("price", "range", 4, 9, 0.5, 0));
		optimization.parameterList.add(new ParameterRange("staff", "range", 1, 4, 1, 0));
		// Checked on the genes before a chromosome runs: price 7 with staff 3 gives 21 and breaks
		// it.
		optimization.constraints.add(new Constraint(1, true, "price * staff", "<=", 20));
		optimization.requirements.add(new Requirement(1, true, "sold", ">=", 40));
		optimization.minReps = 10;
		optimization.maxReps = 20;
		engine.start(optimization);
		Chromosome best = optimization.best;
		// The fixed fitness is the negated profit, so negating it again prints the profit.
		traceln(String.format("Optimisation: price %.1f, staff %.0f, fixed fitness %.2f (profit %.2f), bounds %.2f to %.2f,"
				+ " constraints feasible %b, requirements feasible %b", best.getTheChromosome().get(0),
				best.getTheChromosome().get(1), best.getFixedFitnessValue(), -best.getFixedFitnessValue(),
				best.getLowerBound(), best.getUpperBound(), best.isConstraintsFeasible(), best.isRequirementsFeasible()));
	}
}
