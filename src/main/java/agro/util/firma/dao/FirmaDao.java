package agro.util.firma.dao;

import agro.util.firma.bean.FirmaBean;
import agro.util.firma.bean.FirmaPoliza;
import agro.util.firma.excepciones.FirmaNoEncontradaException;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;

/**
 * Static lookups of GEDA directory numbers and signature lists through the "Firmas" statements;
 * every method shares the single client returned by getSqlMap.
 */
public class FirmaDao {
  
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
    // The client is built from the classpath config on the first call and reused afterwards; if
    // reading or building throws, sqlMap stays null and the next call tries again.
    if (sqlMap == null) {
      String resource = "agro/util/firma/dao/SqlMapConfig.xml";
      Reader reader = Resources.getResourceAsReader(resource);
      sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader);
    }
    return sqlMap;
  }
  
  /**
   * Metodo que obtiene el numero de directorio en GEDA para poder obtener la firma digitalizada de la entidad.
   * @param plan
   * @param referencia
   * @return La firma que le corresponde al plan/referencia.
   * @throws Exception
   */
  public static Integer dameFirmaEntidad(Integer plan, String referencia) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("plan", plan);
    pMap.put("referencia", referencia);
    // The cast requires the statement to map its single result to Integer.
    Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaEntidadPoliza", pMap);
    // A null result and a value of zero or less both count as not found, so callers never receive
    // a non-positive directory number.
    if (directorio != null && directorio > 0){
      return directorio;
    } else{
      throw new FirmaNoEncontradaException("La firma de la entidad no est\u00e1 activa o no se encuentra en el sistema.");
    }
  }
  
  /**
   * Metodo que obtiene el numero de directorio en GEDA para poder obtener la firma digitalizada de la entidad.
   * @param entidad
   * @return La firma que le corresponde a la entidad.
   * @throws Exception 
   */
  public static Integer dameFirmaEntidad(String entidad) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("entidad", entidad);
    // Same not-found rule as the plan/referencia variant, keyed only by entidad.
    Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaEntidad", pMap);
    if (directorio != null && directorio > 0){
      return directorio;
    } else{
      throw new FirmaNoEncontradaException("La firma de la entidad no est\u00e1 activa o no se encuentra en el sistema.");
    }
  }
  
  /**
   * Metodo que obtiene el numero de directorio en GEDA para poder obtener la firma del tomador.
   * @param plan
   * @param referencia
   * @return La firma que le corresponde al plan/referencia.
   * @throws Exception
   */
  public static Integer dameFirmaTomadorPoliza(Integer plan, String referencia) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("plan", plan);
    pMap.put("referencia", referencia);
    // Null or non-positive results raise FirmaNoEncontradaException, as for the entity lookups.
    Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaTomadorPoliza", pMap);
    if (directorio != null && directorio > 0){
      return directorio;
    } else{
      throw new FirmaNoEncontradaException("La firma del tomador no est\u00e1 activa o no se encuentra en el sistema.");
    }
  }
  
  /**
   * Metodo que obtiene el numero de directorio en GEDA para poder obtener la firma del tomador.
   * @param entidad
   * @param nifTomador
   * @return La firma que le corresponde a la entidad/tomador.
   * @throws Exception
   */
  public static Integer dameFirmaTomador(String entidad, String nifTomador) throws Exception {
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("entidad", entidad);
    pMap.put("nifTomador", nifTomador);
    // Same not-found rule, keyed by entidad and nifTomador.
    Integer directorio = (Integer) getSqlMap().queryForObject("Firmas.getFirmaTomador", pMap);
    if (directorio != null && directorio > 0){
      return directorio;
    } else{
      throw new FirmaNoEncontradaException("La firma del tomador no est\u00e1 activa o no se encuentra en el sistema.");
    }
  }
  
  /**
   * Metodo que obtiene el listado de firmas que le corresponde a un colectivo.
   * @param colectivo
   * @throws Exception
   */
  public static List<FirmaBean> dameListadoFirmasColectivo(Integer colectivo) throws Exception{
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("colectivo", colectivo);
    
    List<FirmaBean> firmas = getSqlMap().queryForList("Firmas.getFirmasColectivo", pMap);
    // An empty result is turned into FirmaNoEncontradaException, so this method never returns an
    // empty list.
    if (firmas != null && firmas.size() > 0){
      return firmas;
    } else{
      throw new FirmaNoEncontradaException("El colectivo " + colectivo + " no tiene ninguna firma digitalizada.");
    }
  }
  
  /**
   * Metodo que obtiene el listado de firmas que seran enviadas en el fichero de polizas
   * @param usuarioFTP
   * @param nombreFicheroEnvio
   * @throws Exception
   */
  public static List<FirmaPoliza> dameListadoFirmasEnvioPolizas (String usuarioFTP, String nombreFicheroEnvio) throws Exception{
 // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    // Both values are upper-cased before the query, so the caller's casing does not matter; a null
    // argument throws NullPointerException here, before any query runs.
    pMap.put("usuarioFTP", usuarioFTP.toUpperCase());
    pMap.put("nombreFicheroEnvio", nombreFicheroEnvio.toUpperCase());
    
    List<FirmaPoliza> firmas = getSqlMap().queryForList("Firmas.getFirmasEnvioPolizas", pMap);
    // As with the other list lookups, an empty result raises FirmaNoEncontradaException instead of
    // being returned.
    if (firmas != null && firmas.size() > 0){
      return firmas;
    } else{
      throw new FirmaNoEncontradaException("No se han encotrado firmas para el envio.");
    }
  }
  
  /**
   * Metodo que obtiene el listado de firmas de los tomadores de una entidad.
   * @param entidad
   * @throws Exception
   */
  public static List<FirmaBean> dameListadoFirmaTomadores(String entidad) throws Exception{
    // Se crea un hashmap con los datos necesarios
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("entidad", entidad);
    
    // The error message includes the entidad value, which is shown as "null" if a null was passed.
    List<FirmaBean> firmas = getSqlMap().queryForList("Firmas.getFirmaTomadores", pMap);
    if (firmas != null && firmas.size() > 0){
      return firmas;
    } else{
      throw new FirmaNoEncontradaException("La entidad " + entidad + " no tiene ninguna firma digitalizada.");
    }
  }
  
  /**
   * Unlike the other lookups, a missing row is not an error: the query result is returned
   * unchecked, null included.
   */
  public static String dameEntidadAntigua(String nifTomador) throws Exception{
    HashMap<String, Object> pMap = new HashMap<String, Object>();
    pMap.put("nifTomador", nifTomador);
    
    return (String) getSqlMap().queryForObject("Firmas.getEntidadAntigua", pMap);
  }
}
