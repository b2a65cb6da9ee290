/*
 * Unit-checks the expression helpers of CustomMCoptExperiment that the optimisation uses for its
 * constraints: finding the names in an equation, evaluating it with given values, and comparing a
 * result with a bound by type.
 */
package dradalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.anylogic.engine.Engine;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class ExpressionHelpersTest {

	private final CustomMCoptExperiment experiment = new CustomMCoptExperiment(null);

	@Test
	void namesAreFoundAndTheEquationIsEvaluatedWithTheirValues() {
		// Names come back in order of appearance, and the number 3 is not taken as a name.
		assertEquals(Arrays.asList("a1", "b"), experiment.findNamesMethod("a1*b + 3"));
		LinkedHashMap<String, Double> values = new LinkedHashMap<>();
		values.put("a1", 2.0);
		values.put("b", 4.5);
		// 2 * 4.5 + 3 = 12.
		assertEquals(12.0, experiment.findResultantMethod("a1*b + 3", values));
	}

	@Test
	void resultantsAreComparedToTheBoundByType() {
		// CustomClass is an inner class, so it is created through the experiment instance.
		CustomMCoptExperiment.CustomClass compare = experiment.new CustomClass(
				new OptimizationExperiment(new Engine(), null, null));
		assertTrue(compare.compareMethod(2, 2, "="));
		assertFalse(compare.compareMethod(2.5, 2, "="));
		assertTrue(compare.compareMethod(2, 2, "<="));
		assertFalse(compare.compareMethod(3, 2, "<="));
		assertTrue(compare.compareMethod(2, 2, ">="));
		assertFalse(compare.compareMethod(1, 2, ">="));
		// Only =, <= and >= are accepted; any other type throws with this message.
		RuntimeException e = assertThrows(RuntimeException.class, () -> compare.compareMethod(1, 2, "<"));
		assertEquals("incorrect constraint type", e.getMessage());
	}
}
