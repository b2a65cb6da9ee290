/*
 * Holds one constraint's settings (id, enabled flag, expression text, comparison type, numeric
 * bound); Lombok generates its accessors, equality, toString and a protected all-arguments
 * constructor.
 */
package dradalin;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

// Class concerning the set constraints 
@Data
@ToString
@AllArgsConstructor(access = AccessLevel.PROTECTED)
public class Constraint implements Serializable {
    private double id;
    private boolean enabled;
    private String expression;
    private String type;
    private double bound;
}
