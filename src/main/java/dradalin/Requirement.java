package dradalin;

// Class concerning the set requirements: like a constraint, but checked on the mean of an output
// of the Monte Carlo replications
public class Requirement extends Constraint {

	protected Requirement(double id, boolean enabled, String expression, String type, double bound) {
		super(id, enabled, expression, type, bound);
	}
}
