package agro.util.modulo.dao;

import agro.util.modulo.FactoresModulo;
import agro.util.modulo.FilasModulo;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;

/**
 * Static access to the "Modulo" statements through its own SqlMapClient, built from a separate
 * config rather than shared with FirmaDao.
 */
public class ModuloDao {
  
  /**
   * Variable donde se mantiene la conexion a la BBDD
   */ 
  private static SqlMapClient sqlMap = null;

  /**
   * Crea la conexion si no existe
   * @return SqlMapClient que contiene la conexion con la BBDD
   * @throws Exception
   */
  protected static SqlMapClient getSqlMap() throws Exception {
    // Built on the first call and reused; if building throws, sqlMap stays null and the next call
    // retries.
    if (sqlMap == null) {
      String resource = "agro/util/modulo/dao/SqlMapConfig.xml";
      Reader reader = Resources.getResourceAsReader(resource);
      sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
    }
    return sqlMap;
  }
  
  /**
   * Metodo que obtiene las filas de un modulo al que le corresponde la línea.
   * @param plan
   * @param linea
   * @param modulo
   * @return Las filas del modulo.
   * @throws Exception
   */
  public static List<FilasModulo> getFilasModulo(Integer plan, Integer linea, String modulo) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("plan", plan);
    pMap.put("linea", linea);
    pMap.put("modulo", modulo);
    // Unlike FirmaDao, an empty result is returned as is, with no exception, so callers must check
    // for missing rows themselves.
    return getSqlMap().queryForList("Modulo.getFilasModulo", pMap);
  }
  
  /**
   * Metodo que obtiene los factores de un modulo al que le corresponde la línea.
   * @param plan
   * @param linea
   * @param modulo
   * @return Los factores del modulo.
   * @throws Exception
   */
  public static List<FactoresModulo> getFactoresModulo(Integer plan, Integer linea, String modulo) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("plan", plan);
    pMap.put("linea", linea);
    pMap.put("modulo", modulo);
    // Same parameters as getFilasModulo; the result is passed back without checks.
    return getSqlMap().queryForList("Modulo.getFactoresModulo", pMap);
  }

}
