/*
 * Evaluates one candidate parameter set for an optimization. startRun builds a fresh engine and a
 * root agent by reflection, then repeats replications through CustomMCoptExperiment until one
 * returns true or maxReps is reached. It then runs the root agent itself and stores the mean of
 * the chromosome's results as its fitness. CustomClass wraps the OptimizationExperiment so this
 * loop can reach its random integers, critical-value lookups and experiment. The reflective
 * helpers find constructors and methods at run time and print the checked reflection exceptions
 * instead of throwing them. Hooks on the optimization experiment run in a fixed order:
 * beforeSimulationRun, the replications, the root run, then afterSimulationRun.
 */
package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentConstants;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.Experiment;
import com.anylogic.engine.ExperimentCustom;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.analysis.DataSet;
import com.anylogic.engine.analysis.Plot;
import com.anylogic.engine.analysis.StatisticsDiscrete;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

public class CustomOptExperiment extends ExperimentCustom {

	/**
	 * Starts as an empty array; main replaces it with the real arguments before any instance is
	 * built.
	 */
	@AnyLogicInternalCodegenAPI
	public static String[] COMMAND_LINE_ARGUMENTS_xjal = new String[0];

	public CustomOptExperiment(final Object parentExperiment) {
		super(parentExperiment);
		// Reads the static field, so an instance created from main sees the command line that main
		// stored there.
		setCommandLineArguments_xjal(COMMAND_LINE_ARGUMENTS_xjal);
	}

	public void run() {

	}
	
	@AnyLogicInternalCodegenAPI
	public void setupEngine_xjal(Engine engine){
		// Applies fixed tolerances and solver choices to the given engine; startRun later sets its
		// own time unit on the engine it creates.
		engine.setATOL(1E-5);
		engine.setRTOL(1E-5);
		engine.setTTOL(1E-5);
		engine.setHTOL(1E-3);
		engine.setSolverODE(Engine.SOLVER_ODE_EULER);
		engine.setSolverNAE(Engine.SOLVER_NAE_MODIFIED_NEWTON);
		engine.setSolverDAE(Engine.SOLVER_DAE_RK45_NEWTON);
		engine.setVMethods(427057);
		engine.setTimeUnit(AgentConstants.SECOND);
	}

	/**
	 * Adapter that holds one OptimizationExperiment and forwards to its random generator, its
	 * confidence-level lookup fields and its experiment, so startRun needs only this object.
	 */
	public class CustomClass {
		private OptimizationExperiment mainAgent;
		
		// Constructor
		public CustomClass(OptimizationExperiment mainAgent) {
			this.mainAgent = mainAgent;
		}

		public int uniformDiscreteMethod(int min, int max) {
			return mainAgent.uniform_discr(min, max);
		}

		public double findTvalueconfLevel80Method(double df) {
			return mainAgent.findTvalueconfLevel80.get(df);
		}

		public double findTvalueconfLevel90Method(double df) {
			return mainAgent.findTvalueconfLevel90.get(df);
		}

		public double findTvalueconfLevel95Method(double df) {
			return mainAgent.findTvalueconfLevel95.get(df);
		}

		public double findTvalueconfLevel98Method(double df) {
			return mainAgent.findTvalueconfLevel98.get(df);
		}

		public double findTvalueconfLevel99Method(double df) {
			return mainAgent.findTvalueconfLevel99.get(df);
		}

		public double findZvalueMethod(double df) {
			return mainAgent.findZvalue.get(df);
		}

		public double findTvalue(double conf, double df) {
			double t = 0;

			// Picks the lookup by exact equality with 0.8, 0.9, 0.95, 0.98 or 0.99, and any other
			// confidence level leaves t at 0. For example, conf 0.95 with df 12 returns the 95%
			// lookup's value at 12.
			if (conf == 0.8)
				t = findTvalueconfLevel80Method(df);
			else if (conf == 0.9)
				t = findTvalueconfLevel90Method(df);
			else if (conf == 0.95)
				t = findTvalueconfLevel95Method(df);
			else if (conf == 0.98)
				t = findTvalueconfLevel98Method(df);
			else if (conf == 0.99)
				t = findTvalueconfLevel99Method(df);
			return t;
		}
		
