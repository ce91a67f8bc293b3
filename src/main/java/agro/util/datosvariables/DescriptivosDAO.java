package agro.util.datosvariables;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.IOException;
import java.io.Reader;

/**
 * Cliente iBATIS de las sentencias "dv" de los datos variables; la conexión toma los valores de
 * las propiedades de DescripcionTrabajo de este paquete.
 */
public class DescriptivosDAO {

	/**
	 * Variable donde se mantiene la conexion a la BBDD
	 */
	private static SqlMapClient sqlMap = null;

	/**
	 * Crea la conexion si no existe
	 * @return SqlMapClient que contiene la conexion con la BBDD
	 * @throws IOException si no se puede leer la configuración
	 */
	public static SqlMapClient getSqlMap() throws IOException {
		// Se crea en la primera llamada y se reutiliza; si falla, sqlMap sigue a null y la
		// siguiente llamada lo vuelve a intentar.
		if (sqlMap == null) {
			String resource = "agro/util/datosvariables/SqlMapConfig.xml";
			Reader reader = Resources.getResourceAsReader(resource);
			sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader, DescripcionTrabajo.getPropiedades());
		}
		return sqlMap;
	}
}
