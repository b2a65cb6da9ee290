package dradalin;

import com.anylogic.engine.analysis.StatisticsDiscrete;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

// The chromosome object created during the GA experiment.
// It contains the chromosome values (design variables),
// results collection, etc.
@Data
@ToString
@AllArgsConstructor(access = AccessLevel.PROTECTED)
public class Chromosome implements Serializable {
    /**
     * Field order is the argument order of the protected all-args constructor. Values in
     * theChromosome line up by index with the parameter ranges that startMCrun writes into the
     * model.
     */
    private ArrayList<Double> theChromosome;
    private double fitnessValue;
    private double fixedFitnessValue;
    private StatisticsDiscrete resultsCollectionFromMC;
    private boolean constraintsFeasible;
    private ArrayList<StatisticsDiscrete> requirementsCollectionsfromMC;
    private boolean requirementsFeasible;
    private double lowerBound;
    private double upperBound;
}