		public Experiment getExperimentMethod() {
			return mainAgent.getExperiment();
		}
		
	}

	/**
	 * Creates an instance of a class with the specified constructor arguments
	 * 
	 * @param clazz The class to create an instance of
	 * @param args  The constructor arguments
	 * @return An instance of the class, or null if creation failed
	 */
	public static <T> T createInstanceWithArgs(Class<T> clazz, Object... args) {
		T instance = null;
		try {
			// Takes the first public constructor, in the unspecified order getConstructors gives,
			// whose parameter count equals args.length and whose parameters accept every non-null
			// argument. A null argument matches any parameter type. A primitive parameter never
			// matches a non-null argument, because arguments arrive boxed and int.class is not
			// assignable from Integer.class.
			Constructor<?>[] constructors = clazz.getConstructors();
			for (Constructor<?> constructor : constructors) {
				Class<?>[] parameterTypes = constructor.getParameterTypes();
				if (parameterTypes.length == args.length) {
					boolean match = true;
					for (int i = 0; i < args.length; i++) {
						if (args[i] != null && !parameterTypes[i].isAssignableFrom(args[i].getClass())) {
							match = false;
							break;
						}
					}
					if (match) {
						instance = (T) constructor.newInstance(args);
						break;
					}
				}
			}
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
			// A construction failure is printed and instance stays null, so callers get null
			// instead of an exception.
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Invokes the specified method on the specified instance
	 * 
	 * @param instance   The instance on which to invoke the method
	 * @param methodName The name of the method to invoke
	 */
	public static void invokeMethod(Object instance, String methodName) {
		try {
			// getMethod finds only public methods with no parameters, inherited ones included. A
			// missing method or one that throws is printed and otherwise ignored.
			Method method = instance.getClass().getMethod(methodName);
			method.invoke(instance);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	public static void invokeMethodWithArgs(Object instance, String methodName, Class<?> argType, Object argValue) {
		try {
			// the last declared method of the superclass with this name wins
			Method[] methods = instance.getClass().getSuperclass().getDeclaredMethods();
			Method method = null;
			for (int k = 0; k < methods.length; k++) {
				if (methods[k].getName().equals(methodName))
					method = methods[k];
			}
			
			// Only when the superclass declares no method of that name does it fall back to a
			// public lookup by name and argType, which also searches that superclass's ancestors.
			if (method == null)
				method = instance.getClass().getSuperclass().getMethod(methodName, argType);
			
			// argValue must fit the chosen method's single parameter, and any failure of the call
			// is printed, not rethrown.
			method.invoke(instance, argValue);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void startRun(final Class standAloneAgent, final OptimizationExperiment mce, int seed,
			final ArrayList<ParameterRange> parameterList, final int numberOfChromosomes,
			final ArrayList<Chromosome> currentChromosomesCopy, final ArrayList<Chromosome> parentsChromosomePool,
			final ArrayList<Integer> currentNumGenerations, final int generationCount, final int maxReps,
			final StatisticsDiscrete percentageChange, final double tolerance, final int minReps,
			final double confLevel, final DataSet percentageChangeDS, final DataSet bestFitnessValueDS,
			final double stopTime, final double startTime, final String stopType, final TimeUnits timeUnits,
			final Date startDate, final Date stopDate, final boolean multiobjective, final Plot barcode, // 2d plot
			final ShapeProgressBar progressBar, final ArrayList<Integer> finishedRuns,
			final ArrayList<Double> parametersValues, final boolean objective,
			final ArrayList<Requirement> requirements) {
		
		// Each call builds its own engine, so its seed and time settings apply to this candidate
		// alone.
		Engine engine = createEngine();

		engine.setTimeUnit(timeUnits);
		engine.getDefaultRandomGenerator().setSeed(seed);
		engine.setStartTime(startTime);
		engine.setStartDate(startDate);
		// Only the exact strings "stop at time" and "stop at date" set a stop; any other stopType
		// sets neither here.
		if (stopType.equals("stop at time"))
			engine.setStopTime(stopTime);
		else if (stopType.equals("stop at date"))
			engine.setStopDate(stopDate);

		// Asks for a three-parameter constructor taking the engine and two nulls, which match any
		// parameter types.
		Object root = CustomOptExperiment.createInstanceWithArgs(standAloneAgent, engine, null, null);
		// The before hook receives the root agent before its parameters are reset to their
		// defaults below.
		CustomOptExperiment.invokeMethodWithArgs(mce, "beforeSimulationRun", Agent.class, root);

		CustomClass customClassInstance = new CustomClass(mce);

		CustomOptExperiment.invokeMethod(root, "setParametersToDefaultValues");

		double tValue = 0;
		// The chromosome carries this candidate's parameter values and starts with zero fitness.
		// The loop below adds one empty collection per requirement, in the order of requirements.
		Chromosome c = new Chromosome(parametersValues, 0.0, 0.0, new StatisticsDiscrete(), objective,
				new ArrayList<>(), true, 0.0, 0.0);			
		
		for (int i=0; i<requirements.size(); i++) {
			StatisticsDiscrete resultsCollection = new StatisticsDiscrete();
			c.getRequirementsCollectionsfromMC().add(resultsCollection);
		}

		for (int k = 0; k < maxReps; k++) {
			// The critical value depends on how many results are gathered so far. None gives 0,
			// more than 100 uses the z lookup with the confidence level, and otherwise the t
			// lookup for that level uses the count as degrees of freedom. For example, 8 results
			// at 0.9 use the 90% t lookup at 8.
			if (c.getResultsCollectionFromMC().count() == 0)
				tValue = 0;
			else if (c.getResultsCollectionFromMC().count() > 100)
				tValue = customClassInstance.findZvalueMethod(confLevel);
			else
				tValue = customClassInstance.findTvalue(confLevel, c.getResultsCollectionFromMC().count());
			// Each replication gets a new CustomMCoptExperiment, a random seed between 1 and
			// 100000 and the same chromosome c. A true return ends the loop before maxReps.
			CustomMCoptExperiment e = new CustomMCoptExperiment(customClassInstance.getExperimentMethod());
			boolean stopIterations = e.startMCrun(standAloneAgent, customClassInstance.uniformDiscreteMethod(1, 100000),
					percentageChange, tValue, tolerance, minReps, mce, timeUnits, stopType, startTime, stopTime,
					startDate, stopDate, c, parameterList, progressBar, finishedRuns, maxReps, requirements);
			if (stopIterations)
				break;
		}
		
		// After the replications, the root agent built above runs once on this call's engine.
		engine.start((Agent) root);
		engine.runFast();
		engine.stop();

		// The list holds the same object that then receives both values; fitness and fixed fitness
		// each take the mean of the results collection.
		currentChromosomesCopy.add(c);
		c.setFitnessValue(c.getResultsCollectionFromMC().mean());
		c.setFixedFitnessValue(c.getResultsCollectionFromMC().mean());
		// The after hook runs last, once the root run has stopped.
		CustomOptExperiment.invokeMethodWithArgs(mce, "afterSimulationRun", Agent.class, root);

	}
	
	/**
	 * Entry point of CustomExperiment.
	 */
	@AnyLogicInternalCodegenAPI
	public static void main(final String[] args) {
		// Stored before construction because the constructor copies this static field into the
		// experiment.
		COMMAND_LINE_ARGUMENTS_xjal = args;
		Utilities.prepareBeforeExperimentStart_xjal(CustomOptExperiment.class);
		CustomOptExperiment ex = new CustomOptExperiment(null);
		ex.setCommandLineArguments_xjal(args);
		ex.run();
	}
	
}
