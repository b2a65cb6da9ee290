// Stand-in of the simulation engine's DatabaseCustomType: a custom column type of the model database.
package com.anylogic.engine.database;

public class DatabaseCustomType {
}
