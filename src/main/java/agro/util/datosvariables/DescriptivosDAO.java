package agro.util.datosvariables;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;

/**
 * TODO(esqueleto): cliente iBATIS de los descriptivos de datos variables.
 */
public class DescriptivosDAO {

	public static SqlMapClient getSqlMap() throws IOException {
		return null;
	}
}
