/*
 * Database hooks that declare no custom types and move no table data. The startup import opens a
 * descriptor registry and closes it straight away, and the finish export does nothing.
 */
package dradalin;

import com.anylogic.engine.AnyLogicInternalAPI;
import com.anylogic.engine.AnyLogicInternalCodegenAPI;
import com.anylogic.engine.database.DBInfo;
import com.anylogic.engine.database.DatabaseCustomType;
import com.anylogic.engine.database.DatabaseDescriptorRegistry;
import com.anylogic.engine.database.TableDataExporter;
import com.anylogic.engine.database.TableDataImporter;

import java.sql.Connection;

@AnyLogicInternalCodegenAPI
public class DBDescriptor implements DBInfo, TableDataImporter, TableDataExporter {

	@AnyLogicInternalCodegenAPI
	public DBDescriptor() {
	}

	public DatabaseCustomType[] getCustomTypes() {
		return new DatabaseCustomType[0];
	}

	@AnyLogicInternalAPI
	public void importTableDataOnStartup(Connection internalDatabaseConnection) throws Exception {
		// The try-with-resources block is empty, so the registry is closed as soon as it is
		// opened.
		try (DatabaseDescriptorRegistry r = new DatabaseDescriptorRegistry()) {
		}
	}

	@AnyLogicInternalAPI
	public void exportTableDataOnFinish(Connection internalDatabaseConnection) throws Exception {
	}

}
