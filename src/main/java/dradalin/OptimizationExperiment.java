package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentList;
import com.anylogic.engine.Engine;
import com.anylogic.engine.TableFunction;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.analysis.DataSet;
import com.anylogic.engine.analysis.Plot;
import com.anylogic.engine.analysis.StatisticsDiscrete;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Experiment agent of the genetic algorithm. A model subclasses it, overrides expression, the
 * value to minimise (a model that seeks a maximum returns the negative), and the hooks it needs,
 * and sets the parameters below before the agent starts.
 */
public class OptimizationExperiment extends Agent {

	/**
	 * Chromosomes whose constraints and requirements both hold come first, then the lower fitness.
	 */
	static final Comparator<Chromosome> RANKING = Comparator
			.comparing((Chromosome c) -> !(c.isConstraintsFeasible() && c.isRequirementsFeasible()))
			.thenComparingDouble(Chromosome::getFitnessValue);

	public Class standAloneAgent;
	// The genes of a chromosome line up with this list
	public ArrayList<ParameterRange> parameterList = new ArrayList<>();
	public ArrayList<Constraint> constraints = new ArrayList<>();
	public ArrayList<Requirement> requirements = new ArrayList<>();
	public int numberOfChromosomes = 10;
	public int generationCount = 10;
	public int maxReps = 10;
	public int minReps = 2;
	public double confLevel = 0.95;
	// The margin of error as a ratio of the mean, e.g. 0.05
	public double tolerance = 0.05;
	public double startTime = 0;
	public double stopTime = 100;
	// "stop at time" or "stop at date"
	public String stopType = "stop at time";
	public TimeUnits timeUnits = SECOND;
	public Date startDate;
	public Date stopDate;

	public ArrayList<Chromosome> currentChromosomesCopy = new ArrayList<>();
	public ArrayList<Chromosome> parentsChromosomePool = new ArrayList<>();
	public ArrayList<Integer> currentNumGenerations = new ArrayList<>();
	public ArrayList<Integer> finishedRuns = new ArrayList<>();
	public StatisticsDiscrete percentageChange = new StatisticsDiscrete();
	public DataSet percentageChangeDS = new DataSet();
	public DataSet bestFitnessValueDS = new DataSet();
	public Plot barcode = new Plot();
	public ShapeProgressBar progressBar = new ShapeProgressBar();
	// The best chromosome so far
	public Chromosome best;

	public TableFunction findTvalueconfLevel80 = MonteCarloExperiment.tTable(0.8);
	public TableFunction findTvalueconfLevel90 = MonteCarloExperiment.tTable(0.9);
	public TableFunction findTvalueconfLevel95 = MonteCarloExperiment.tTable(0.95);
	public TableFunction findTvalueconfLevel98 = MonteCarloExperiment.tTable(0.98);
	public TableFunction findTvalueconfLevel99 = MonteCarloExperiment.tTable(0.99);
	public TableFunction findZvalue = MonteCarloExperiment.zTable();

	public OptimizationExperiment(Engine engine, Agent owner, AgentList population) {
		super(engine, owner, population);
	}

	/**
	 * Runs the generations: each chromosome is checked against the constraints and evaluated
	 * through CustomOptExperiment, then the ranked generation gives the parents of the next one.
	 */
	@Override
	public void onStartup() {
		progressBar.setRange(0, numberOfChromosomes * generationCount * maxReps);
		CustomMCoptExperiment checks = new CustomMCoptExperiment(getExperiment());
		for (int generation = 0; generation < generationCount; generation++) {
			currentChromosomesCopy.clear();
			for (int n = 0; n < numberOfChromosomes; n++) {
				ArrayList<Double> genes = generation == 0 ? newGenes() : childGenes();
				new CustomOptExperiment(getExperiment()).startRun(standAloneAgent, this, uniform_discr(1, 100000),
						parameterList, numberOfChromosomes, currentChromosomesCopy, parentsChromosomePool,
						currentNumGenerations, generationCount, maxReps, percentageChange, tolerance, minReps, confLevel,
						percentageChangeDS, bestFitnessValueDS, stopTime, startTime, stopType, timeUnits, startDate,
						stopDate, false, barcode, progressBar, finishedRuns, genes, constraintsHold(checks, genes),
						requirements);
			}
			ArrayList<Chromosome> ranked = new ArrayList<>(currentChromosomesCopy);
			ranked.sort(RANKING);
			Chromosome previous = best;
			if (best == null || RANKING.compare(ranked.get(0), best) < 0) {
				best = ranked.get(0);
			}
			bestFitnessValueDS.add(generation, best.getFitnessValue());
			if (previous != null) {
				double change = Utilities.zidz(best.getFitnessValue() - previous.getFitnessValue(),
						previous.getFitnessValue());
				percentageChange.add(change);
				percentageChangeDS.add(generation, change);
			}
			parentsChromosomePool.clear();
			parentsChromosomePool.addAll(ranked.subList(0, Math.min(ranked.size(), Math.max(2, ranked.size() / 2))));
			currentNumGenerations.add(1);
			barcode.updateData();
		}
	}

	private double newGene(ParameterRange range) {
		if ("fixed".equals(range.getPtype())) {
			return range.getFixedValue();
		}
		long steps = Math.round((range.getMaxValue() - range.getMinValue()) / range.getStep());
		return range.getMinValue() + range.getStep() * uniform_discr(0, (int) steps);
	}

	private ArrayList<Double> newGenes() {
		ArrayList<Double> genes = new ArrayList<>();
		for (ParameterRange range : parameterList) {
			genes.add(newGene(range));
		}
		return genes;
	}

	/**
	 * Each gene comes from one of two parents of the pool, or is drawn anew with a chance of one in
	 * the number of genes.
	 */
	private ArrayList<Double> childGenes() {
		Chromosome mother = parentsChromosomePool.get(uniform_discr(0, parentsChromosomePool.size() - 1));
		Chromosome father = parentsChromosomePool.get(uniform_discr(0, parentsChromosomePool.size() - 1));
		ArrayList<Double> genes = new ArrayList<>();
		for (int i = 0; i < parameterList.size(); i++) {
			if (uniform_discr(1, parameterList.size()) == 1) {
				genes.add(newGene(parameterList.get(i)));
			} else {
				genes.add((uniform_discr(0, 1) == 0 ? mother : father).getTheChromosome().get(i));
			}
		}
		return genes;
	}

	/**
	 * Whether all enabled constraints hold, each name in their expressions standing for the gene of
	 * the parameter of that name.
	 */
	private boolean constraintsHold(CustomMCoptExperiment checks, ArrayList<Double> genes) {
		for (Constraint constraint : constraints) {
			if (constraint.isEnabled()) {
				LinkedHashMap<String, Double> values = new LinkedHashMap<>();
				for (String name : checks.findNamesMethod(constraint.getExpression())) {
					for (int i = 0; i < parameterList.size(); i++) {
						if (parameterList.get(i).getParameterName().equals(name)) {
							values.put(name, genes.get(i));
						}
					}
				}
				double resultant = checks.findResultantMethod(constraint.getExpression(), values);
				if (!checks.new CustomClass(this).compareMethod(resultant, constraint.getBound(), constraint.getType())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The output of one replication, read from its root agent.
	 */
	public double expression(Agent root) {
		return 0;
	}

	public void beforeSimulationRun(Agent root) {
	}

	public void afterSimulationRun(Agent root) {
	}

	public void beforeIteration(Agent root) {
	}

	public void afterIteration(Agent root) {
	}
}
