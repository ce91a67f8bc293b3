package agro.util;

import agro.capadatos.AgroSql;
import agro.depuracion.AgroLogger;
import agro.pool.AgroPool;
import agro.scabr.basico.Sesion;
import agro.scabr.basico.Usuario;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileOutputStream;
import com.ibm.as400.access.IFSFileReader;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Metadatos {

	private static AgroLogger logger = new AgroLogger(Metadatos.class);

	/** Nombre de objeto del sistema (biblioteca o fichero) tal como lo admite un mandato CL. */
	private static final Pattern NOMBRE_OBJETO = Pattern.compile("[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}");

	private static boolean esNombreObjeto(String nombre) {
		return nombre != null && NOMBRE_OBJETO.matcher(nombre).matches();
	}
		
	/**
	 * Genera el script con las sentencias DDL para a continuación generar los FICHEROS FISICOS.
	 * @param fichTablas fichero que contiene las tablas que se tratarán.
	 * @param esqServicios esquema de trabajo donde se crean los ficheros temporales de salida de DSPFD.
	 * @param rutaFichero ruta donde se guardará el fichero.
	 * @param calificado si las tablas se generan calificadas o no.
	 * @param calificadoUnicoEsquema si las tablas de un fichero se generan con un único nivel de esquema.
	 * @param hayDefault si el DDL de las tablas tendrá o no el DEFAULT.
	 * @return un StringBuffer con las sentencias DDL del script.
	 * @throws Exception
	 */
	public static StringBuffer generar_script(String fichTablas, String esqServicios, String rutaFichero,
			boolean calificado, boolean calificadoUnicoEsquema, boolean hayDefault) throws Exception {

		Connection con = null;
		AgroPool agroPool = null;
		AS400 sistema = null;
		
		try {
			
			AgroSql agrosql = new AgroSql();
			con = agrosql.getCn();

			// Se obtienen las tablas desde el fichero de entrada de la ruta específica.
			String nombrePool = DescripcionTrabajo.getPropiedad("POOL");
			agroPool = AgroPool.getInstance(nombrePool);
			sistema = agroPool.obtenerConexion(AgroPool.Servicio.FILE);

			ArrayList<String> tablas = obtener_tablas(fichTablas,sistema);

			// Se genera el script.
			StringBuffer strSalida = ver_resultados(tablas, esqServicios, con, Sesion.getUsuario(), calificado, calificadoUnicoEsquema, hayDefault);
			escribir_resultados(strSalida, rutaFichero, sistema);

			return strSalida;

		} catch (Exception e) { 

			logger.error("Error en clase agro.util.Metadatos método generar_script", e);
			return null; // Si ha fallado, devolvemos un null.

		} finally {

			if (sistema != null && agroPool != null)
				agroPool.devolverConexion(sistema);
			cerrar_conexion(con);

		}
	}

	
	
	/**<p>
	 * Genera el script con las sentencias DML para a continuación cargar los FICHEROS FISICOS.<br>
	 * También se genera el fichero ZIP con los ficheros de cada tabla y su clave hash.
	 * </p>
	 * 
	 * @param esquema Esquema donde se encuentras las tablas que se tratarán.
	 * @param exclusion Patrón para excluir las tablas.
	 * @param ruta Ruta donde se guardarán los ficheros.
	 * @param zipFile Nombre del ZIP que contendrá todos lo ficheros generados (sin la extensión .zip), se le añadirá el time stamp y la extensión .zip.
	 * @param plan Número de plan para la eliminación.
	 * @param linea Número de línea para la eliminación.
	 * @param maxRegistros Número de registros que se generan.
	 * @throws Exception
	 */
	public static void generar_script_carga(String esquema, String exclusion, String ruta, String zipFile,
									          int plan, int linea, int maxRegistros) throws Exception {
		
		Connection con = null;
		String separador = "\n";
		long totalRegistrosExportados = 0;
		String claveHash = null;
		//********************************************************************//
		//* Low-Value del Time Stamp más la generación de los microsegundos. *//
		//********************************************************************//
		String lowValTiempo = "1900-01-01 00:00:00.000000";
		
		try
		{
			AgroSql agrosql = new AgroSql();
			con = agrosql.getCn();
			
			//*******************************************************//
			//* Obtiene el Time Stamp con los microsegundos del IBM *//
			//*******************************************************//
			String sqlTime = "SELECT CURRENT TIMESTAMP FROM SYSIBM.SYSDUMMY1";
			ResultSet rsTime = con.createStatement().executeQuery(sqlTime);
			String tiempo = lowValTiempo;
			if (rsTime.next())
			{
				//************************************//
				//* Si obtiene el Time Stamp real. *//
				//************************************//
				tiempo = rsTime.getString(1);
			}
			rsTime.getStatement().close();
			
			//******************************************************//
			//* Genera la ruta para el fichero del Time Stamp ZIP. *//
			//******************************************************//
			ruta += (ruta.endsWith("/") ? "" : "/");
			
			//*****************************************************//
			//* Genera el nombre del fichero alterando anyo-mes-dia-hora:min:seg.miliseg por un nombre compatible en UNIX. *//
			//*****************************************************//
			String sTiempo = tiempo;
			sTiempo = sTiempo.replace('-', '@');
			sTiempo = sTiempo.replace(' ', '@');
			sTiempo = sTiempo.replace(':', '@');
			sTiempo = sTiempo.replace('.', '@');
			sTiempo = sTiempo.replaceAll("@", "");
			
			
			zipFile += sTiempo;
			
			//************************************************//
			//* Crea el directorio temporal.                 *//
			//************************************************//
			File tmpDir = Fichero.crearDirTemp();
			String tmpRuta = tmpDir.toString();
			tmpRuta += (tmpRuta.endsWith("/") ? "" : "/");
			tmpRuta = tmpRuta.replace('\\', '/');
			ResultSet rs = con.getMetaData().getTables(null, esquema, null, null);
			
          //-------- Fichero con todas las sentencias ---------
            File fileTocho = new File(ruta + zipFile + ".sql");
            FileOutputStream fosTocho = new FileOutputStream(fileTocho);
            BufferedOutputStream bosTocho = new BufferedOutputStream(fosTocho);
            int i = 0;

			MessageDigest md = MessageDigest.getInstance("SHA-1");
			
			while (rs != null && rs.next())
			{
				String tabla = rs.getString("TABLE_NAME").toUpperCase();

				//**********************************************************//
				//* Ignoramos las tablas de DB2 y las de la exclusión.    *//
				//**********************************************************//

				if (!tabla.startsWith("SYS") && !tabla.startsWith(exclusion))
				{               

					File file = new File(tmpRuta + tabla);
					if (file.createNewFile())
					{
						System.out.println("Se ha creado el fichero '" + tmpRuta + tabla + ".sql'");
					}
					FileOutputStream  fos    = new FileOutputStream (file);
					BufferedOutputStream bos  = new BufferedOutputStream (fos);
					
					//***********************************************************************//
					//* Inicializamos el cálculo de la clave hash para este fichero.        *//
					//***********************************************************************//
					md.reset();
					DigestOutputStream  dos    = new DigestOutputStream (bos, md);
					//****************************************************************************//
					//* Este vector contendrá las columnas que se meterán con contenido vacío.  * //
					//****************************************************************************//
					Vector<String[]> vAuditoria = new Vector<String[]>();
					String sqlAud = "SELECT TABLA_ORIGEN, COLUMNA FROM " + esquema + "." + exclusion + "COLUMNASVACIAS" + " WHERE TABLA_ORIGEN = '" + tabla + "'";
					ResultSet rsAud = con.createStatement().executeQuery(sqlAud);
					while (rsAud != null && rsAud.next())
					{
						String[] s = {rsAud.getString("TABLA_ORIGEN"), rsAud.getString("COLUMNA")};
						vAuditoria.add(s);
					}
					rsAud.getStatement().close();

					//***************************************************************************//
					//* Este mapa contendrá, por tabla destino, el nombre de la columna con el plan y la de la línea para el borrado.* //
					//***************************************************************************//
					HashMap<String, String[]> htEli = new HashMap<String, String[]>();
					String sqlEli = "SELECT CAMPO_PLAN, CAMPO_LINEA, TABLA_DESTINO FROM " + esquema + "." + exclusion + "EXPORTACION" + " WHERE TABLA_ORIGEN = '" + tabla + "'";
					ResultSet rsEli = con.createStatement().executeQuery(sqlEli);
					while (rsEli != null && rsEli.next())
					{
						String[] s = {rsEli.getString("CAMPO_PLAN"), rsEli.getString("CAMPO_LINEA")};
						htEli.put(rsEli.getString("TABLA_DESTINO"), s);
					}
					rsEli.getStatement().close();

					i++;
					System.out.println("TABLA: " + i + " " + tabla);
					System.out.println("");
					String delete = "DELETE FROM " + tabla;
					String columnasPlanLinea[] = htEli.get(tabla);
					if (columnasPlanLinea != null) {
						boolean noHayPlan = (columnasPlanLinea[0] == null || columnasPlanLinea[0].trim().equals(""));
						boolean noHayLinea = (columnasPlanLinea[1] == null || columnasPlanLinea[1].trim().equals(""));
						if (!noHayPlan || !noHayLinea)
						{
							delete += " WHERE ";
							if (!noHayPlan) {
								delete += columnasPlanLinea[0]; delete += " = "; delete += plan;
							}
							if (!noHayPlan && !noHayLinea) {
								delete += " AND ";               
							}
							if (!noHayLinea) {
								delete += columnasPlanLinea[1]; delete += " = "; delete += linea;
							}
						}
					}

					delete = delete + ";\n";
					dos.write(delete.getBytes("UTF-8"));
					bosTocho.write(delete.getBytes("UTF-8"));
		
					//*************************************************************************//
					//* Obtiene las columnas de cada tabla.     *//
					//*************************************************************************//
					ResultSet rs2 = con.getMetaData().getColumns(null, esquema, tabla, null);
					int j = 0;
					String columnas = "";
					Vector<String> vColumnas = new Vector<String>(); 
					Vector<String> vTipos = new Vector<String>();
					while (rs2 != null && rs2.next())
					{
						j++;
						String columna = rs2.getString("COLUMN_NAME");
						String tipo = rs2.getString("TYPE_NAME");
						vColumnas.add(columna);
						vTipos.add(tipo);
					System.out.println("COLUMNA: " + j + " " + columna + " " + tipo);
						columnas += columna;
						columnas += ", ";
					}
					rs2.close();

					String sql = "SELECT " + columnas.substring(0, columnas.length() - 2) + " FROM " + esquema + "." + tabla;
					ResultSet rs3 = con.createStatement().executeQuery(sql);
					long registrosLeidos = 0;
					if (maxRegistros == 0) maxRegistros = Integer.MAX_VALUE;
				
					String valores = "";
					String valor = "";
					String microsegundos = "";
					String milisegundos = "";
					int punto = 0;
					String insert = "";
					while (rs3 != null && rs3.next() && registrosLeidos < maxRegistros)
					{
						registrosLeidos++;
						valores = "";
						for (int k=0; k<vColumnas.size(); k++)
						{
							valor = String.valueOf(rs3.getObject(vColumnas.get(k))).trim();
							//*************************************************************************//
							//* Si el tipo de dato es <b>SMALLINT, BIGINT, INTEGER, DECIMAL, NUMERIC, DOUBLE, FLOAT, REAL</b> *//
							//* no se incluyen las comillas simples y si es columna vacía se sustituye por cero. *//
							//*************************************************************************//

							if (vTipos.get(k).equalsIgnoreCase("SMALLINT") ||
								vTipos.get(k).equalsIgnoreCase("BIGINT") ||
								vTipos.get(k).equalsIgnoreCase("INTEGER") ||
								vTipos.get(k).equalsIgnoreCase("DECIMAL") ||
								vTipos.get(k).equalsIgnoreCase("NUMERIC") ||
								vTipos.get(k).equalsIgnoreCase("DOUBLE") ||
								vTipos.get(k).equalsIgnoreCase("FLOAT") ||
								vTipos.get(k).equalsIgnoreCase("REAL")
							)
							{
								if (esColumnaVacia(tabla, vColumnas.get(k), vAuditoria)) {
									valor = "0";
								}
							} else
							{
								//*******************************************************************************//
								//* En el caso de las DATE, TIMESTAMP y TIME de DB2:                            *//
								//* 1. Las fechas del año 0001 se pasan al año 1900.                             *//
								//* 2. La parte fraccionaria se trunca a milisegundos (punto, 3 dígitos).       *//
								//******************************************************************************//
								if (vTipos.get(k).equalsIgnoreCase("DATE") ||
									vTipos.get(k).equalsIgnoreCase("TIMESTAMP") ||
									vTipos.get(k).equalsIgnoreCase("TIME")
								)
								{
									if (valor.startsWith("0001")) {
										valor = valor.replaceFirst("0001-", "1900-");
									}
									//************************************************************************//
									//* Si la columna es de las vacías de auditoría, sustituimos por sus valores correspondientes.*//
									//************************************************************************//
									if (esColumnaVacia(tabla, vColumnas.get(k), vAuditoria))
									{
										if (vTipos.get(k).equalsIgnoreCase("DATE")) {
											valor = lowValTiempo.substring(0, 10); //Se queda con la fecha
										}
										if (vTipos.get(k).equalsIgnoreCase("TIMESTAMP")) {
											valor = lowValTiempo;
										}
										if (vTipos.get(k).equalsIgnoreCase("TIME")) {
											valor = lowValTiempo.substring(11);   //Se queda con la parte de tiempo
										}
									}
									punto = valor.indexOf(".");
									microsegundos = "";
									if (punto > -1) {
										microsegundos = valor.substring(punto + 1);
										//**************************************************************************//
										//* Si hay más de 3 dígitos, se trunca a milisegundos.                     *//
										//**************************************************************************//
										if (microsegundos.length() > 3) {
											milisegundos = microsegundos.substring(0, 3);
											valor = valor.substring(0, punto+1) + milisegundos; 
										}

									}
								}
								else
								{
									//******************************************//
									//* Para CHAR, VARCHAR, CLOB y el resto.   *//
									//******************************************//
									if (vTipos.get(k).equalsIgnoreCase("CLOB")) {
										valor = String.valueOf(rs3.getString(vColumnas.get(k))).trim();
									}
									if (esColumnaVacia(tabla, vColumnas.get(k), vAuditoria)) {
										valor = "";
									}
									//********************************************//
									//* Evitar campos con valor "" porque interpreta null.*//
									//********************************************//
									if (valor.equals("")) {
										valor = " ";
									}
								}

								//*******************************************************************//
								//* Reemplazar las comillas simples con dos comillas simples.   *//
								//*******************************************************************//
								valor = valor.replaceAll("'", "''");
								//***************************//
								//* Encerrar entre comillas; un NULL (no de las columnas vacías) queda como NULL.   *//
								//***************************//
								valor = (rs3.wasNull() && !esColumnaVacia(tabla, vColumnas.get(k), vAuditoria)) ? "NULL" : "'" + valor + "'";
							}

							valores += valor;
							valores += ", ";
						}
						
						insert = "INSERT INTO " + tabla + " (" + columnas.substring(0, columnas.length() - 2) + ") VALUES (" + valores.substring(0, valores.length() - 2) + ")";

						insert = insert + ";\n";     
						dos.write(insert.getBytes("UTF-8"));
						bosTocho.write(insert.getBytes("UTF-8"));
					
					}
					rs3.getStatement().close();
					
					totalRegistrosExportados += registrosLeidos;
					System.out.println("\nTabla '" + tabla + "' procesada. Sentencias INSERT: " + registrosLeidos);
					
					dos.flush();
					dos.close();
					
					//********************************************************************//
					//* Generación de la Clave Hash de este fichero a partir del digest *//
					//* de todos los datos escritos.                                     *//
					//********************************************************************//
					claveHash = StringMD.toHexadecimal(dos.getMessageDigest().digest());
					System.out.println("Clave hash calculada: '" + claveHash + "'");

					file.renameTo(new File(file.getPath() + "_" + claveHash + ".sql"));

					//************************************************************//
					//* Para separar las tablas hacemos un Enter.           *//
					//************************************************************//
					bosTocho.write(separador.getBytes("UTF-8"));      
				}
			}

			bosTocho.flush();
            bosTocho.close();
		
			rs.close();
		
			System.out.println("Final del proceso de generación del script. Total sentencias INSERT: " + totalRegistrosExportados);
			System.out.println("Generando el ZIP ...");
		
			//**************************************************************//
			//* Creamos el ZIP que contendrá los ficheros con la clave hash. *//
			//**************************************************************//
			FileOutputStream zfo = new FileOutputStream(ruta + zipFile + "-hash.zip");
			ZipOutputStream zip = new ZipOutputStream(zfo);
			//**************************************************************//
			//* Listamos los ficheros del directorio temporal.             *//
			//**************************************************************//
			String[] ficheros = tmpDir.list();

			for (int j = 0; j < ficheros.length; j++)
			{
				//**************************************************************//
				//* Creamos fichero de entrada                *//
				//**************************************************************//
				File f = new File(tmpRuta + ficheros[j]);
				//**************************************************************//
				//* Creamos flujo de entrada                  *//
				//**************************************************************//
				InputStream is = new FileInputStream(f);
				//**************************************************************//
				//* Creamos nueva entrada al fichero ZIP       *//
				//**************************************************************//
				ZipEntry zipEntry = new ZipEntry(ficheros[j]);
				//**************************************************************//
				//* Escribimos el nombre en el fichero comprimido   *//
				//**************************************************************//
			zip.putNextEntry(zipEntry);
				//**************************************************************//
				//* Ahora leemos del fichero a comprimir y escribimos  *//
				//* en el comprimido.         *//
				//**************************************************************//
				byte[] buffer = new byte[2048];
				int byteCount;
				while (-1 != (byteCount = is.read(buffer))) {
					zip.write(buffer, 0, byteCount);
				}
				//**************************************************************//
				//* Complete the entry            *//
				//**************************************************************//
				zip.closeEntry();
				is.close();
				//**************************************************************//
				//* Y borramos el fichero que se ha agregado al comprimido.     *//
				//**************************************************************//
				f.delete();        
			}
			zip.close();
		
			tmpDir.delete();   //Se borra el directorio temporal

			//****************************//
         //* Creamos el fichero ZIP tocho. *//
         //****************************//
         zfo = new FileOutputStream(ruta + zipFile + ".zip");
         zip = new ZipOutputStream(zfo);
         InputStream is = new FileInputStream(fileTocho);
         ZipEntry zipEntry = new ZipEntry(fileTocho.getName());
         zip.putNextEntry(zipEntry);
         byte[] buffer = new byte[2048];
         int byteCount;
         while (-1 != (byteCount = is.read(buffer))) {
            zip.write(buffer, 0, byteCount);
         }
         zip.closeEntry();
         is.close();
         fileTocho.delete();     
		
			zip.close();
		
			System.out.println("Fichero '" + ruta + zipFile + ".zip' generado. Proceso terminado.");   			

		} catch (Exception e) {
		
			e.printStackTrace();
			throw e;
   
		} finally {
      
			cerrar_conexion(con); 
      
		}

	}
	
	private static boolean esColumnaVacia(String tabla, String columna, Vector<String[]> vAuditoria)
	{
		boolean esColumnaVacia = false;
		for (int i=0; !esColumnaVacia && i< vAuditoria.size(); i++)
		{
			String[] s = vAuditoria.get(i);
			if (tabla.equalsIgnoreCase(s[0]) && columna.equalsIgnoreCase(s[1]))
			{
				esColumnaVacia = true;
			}
		}
		return esColumnaVacia;
	}
	
	/**
	 * Obtiene las tablas que serán procesadas.
	 * @param ficheroTablas fichero de entrada que contiene el nombre de las tablas.
	 * @param sistema conexión.
	 * @return La lista de tablas.
	 * @throws Exception
	 */
	public static ArrayList<String> obtener_tablas(String ficheroTablas, AS400 sistema) throws Exception{
		
		IFSFile archivo = null;
		IFSFileReader fr = null;
		BufferedReader br = null;
		
		try{
			
			// Inicializamos los objetos necesarios para leer el fichero de tablas.
			archivo = new IFSFile(sistema, ficheroTablas);
			fr = new IFSFileReader(archivo);
			br = new BufferedReader(fr);
			String linea = null;
			
			ArrayList<String> tablas = new ArrayList<String>();
			
			while ((linea = br.readLine()) != null) {
				
				// Añadimos cada tabla (en mayúsculas) a la lista.
				tablas.add(linea.toUpperCase());
				
			}
			
			// Si la lectura es correcta, se devuelve la lista de tablas.
			return tablas;
			
		}catch (Exception e){
			
			logger.error("Error en agro.util.Metadatos en el método obtener_tablas", e);
			throw e; // Si ha fallado, se pasa el error a quien llama.
		
		}finally{
			try{
				br.close();
			}catch (Exception e){}
			try{
				fr.close();
			}catch (Exception e){}
		}
		
	}
	
	
	
	/**
	 * Cierra la conexión pasada como parámetro.
	 * @param con Conexión a cerrar.
	 * @throws SQLException
	 */
	public static void cerrar_conexion(Connection con) throws SQLException{
		
		try{                      
			
		    if(con != null && !con.isClosed())                       
			   con.close();
		
		}catch(SQLException e){                      
			
			logger.error("ERROR: No se logró cerrar la conexión.", e);
                     
		}
		
	}
	
	
	
	/**<p>
	 * Método para montar el script DDL de las tablas indicadas.
	 * </p><p>
	 * Contempla tablas físicas, lógicos y lógicos con JOIN. Los nombres tienen que venir como ESQUEMA.FICHERO.
	 * </p>
	 * 
	 * @param tablas Lista de tablas que serán procesadas.
	 * @param esquemaServicios Esquema de trabajo donde se crean los ficheros temporales de DSPFD.
	 * @param con Conexión.
	 * @param usuario Perfil PLM.
	 * @param calificado si las tablas se generan calificadas o no.
	 * @param calificadoUnicoEsquema si las tablas de un fichero se generan con un único nivel de esquema.
	 * @param hayDefault si el DDL de las tablas tendrá o no el DEFAULT.
	 * @return Script DDL.
	 * @throws Exception
	 */
	public static StringBuffer ver_resultados(ArrayList<String> tablas, String esquemaServicios, Connection con, Usuario usuario,
											  boolean calificado, boolean calificadoUnicoEsquema, boolean hayDefault) throws Exception{
		
		StringBuffer out = new StringBuffer();

		// Conexiones para poder ejecuntar DSPFD.
		AS400 system = null;
		AgroPool agroPool = null;
		
		try{
			
			String nombrePool = DescripcionTrabajo.getPropiedad("POOL");
			agroPool = AgroPool.getInstance(nombrePool);
			system = agroPool.obtenerConexion(AgroPool.Servicio.COMMAND);
			
			if(!esNombreObjeto(esquemaServicios))
				throw new IllegalArgumentException("Esquema de servicios no válido: " + esquemaServicios);
			
			// Se crea el puntero a *CMD.
			CommandCall cc = new CommandCall(system);               
	
			// Permite ejecutar sentencias SQL.
		 	Statement s = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		 	
		 	// Posición del "." que separa el esquema del fichero.
		 	int indice = 0;
		 	String esquema = null;
		 	ArrayList<String> tablasPintadas = null;
		 	
			for(int i=0; i<tablas.size(); i++){

				//Calcula la posición del "."
				indice = tablas.get(i).indexOf(".");
				
				// Si el indice es -1 o el esquema o el fichero no son nombres de objeto válidos, es que el nombre
				// de la tabla no está bien escrito, tiene que ser ESQUEMA.FICHERO.
				if(indice == -1 || !esNombreObjeto(tablas.get(i).substring(0,indice))
						|| !esNombreObjeto(tablas.get(i).substring(indice+1))){
					
					pintar_resultados(null, null, tablas.get(i), null, null, out, -1,
							  null, null, null, null, null, null, null, null, null, null, null, false, false, false, null, null);
					
					continue;
					
				}
							
				// Listas donde se colocan los datos de cada tabla/vista obtenidos de DSPFD, DSPFFD y QSYS2.SYSCOLUMNS.
				ArrayList<String> nombresColumnasClaveDSPFD = new ArrayList<String>();                   
				ArrayList<String> nombresColumnasSistemaClave = new ArrayList<String>();
				ArrayList<String> nombresColumnasSistemaClaveTabla = new ArrayList<String>();
				ArrayList<String> columnasSistema = new ArrayList<String>();
				ArrayList<String> columnasAlias = new ArrayList<String>();
				ArrayList<String> columnasTipo = new ArrayList<String>();
				ArrayList<String> columnasEscala = new ArrayList<String>();
				ArrayList<String> columnasNulable = new ArrayList<String>();
				ArrayList<String> columnasPrecision = new ArrayList<String>();
				ArrayList<String> columnasTieneDefault = new ArrayList<String>();
				ArrayList<String> columnasDefault = new ArrayList<String>();
				ArrayList<String> columnasCaracterMaximaLongitud = new ArrayList<String>();
				HashMap<String, String> mapCamposAlias = new HashMap<String, String>();
				
				// Se saca el esquema.
				esquema = tablas.get(i).substring(0,indice);
				
				// Se vuelcan la vía de acceso (claves) y los campos del fichero a ficheros de salida.
				cc.run("DSPFD FILE("+esquema+"/"+tablas.get(i).substring(indice+1)+")  TYPE(*ACCPTH) OUTPUT(*OUTFILE) OUTFILE("+esquemaServicios+"/FICHERO)");
				cc.run("DSPFFD FILE("+esquema+"/"+tablas.get(i).substring(indice+1)+")  OUTPUT(*OUTFILE) OUTFILE("+esquemaServicios+"/FICHERO3)");
				
				// Sentencias que leen los ficheros de salida de DSPFD y DSPFFD.
				String sentenciaTipoFichero = "SELECT APFILA, APBOF, APJOIN, APKEYF, APUNIQ FROM "+esquemaServicios+".FICHERO";
				String sentenciaCampos = "SELECT WHFLDI, WHFLDE FROM "+esquemaServicios+".FICHERO3";
			
			
				// Se ejecutan las sentencia SQL sobre el DSPFD. Estructura de FICHERO:
				//		APFILA = Atributo del fichero (*LGL si es lógico).
				// 		APBOF = Nombre de fichero físico que comparte el fichero lógico.
				// 		APJOIN = Si existe join.
				// 		APKEYF = Campos clave.
				//		APUNIQ = Si la clave es única.
				
				s.execute(sentenciaTipoFichero);
				ResultSet rsTipoFichero = s.getResultSet();
			
				// Este mapa indica si el fichero tiene clave única.
				HashMap<String, String> claveUnica = new HashMap<String, String>();
				
				while(rsTipoFichero.next()){
					
					// Se pone en el array la columna clave.
					String columnaClave = rsTipoFichero.getString("APKEYF").trim();
					nombresColumnasClaveDSPFD.add(columnaClave);
					
					// Se comprueba si la clave es única o no, solamente para la primera columna de la claves.
					if(rsTipoFichero.isFirst()){
						
						if(rsTipoFichero.getString("APUNIQ").trim().equalsIgnoreCase("Y"))
							claveUnica.put(tablas.get(i),"SI");
						
					}
					
				}
				
				// Se ejecuta la segunda sentencia SQL sobre el FICHERO3.
				s.execute(sentenciaCampos);
				ResultSet rsTipoFicheroCampo = s.getResultSet();
				while(nombresColumnasSistemaClave.size() < nombresColumnasClaveDSPFD.size() && rsTipoFicheroCampo.next()){
						
					for(int a = 0; a<nombresColumnasClaveDSPFD.size(); a++){
						
						// Comprobación por si sólo tengo el alias externo del campo.
						if(rsTipoFicheroCampo.getString("WHFLDE").trim().equals(nombresColumnasClaveDSPFD.get(a)) ||
						   rsTipoFicheroCampo.getString("WHFLDI").trim().equals(nombresColumnasClaveDSPFD.get(a))){
							
							// Se lleva a un mapa el nombre del campo y su alias, para aquellos campos que sean la clave.
							mapCamposAlias.put(nombresColumnasClaveDSPFD.get(a), rsTipoFicheroCampo.getString("WHFLDI").trim());
							break;
								
						} 
					
					}
						
				}
				for(int a = 0; a<nombresColumnasClaveDSPFD.size(); a++){
					
					// Se pone en el array de las columnas primarias el nombre interno del campo, en el orden de la clave.
					nombresColumnasSistemaClave.add(mapCamposAlias.get(nombresColumnasClaveDSPFD.get(a)));
						
				}
				
				// Se libera espacio.
				if(rsTipoFicheroCampo != null){
					
					String sentenciaBorrado = "DROP TABLE "+esquemaServicios+".FICHERO3";
					s.execute(sentenciaBorrado);
					rsTipoFicheroCampo.close();
						
				}
				
				// Si no hay claves, la columna tendrá un valor vacío.
				if(nombresColumnasSistemaClave.size() == 0){
					
					nombresColumnasSistemaClave.add("");
					
				}
				
				// Sentencia SQL que ejecuta el QSYS2.SYSCOLUMNS con las columnas de una tabla.
				String sentencia = "SELECT SYSTEM_COLUMN_NAME, COLUMN_NAME, DATA_TYPE, NUMERIC_SCALE, \t\t\t"+
						           "IS_NULLABLE, NUMERIC_PRECISION, HAS_DEFAULT, COLUMN_DEFAULT, \t\t\t"+
							       "CHARACTER_MAXIMUM_LENGTH FROM QSYS2.SYSCOLUMNS WHERE TABLE_SCHEMA = '"+esquema+"' AND TABLE_NAME = '";
				
				// Variables donde se coloca el nombre de la tabla o vista.
				String tabla = null;
				String vista = null;
				
				// Se vuelve a leer el DSPFD para saber si es una vista (APFILA), si tiene join (APJOIN)
				// y cuál es su fichero físico (APBOF).
				
				s.execute(sentenciaTipoFichero);
				rsTipoFichero = s.getResultSet();
				
				if(rsTipoFichero.first()){
					
					// Si no tiene join, se saca la tabla (y la vista si es un lógico).
					if(!rsTipoFichero.getString("APJOIN").equals("Y")){
					
						// Se comprueba si es una vista.
						if(rsTipoFichero.getString("APFILA").equals("*LGL")){
							
							tabla = rsTipoFichero.getString("APBOF").trim().toUpperCase();
							vista = tablas.get(i).substring(indice+1);
							
							// Se obtienen las columnas principales de la tabla (APKEYF).
							cc.run("DSPFD FILE("+esquema+"/"+tabla+")  TYPE(*ACCPTH) OUTPUT(*OUTFILE) OUTFILE("+esquemaServicios+"/FICHERO2)");
							
							s.execute(Cadenas.sustituir(sentenciaTipoFichero, "FICHERO", "FICHERO2"));
							ResultSet rsTipoFicheroTabla = s.getResultSet();
							
							while(rsTipoFicheroTabla.next()){
								
								// Se pone en el array la columna clave.
								String columnaClave = rsTipoFicheroTabla.getString("APKEYF").trim();
								nombresColumnasSistemaClaveTabla.add(columnaClave);
								
							}
							
							// Se libera espacio.
							if(rsTipoFicheroTabla != null){
								
								String sentenciaBorrado2 = "DROP TABLE "+esquemaServicios+".FICHERO2";
								s.execute(sentenciaBorrado2);
								rsTipoFicheroTabla.close();
								
							}
							
						}
						else{
							
							tabla = tablas.get(i).substring(indice+1);
							
						}
						
						// Se cierra la sentencia
						sentencia += tabla + "' ORDER BY ORDINAL_POSITION";
						s.execute(sentencia);
						ResultSet rsColumn = s.getResultSet();
						
						// Se recorre todas las columnas de la tabla o lógico.
						while(rsColumn.next()){
							
							String columnaSistema = rsColumn.getString("SYSTEM_COLUMN_NAME").trim();
							String columnaAlias = rsColumn.getString("COLUMN_NAME").trim();
							String columnaTipo = rsColumn.getString("DATA_TYPE").trim();
							String columnaEscala = rsColumn.getString("NUMERIC_SCALE");
							String columnaNulable = rsColumn.getString("IS_NULLABLE").trim();
							String columnaPrecision = rsColumn.getString("NUMERIC_PRECISION");
							String columnaTieneDefault = rsColumn.getString("HAS_DEFAULT").trim();
							String columnaDefault = rsColumn.getString("COLUMN_DEFAULT");
							String columnaCaracterMaximaLongitud = rsColumn.getString("CHARACTER_MAXIMUM_LENGTH");
							
							// Se pone en los array los datos de cada columna de la tabla o lógico.
							columnasSistema.add(columnaSistema);
							columnasAlias.add(columnaAlias);                               
							columnasTipo.add(columnaTipo);
							columnasEscala.add(columnaEscala);
							columnasNulable.add(columnaNulable);
							columnasPrecision.add(columnaPrecision); 
							columnasTieneDefault.add(columnaTieneDefault); 
							columnasDefault.add(columnaDefault);
							columnasCaracterMaximaLongitud.add(columnaCaracterMaximaLongitud);
				
						}
					
						// Se libera espacio.
						rsColumn.close();
				
						// Se pinta en la salida el DDL de la tabla.
						pintar_resultados(tablasPintadas, esquema, tabla, vista, null, out, indice, nombresColumnasSistemaClave,
								          nombresColumnasSistemaClaveTabla, columnasSistema, columnasAlias, columnasTipo, columnasEscala,
								          columnasNulable, columnasPrecision, columnasTieneDefault, columnasDefault,
								          columnasCaracterMaximaLongitud, calificado,  calificadoUnicoEsquema,
								          hayDefault, esquemaServicios, claveUnica);
						
					}
					else{
						
						pintar_resultados(null, null, tablas.get(i).substring(indice+1), null, "join", out, indice,
								  null, null, null, null, null, null, null, null, null, null, null, false, false, false,
								  null, null);
						
					}
				
				}
				
				// Se libera espacio.
				if(rsTipoFichero != null){
					
					String sentenciaBorrado = "DROP TABLE "+esquemaServicios+".FICHERO";
					s.execute(sentenciaBorrado);
					rsTipoFichero.close();
					
				}
				
				// Se liberan la conexión de DSPFD.
				system.disconnectService(AS400.COMMAND);
				
				// La primera vez se crea la lista de tablas y vistas ya pintadas.
				if(tablasPintadas == null){
					
					tablasPintadas = new ArrayList<String>();
					tablasPintadas.add(tabla);
					
					if(vista != null)
						tablasPintadas.add(vista);
					
				}
					
				// Se comprueba si la tabla y la vista ya están añadidas, y si no se añaden.
				boolean encontradaTabla = false;
				boolean encontradaVista = false;
				
				for(int m=0; m<tablasPintadas.size(); m++){
					
					if(tabla != null && tabla.equals(tablasPintadas.get(m))){
						
						encontradaTabla = true;
						break;
						
					}
				
				}
				
				for(int n=0; n<tablasPintadas.size(); n++){
					
					if(vista != null && vista.equals(tablasPintadas.get(n))){
						
						encontradaVista = true;
						break;
						
					}
				
				}
				
				if(!encontradaTabla)
					tablasPintadas.add(tabla);
				
				if(!encontradaVista)
					tablasPintadas.add(vista);
				
			}
		
			s.close();
			return out;
		
		}catch (Exception e){
			
			logger.error("Error en agro.util.Metadatos en el método ver_resultados", e);
			throw e;
		
        }finally{
			
			if ((system != null) && (agroPool != null))
				agroPool.devolverConexion(system);
        	
        }
		
	}
	
	
	
	/**
	 * <p>
	 * Método que muestra por la salida el script DDL con el formato adecuado.
	 * </p>
	 * 
	 * @param tablasPintadas Listado de tablas ya procesadas. No es el nombre de la <b>tabla</b>.
	 * @param esquema <b>Esquema</b> donde se encuentra la tabla.
	 * @param tabla Nombre de la tabla.
	 * @param vista Nombre de la vista, si no existe es null.
	 * @param join Si contiene la palabra join es que tiene uno o más joins, si no tiene nada es null.
	 * @param out Descripción de la tabla y vista (DDL ó DML).
	 * @param indice Posición del punto que separa el esquema del fichero; -1 si no lo hay.
	 * @param nombresColumnasSistemaClave Contiene el nombre de las columnas clave.
	 * @param nombresColumnasSistemaClaveTabla Contiene el nombre de las <b>columnas clave</b> de la <b>tabla</b>.
	 * @param columnasSistema Nombre de sistema de las columnas.
	 * @param columnasAlias Nombre de las columnas.
	 * @param columnasTipo Tipo de datos.
	 * @param columnasEscala
	 * @param columnasNulable
	 * @param columnasPrecision
	 * @param columnasTieneDefault
	 * @param columnasDefault El campo DEFAULT.
	 * @param columnasCaracterMaximaLongitud
	 * @param calificado si las tablas se generan calificadas o no.
	 * @param calificadoUnicoEsquema si las tablas de un fichero se generan con un único nivel de esquema.
	 * @param hayDefault si el DDL de las tablas tendrá o no el DEFAULT.
	 * @param esquemaServicios esquema con el que se califica cuando se usa un único esquema.
	 * @param claveUnica ficheros con clave única.
	 * @throws Exception
	 */
	public static void pintar_resultados(ArrayList<String> tablasPintadas, String esquema, String tabla, String vista, String join, StringBuffer out,
			                             int indice, ArrayList<String> nombresColumnasSistemaClave, ArrayList<String> nombresColumnasSistemaClaveTabla,
			                             ArrayList<String> columnasSistema, ArrayList<String> columnasAlias, ArrayList<String> columnasTipo,
			                             ArrayList<String> columnasEscala, ArrayList<String> columnasNulable, ArrayList<String> columnasPrecision,
			                             ArrayList<String> columnasTieneDefault, ArrayList<String> columnasDefault, ArrayList<String> columnasCaracterMaximaLongitud,
			                             boolean calificado, boolean calificadoUnicoEsquema, boolean hayDefault, String esquemaServicios,
			                             HashMap<String, String> claveUnica)
	throws Exception{
		
		try{
		    // Condición que indica si no está correctamente escrito el nombre de la tabla, tiene que ser ESQUEMA.FICHERO.
			if(indice == -1){
				
				out.append("--"+tabla+" no tiene la estructura correcta: ESQUEMA.FICHERO\n\n\n");
				return;
			
			}
			else if(join != null){
				
				out.append("--El lógico "+tabla+" es un JOIN\n\n\n");
				return;
				
			}
				
			// Si ya se ha añadido tanto la tabla como la vista, no se continua.
			boolean pintarTabla = true;
			boolean pintarVista = true;
			
			if(tablasPintadas != null){
				
				for(int l=0; l<tablasPintadas.size(); l++){
					
					if(tabla.equals(tablasPintadas.get(l))){
						
						pintarTabla = false;
						break;
						
					}
				
				}
				
				for(int o=0; o<tablasPintadas.size(); o++){
					
					if(vista != null && vista.equals(tablasPintadas.get(o))){
					
						pintarVista = false;
						break;
						
					}
					
				}
				
			}
				
			// Crea la tabla.
			if(pintarTabla){
					
				if(calificado && !(calificadoUnicoEsquema)){
			
					out.append("CREATE TABLE "+esquema+"."+tabla+"(\n");
				
				}
				else if(calificado && calificadoUnicoEsquema){
					
					out.append("CREATE TABLE "+esquemaServicios+"."+tabla+"(\n");
					
				}
				else{
					
					out.append("CREATE TABLE "+tabla+"(\n");
					
				}
				
				for (int i=0; i<columnasSistema.size(); i++){
					//
					//**
					//* El if es para pasar los TIMESTMP a TIMESTAMP
                    //*
					// 
					String tipo = columnasTipo.get(i).equals("TIMESTMP") ? "TIMESTAMP" : columnasTipo.get(i);
					
					//Verificamos la cantidad de posiciones si esta por encima de 4000 nos
					//generamos un CLOB.
					if (columnasCaracterMaximaLongitud.get(i) != null
							&& tipo.equalsIgnoreCase("VARCHAR")
							&& Integer.parseInt(columnasCaracterMaximaLongitud.get(i)) > 4000)
					{
						// Si es mayor conversión a CLOB
						tipo = "CLOB";
						System.out.println("MetaDatos -> Tabla: " + tabla + ", Campo: '" + columnasSistema.get(i)+
								"' VARCHAR(" + columnasCaracterMaximaLongitud.get(i) + ") convertido a CLOB");
					}

					out.append(columnasSistema.get(i)+" "+tipo);
					
					// Si tiene precisión y escala (sólo DECIMAL y NUMERIC las llevan).
					if(columnasPrecision.get(i) != null && (tipo.equalsIgnoreCase("DECIMAL") || tipo.equalsIgnoreCase("NUMERIC"))){
							
						out.append(" ("+columnasPrecision.get(i)+", "+columnasEscala.get(i)+")");
						
					}
						
					// Si tiene longitud de caracteres.
					if(columnasCaracterMaximaLongitud.get(i) != null && !tipo.equalsIgnoreCase("CLOB")){
						
						out.append(" ("+columnasCaracterMaximaLongitud.get(i)+")");
					
					}
					
					// Si se incluye el DEFAULT.
					if(hayDefault)
					{
						if(columnasTieneDefault.get(i).equals("Y")){
							
							out.append(" DEFAULT "+columnasDefault.get(i));
							
						}
					}
						
					// Si la columna no es nulo.
					if(columnasNulable.get(i).equals("N")){
						
						out.append(" NOT NULL");
					
					}    
					
					// Siempre y cuando no sea el último campo de la tabla o vista.
					if(i != columnasSistema.size()-1){
						
						out.append(",\n");
						
					}	
				}	
				
				// Si la clave es única se genera la primary key.
				if(claveUnica.get(esquema + "." + (vista != null ? vista : tabla)) != null)
				{
					//**************************************************//
					//* Si es una vista, la primary key es la de la tabla base. *//
					//**************************************************//
					if((vista != null) && (!nombresColumnasSistemaClaveTabla.get(0).equals(null) && 
						(!nombresColumnasSistemaClaveTabla.get(0).equals(""))))
					{
						out.append(",\n"+"PRIMARY KEY (");

						for(int j=0; j<nombresColumnasSistemaClaveTabla.size()-1; j++){

							out.append(nombresColumnasSistemaClaveTabla.get(j)+", ");

						}

						out.append(nombresColumnasSistemaClaveTabla.get(nombresColumnasSistemaClaveTabla.size()-1));
						out.append(")");
					}
					else
					{
						//************************************************//
						//* Si no es vista, la primary key es la del propio fichero. *//
						//************************************************//
						if((vista == null) && (!nombresColumnasSistemaClave.get(0).equals(null) && 
							(!nombresColumnasSistemaClave.get(0).equals(""))))
						{
							out.append(",\n"+"PRIMARY KEY (");
							
							for(int j=0; j<nombresColumnasSistemaClave.size()-1; j++){

								out.append(nombresColumnasSistemaClave.get(j)+", ");

							}

							out.append(nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));
							out.append(")");
							if(vista == null)
								out.append(");\n\n\n");
						}
					}
				}
				else
				{
					//************************************************//
					//* Si no es vista, se genera un índice sobre la clave; sin clave (secuencia de llegada) se cierra la tabla. *//
					//************************************************//
					if(vista == null && (nombresColumnasSistemaClave.get(0) == null || nombresColumnasSistemaClave.get(0).equals("")))
					{
						out.append(");\n\n\n");
					}
					else if(vista == null)
					{
						if(calificado && !(calificadoUnicoEsquema)){
							
							out.append(");\n\n"+"CREATE INDEX "+esquema+"."+"INDEX_"+tabla+" ON "+esquema+"."+tabla+"\n"+"(");
						
						}
						else if(calificado && calificadoUnicoEsquema){
							
							out.append(");\n\n"+"CREATE INDEX "+esquemaServicios+"."+"INDEX_"+tabla+" ON "+esquemaServicios+"."+tabla+"\n"+"(");
							
						}
						else{
							
							out.append(");\n\n"+"CREATE INDEX "+"INDEX_"+tabla+" ON "+tabla+"\n"+"(");
							
						}
						for(int j=0; j<nombresColumnasSistemaClave.size()-1; j++){
							out.append(nombresColumnasSistemaClave.get(j)+", ");

						}
						out.append(nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));
						if(vista == null)
							out.append(");\n\n\n");
					}
				}
			}
			
			if(pintarVista && vista != null){
				
				if(!nombresColumnasSistemaClave.get(0).equals(null) && (!nombresColumnasSistemaClave.get(0).equals(""))){
					
					if(pintarTabla){
						
						if(calificado && !(calificadoUnicoEsquema)){
							
							out.append(");\n\n"+"CREATE INDEX "+esquema+"."+vista+" ON "+esquema+"."+tabla+"\n"+"(");
							
						}
						else if(calificado && calificadoUnicoEsquema){
							
							out.append(");\n\n"+"CREATE INDEX "+esquemaServicios+"."+vista+" ON "+esquemaServicios+"."+tabla+"\n"+"(");
							
						}
						else{
							
							out.append(");\n\n"+"CREATE INDEX "+vista+" ON "+tabla+"\n"+"(");
							
						}
					}
					
					else{
						
						if(calificado && !(calificadoUnicoEsquema)){
							
							out.append("\n\n"+"CREATE INDEX "+esquema+"."+vista+" ON "+esquema+"."+tabla+"\n"+"(");
							
						}
						else if(calificado && calificadoUnicoEsquema){
							
							out.append("\n\n"+"CREATE INDEX "+esquemaServicios+"."+vista+" ON "+esquemaServicios+"."+tabla+"\n"+"(");
							
						}
						else{
							
							out.append("\n\n"+"CREATE INDEX "+vista+" ON "+tabla+"\n"+"(");
							
						}
						
					}
					
					for(int k=0; k<nombresColumnasSistemaClave.size()-1; k++){
						
						out.append(nombresColumnasSistemaClave.get(k)+", ");
					
					}
					
					out.append(nombresColumnasSistemaClave.get(nombresColumnasSistemaClave.size()-1));
					out.append(");\n\n\n");
				
				}
			}
		
		}catch(Exception e){
			
			if(tabla == null)
				tabla = "null";
			
			logger.error("ERROR: No se logró generar el script de la tabla: '"+tabla+"'.", e);
			throw e;
			
		}

	}

	
	
	/**
	 * Escribe la salida sobre el fichero que se pasa como parámetro.
	 * @param out Descripción de la tabla y vista (DDL ó DML).
	 * @param rutaFichero Ruta donde se guardará el fichero.
	 * @param sistema Conexión para el acceso al IFS.
	 * @throws Exception
	 */
	public static void escribir_resultados(StringBuffer out, String rutaFichero, AS400 sistema) throws Exception{
		

		try{
			
			// Inicializamos los objetos necesarios para crear nuestro archivo.
			IFSFile ficheroSalida = new IFSFile(sistema, rutaFichero);
			
			IFSFileOutputStream os = new IFSFileOutputStream(ficheroSalida);
			os.write(out.toString().getBytes());
			os.close();
			
		}catch(Exception e){
			
			logger.error("ERROR: No se logró escribir los resultados.", e);
			throw e;
			
		}
		
	}
	
	/**
	 * Graba los resultados en la tabla de auditoría indicada del esquema de servicios utilizado.
	 * @param out Descripción de la tabla y vista (DDL ó DML).
	 * @param codigoEntidad Código de la entidad utilizada.
	 * @param esquemaServicios Esquema donde se registrará los resultados.
	 * @param tablaAuditoria Nombre de la tabla donde se registrará los resultados.
	 * @throws Exception
	 */
	public static void grabar_resultados(StringBuffer out, String codigoEntidad, String esquemaServicios, String tablaAuditoria) throws Exception{
		
		Connection con = null;
		
		try{
			
			//Obtenemos la conexión.
			AgroSql agrosql = new AgroSql();
	        con = agrosql.getCn();
	        PreparedStatement pstmt = null;
	        String script = out.toString();
	        StringBuffer insertSql = new StringBuffer(" INSERT INTO "+esquemaServicios+"."+tablaAuditoria);
            insertSql.append("  VALUES( ? , CURRENT_TIMESTAMP, ?, ? ) ");
            pstmt = con.prepareStatement(insertSql.toString());
            pstmt.setString(1, codigoEntidad.toUpperCase());
	        pstmt.setString(2, script);
	        pstmt.setString(3, Sesion.getUsuario().getID().toUpperCase());
	        pstmt.executeUpdate();
	        pstmt.close();
			
		}catch(Exception e){
			
			logger.error("ERROR: No se logró grabar los resultados.", e);
			throw e;
			
		}finally{
			
			cerrar_conexion(con);
			
		}
		
	}
	
}
