// Stand-in of the simulation engine's IElementDescriptor: describes a model element.
package com.anylogic.engine.elements;

public interface IElementDescriptor {
}
