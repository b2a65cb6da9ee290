// Stand-in of the simulation engine's TableDataExporter: a database hook of a model, with no members called.
package com.anylogic.engine.database;

public interface TableDataExporter {
}
