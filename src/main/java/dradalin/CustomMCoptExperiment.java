package dradalin;

import com.anylogic.engine.Agent;
import com.anylogic.engine.AgentConstants;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.Engine;
import com.anylogic.engine.ExperimentCustom;
import com.anylogic.engine.TimeUnits;
import com.anylogic.engine.Utilities;
import com.anylogic.engine.analysis.StatisticsDiscrete;
import com.anylogic.engine.presentation.ShapeProgressBar;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Functions;

// Custom Experiment class.
// Here the relevant methods for the Monte Carlo Simulation to run during the GA experiment are implemented
// It also includes the constraint-related methods (constraint evaluation and comparison of their resultant
// to their bound)
public class CustomMCoptExperiment  extends ExperimentCustom {
    @AnyLogicInternalCodegenAPI
    public static String[] COMMAND_LINE_ARGUMENTS_xjal = new String[0];

    public CustomMCoptExperiment(Object mainAgent) {
        super(mainAgent);
        setCommandLineArguments_xjal(COMMAND_LINE_ARGUMENTS_xjal);
    }

    // This class allows us to collect the Parameter-class Field of Parameter-type Variables
    public class ParameterUtils {
        /**
         * Returns null when the agent's own class declares no such field; inherited fields are not
         * searched.
         */
        public static Field getParameterField(Agent agent, String parameterName) {
            try {
                Field field = agent.getClass().getDeclaredField(parameterName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // This class allows us to retrieve varibles' values
    public static class VariableUtils {
        /**
         * Returns null when the field is not declared on the agent's own class or cannot be read.
         */
        public static Object getVariableValue(Agent agent, String variableName) {
            try {
                Field field = agent.getClass().getDeclaredField(variableName);
                field.setAccessible(true);
                return field.get(agent);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // The following is used to extract the names of required parameters and variables from the given
    // equation, i.e the equation of a constraint or the "f(x)" expression
    // The elements of the output list are the parameters'/variables' names. 
    
    public ArrayList<String> findNamesMethod(String equation) {
        // Each match starts with a letter, so bare numbers are skipped, and exp4j's built-in
        // functions are not names: "sqrt(a1)*b + 3" gives ["a1", "b"]. A repeated name is listed again.
        ArrayList<String> result = new ArrayList<>();
        Pattern pattern = Pattern.compile("[a-zA-Z]+\\d*[a-zA-Z\\d]*");
        Matcher matcher = pattern.matcher(equation);
        while (matcher.find()) {
            if (Functions.getBuiltinFunction(matcher.group()) == null)
                result.add(matcher.group());
        }
        return result;
    }

    // The following is used to evaluate an equation once all required parameters' values have been found and the equation itself has been extracted
    public double findResultantMethod(String equation , LinkedHashMap<String , Double> requiredParamsValues) {
        // exp4j needs every variable declared before build() and given a value before evaluate().
        ExpressionBuilder expressionB = new ExpressionBuilder(equation);
        for (String key : requiredParamsValues.keySet())
            expressionB = expressionB.variable(key);
        Expression expression = expressionB.build();
        for (String key : requiredParamsValues.keySet())
            expression.setVariable(key , requiredParamsValues.get(key));
        return expression.evaluate();
    }


    // The following is used to compare the resultant of the constraint function to its given bound,
    // and evaluate the feasibility of the constraint (i.e. whether the constraint was satisfied)
    public class CustomClass {

        OptimizationExperiment mainAgent;
        public CustomClass(OptimizationExperiment mainAgent) {
            this.mainAgent = mainAgent;
        }
        /**
         * "=" means exact double equality. An unknown type is reported through mainAgent.error and
         * gives false.
         */
        public boolean compareMethod(double resultant , double bound , String type) {
            boolean result = false;
            if (type.equals("=")) {
                if (resultant == bound)
                    result = true;
            } else if (type.equals("<=")) {
                if (resultant <= bound)
                    result = true;
            } else if (type.equals(">=")) {
                if (resultant >= bound)
                    result = true;
            } else
                mainAgent.error("incorrect constraint type");
            return result;
        }

    }





	/**
	 * Only the superclass of the instance's runtime class is scanned, by name alone; the last
	 * match wins. Returns 0.0 when lookup or invocation fails.
	 */
	public static double invokeMethodSCDoubleWithArgs(Object instance, String methodName, Class<?> argType, Object argValue) {
        double result = 0.0;
        try {
            Method[] methods = instance.getClass().getSuperclass().getDeclaredMethods();
            Method method = null;
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName)) {
                    method = methods[i];
                }
            }
            if (method == null) {
                method = instance.getClass().getSuperclass().getMethod(methodName, argType);
            }
            result = (double) method.invoke(instance, argValue);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }
	
	/**
	 * Uses the first public constructor with the same argument count whose parameters accept the
	 * non-null arguments. Null arguments match any type, and primitive parameters never match
	 * boxed arguments. Returns null if none fits.
	 */
	public static <T> T createInstanceWithArgs(Class<T> clazz, Object... args) {
        T instance = null;
        try {
            // Get all constructors
            Constructor<?>[] constructors = clazz.getConstructors();
            for (Constructor<?> constructor : constructors) {
                // Check if the constructor has the correct number of parameters
                Class<?>[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes.length == args.length) {
                    // Check if the arguments match the constructor's parameter types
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
            e.printStackTrace();
        }
        return instance;
    }

    public static void invokeMethod(Object instance, String methodName) {
        try {
            // Get the method object by its name
            Method method = instance.getClass().getMethod(methodName);
            
            // Invoke the method on the object
            method.invoke(instance);
            
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as invokeMethodSCDoubleWithArgs. On failure, only the stack trace is printed.
     */
    public static void invokeMethodWithArgs(Object instance, String methodName, Class<?> argType, Object argValue) {
        try {
            // Get the method object by its name and parameter type
        	Method[] methods = instance.getClass().getSuperclass().getDeclaredMethods();
			Method method = null;
			for(int i = 0; i < methods.length;i++) {
				if(methods[i].getName().equals(methodName)) {
					method = methods[i];
				}
			}
			if(method == null) {
				method = instance.getClass().getSuperclass().getMethod(methodName, argType);
			}
            
            // Invoke the method on the object with the given argument
            method.invoke(instance, argValue);
            
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    
    // Method that runs the Monte Carlo simulation
    // (calling above methods)
    public boolean startMCrun(Class agentType, int seed, StatisticsDiscrete resultsCollection,
                           double confCoeff, double acceptablePercentError, int minReps,
                           OptimizationExperiment mce, TimeUnits modelUnits, String stopOption,
                           double startTime, double stopTime, Date startDate, Date stopDate, Chromosome c,
                           ArrayList<ParameterRange> parametersRanges, ShapeProgressBar progressBar,
                           ArrayList<Integer> finishedRuns, int maximumReps, ArrayList<Requirement> requirements) {

    	Engine engine = createEngine();
    	engine.setTimeUnit(modelUnits);
    	// Seeding happens before the root agent exists, so each replication is reproducible from
    	// its seed.
    	engine.getDefaultRandomGenerator().setSeed(seed);
    	engine.setStartTime(startTime);
    	engine.setStartDate(startDate);
    	// Any other stopOption sets no stop time or date.
    	if (stopOption.equals("stop at time"))
            engine.setStopTime(stopTime);
        else if (stopOption.equals("stop at date"))
            engine.setStopDate(stopDate);

    	Object root = createInstanceWithArgs(agentType, engine, null, null);
    	// Execute sequentially methods required to run the custom root agent used in the simulation
    	
    	invokeMethod(root , "setParametersToDefaultValues");
    	invokeMethodWithArgs(mce , "beforeIteration" , Agent.class , root);
    	   
        // Gene i goes to parametersRanges.get(i). An int gene is truncated (2.7 becomes 2), and a
        // boolean is true only for exactly 1.0.
        for (int i = 0; i < parametersRanges.size(); i++) {
            String paramName = parametersRanges.get(i).getParameterName();
            try {
                Field field = ParameterUtils.getParameterField((Agent) root, paramName);
                if (field != null) {
                    Class<?> type = field.getType();
                    if (type == int.class || type == Integer.class)
                        field.setInt((Agent)root , (int)c.getTheChromosome().get(i).doubleValue());
                    else if (type == double.class || type == Double.class)
                        field.setDouble((Agent)root , c.getTheChromosome().get(i));
                    else if (type == boolean.class || type == Boolean.class) {
                        boolean value = false;
                        if(c.getTheChromosome().get(i) == 1.0)
                            value = true;
                        field.setBoolean((Agent)root , value);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        engine.start((Agent)root);
        
        engine.runFast();
        engine.stop();
 
        // Read after engine.stop(), so it sees the model's final state.
        double expression = invokeMethodSCDoubleWithArgs(mce, "expression", Agent.class, root);
        c.getResultsCollectionFromMC().add(expression);
        
        //Evaluates each enabled requirement by extracting the required variables and the equation,
        // and adds its resultant to the corresponding requirements collection

        for (int i = 0; i < requirements.size(); i++) {
            Requirement requirement = requirements.get(i);
            if (requirement.isEnabled()) {
                ArrayList<String> names = findNamesMethod(requirement.getExpression());
                LinkedHashMap<String , Double> constraintParamsValues = new LinkedHashMap<>();
                for (String name : names) {
                    // it is important that the names match the ones which are used during 
                    // the optimization experiment
                    Object value = VariableUtils.getVariableValue((Agent)root, name);
                    // Each named field must hold a Double.
                    double variableValue = (double)value;
                    constraintParamsValues.put(name , variableValue);
                }
                double resultant = findResultantMethod(requirement.getExpression()  , constraintParamsValues);
                c.getRequirementsCollectionsfromMC().get(i).add(resultant);
            }
        }

        boolean stop = false;

        double average = 0.0;
        double std = 0.0;
        double marginOfError = 0.0;
        double percentOfMean = 0.0;

        int iterations = c.getResultsCollectionFromMC().count();

        // The deviation needs at least two samples. For example, confCoeff 1.96, std 2 and 16 runs
        // give a margin of 1.96*2/4 = 0.98. With a mean of 49 that is 0.02, so the runs stop when
        // acceptablePercentError is at least 0.02. The margin is taken against the mean's size, so a
        // negative mean stops alike, and a zero mean with a margin never does.
        if (iterations > 1) {
            if (iterations >= minReps) {
                average = c.getResultsCollectionFromMC().mean();
                std = c.getResultsCollectionFromMC().deviation();
                marginOfError = confCoeff * (std / Math.sqrt(iterations));
                percentOfMean = marginOfError == 0 ? 0 : marginOfError / Math.abs(average);

                if (percentOfMean <= acceptablePercentError)
                    stop = true;
            }
        }

        // Both bounds stay 0 while the interval has not been computed.
        double lowerBound = average - marginOfError , upperBound = average + marginOfError;
        
        CustomClass customClassInstance = new CustomClass(mce);
        
        //if stopped early, shrink the progress bar range by the replications no longer needed
        if (stop) { 
            // For example, maximumReps 100 and a stop after 30 runs remove 70 from the bar's
            // maximum.
            int iterationsNotNeeded = maximumReps - c.getResultsCollectionFromMC().count();

            progressBar.setRange(0 , progressBar.getMax() - iterationsNotNeeded);
        }

        // Finishing is decided once per chromosome. finishedRuns gets one entry per replication it
        // used.
        if (stop || c.getResultsCollectionFromMC().count() == maximumReps) {
            for (int i = 0; i < c.getResultsCollectionFromMC().count(); i++) 
                finishedRuns.add(1);
            boolean requirementsFeasible = true;
            
            //for each requirement its mean value is gathered and compared
            //to the bound through the compareMethod
            for (int i = 0; i < requirements.size(); i++) {
                Requirement requirement = requirements.get(i);
                if (requirement.isEnabled()) {
                    double resultantMean = (c.getRequirementsCollectionsfromMC().get(i)).mean();
                    if (!customClassInstance.compareMethod(resultantMean, requirement.getBound() , requirement.getType())) {
                        requirementsFeasible = false;
                        break;
                    }
                }
            }
            c.setRequirementsFeasible(requirementsFeasible);
            c.setLowerBound(lowerBound);
            c.setUpperBound(upperBound);
        }
        // Called after every replication, whether or not the chromosome has finished.
        invokeMethodWithArgs(mce , "afterIteration" , Agent.class , root);
        return stop;
    }
    
    @AnyLogicInternalCodegenAPI
    @Override
    public void setupEngine_xjal(final Engine engine) {
        engine.setATOL(1E-5);
        engine.setRTOL(1E-5);
        engine.setTTOL(1E-5);
        engine.setHTOL(0.001);
        engine.setSolverODE(Engine.SOLVER_ODE_EULER);
        engine.setSolverNAE(Engine.SOLVER_NAE_MODIFIED_NEWTON);
        engine.setSolverDAE(Engine.SOLVER_DAE_RK45_NEWTON);
        engine.setVMethods(427057);
        engine.setTimeUnit(AgentConstants.SECOND);
    }

    @Override
    public void run() {
        
    }

    
    @AnyLogicInternalCodegenAPI
    public static void main(String[] args){
        CustomMCoptExperiment.COMMAND_LINE_ARGUMENTS_xjal = args;
        Utilities.prepareBeforeExperimentStart_xjal(CustomMCoptExperiment.class);
        CustomMCoptExperiment ex = new CustomMCoptExperiment(null);
        ex.setCommandLineArguments_xjal(args);
        ex.run();
    }
}
