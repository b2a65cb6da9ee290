/*
 * Serializable record of a named parameter's type, bounds, step and fixed value. Lombok @Data
 * generates getters, setters, equals, hashCode and toString from these six fields.
 */
package dradalin;

import java.io.Serializable;

import lombok.Data;

@Data
public class ParameterRange implements Serializable {
	private String parameterName;
	private String ptype;
	private double minValue;
	private double maxValue;
	private double step;
	private double fixedValue;

	/**
	 * Protected, so only this package and subclasses can create instances; Lombok adds no
	 * constructor because one is declared here.
	 */
	protected ParameterRange(String parameterName, String ptype, double minValue, double maxValue, double step,
			double fixedValue) {
		this.parameterName = parameterName;
		this.ptype = ptype;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
		this.fixedValue = fixedValue;
	}

}
