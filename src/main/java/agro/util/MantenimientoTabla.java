/*
 * Generates the SQL and HTML for a generic record-maintenance screen over a database table whose
 * structure is read at run time through AgroDBMetaData. Callers set the table location, the
 * operation ("INSERT" or "UPDATE"), the key values and a connection with setAgroSql. They then ask
 * for an edit form, filter form, confirmation page or documentation page, or for INSERT, UPDATE,
 * DELETE or logical-delete statements that ejecutarSqls runs in one transaction. Column metadata
 * arrive as lists read by position (2 name, 3 type, 4 user-defined type, 8 key flag), and every
 * statement builder makes its literals with getValorLiteral and getDelimitadorCampo. Several
 * methods overwrite the tabla and columna fields while they work, so an instance carries state
 * from one call to the next.
 */
package agro.util;

import agro.capadatos.AgroDBMetaData;
import agro.capadatos.AgroSql;
import agro.depuracion.AgroLogger;
import agro.htmltags.Div;
import agro.htmltags.Hidden;
import agro.htmltags.Img;
import agro.htmltags.Option;
import agro.htmltags.Select;
import agro.htmltags.Span;
import agro.htmltags.TD;
import agro.htmltags.TR;
import agro.htmltags.Table;
import agro.htmltags.Text;
import agro.util.bean.ColumnaMD;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class MantenimientoTabla {
	private static AgroLogger logger =
		new AgroLogger(MantenimientoTabla.class);

	/**
	 * Connection shared by ejecutarSqls, getRegistros and both descriptive lookups; it must be set
	 * with setAgroSql before any of them run.
	 */
	private AgroSql agroSql;
	private String catalogo;
	private String esquema;
	private String tabla;
	/**
	 * Column used by getDescriptivoPK and by the insert-time locking check in getHtmlCampos;
	 * getHtmlCampos and the confirmation pages overwrite it per column.
	 */
	private String columna;
	/**
	 * Compared against the literal strings "UPDATE" and "INSERT"; getHtmlCampos calls equals on
	 * it, so it must be set before that method runs.
	 */
	private String operacion;
	/**
	 * Key values in key-column order, paired by position with the first columns returned by
	 * getColumns.
	 */
	private String[] valoresPK;
	/**
	 * Raw SQL condition that getRegistros appends after its own WHERE.
	 */
	private String filtro;
	/**
	 * Comma-separated names of extra tables shown as further tabs by getHtmlCampos.
	 */
	private String tablasRelacionadas;
    /**
     * TIPOREP value that selects the descriptive-expression rows in CONDICIONES_REPRESENTACION.
     */
    public static final int TIPO_DESCRIPTIVO_ASOCIADO=1;

	/**
	 * Leaves every field null; the table location and operation must be set through the setters
	 * before use.
	 */
	public MantenimientoTabla() {
		super();
	}

	public MantenimientoTabla(String newCatalogo, String newEsquema, String newTabla) {
		super();
		this.catalogo = newCatalogo;
		this.esquema = newEsquema;
		this.tabla = newTabla;
	}

	/**
	 * Also fixes the column that getHtmlCampos locks and pre-fills from the first key value on
	 * INSERT.
	 */
	public MantenimientoTabla(String newCatalogo, String newEsquema, String newTabla, String newColumna) {
		super();
		this.catalogo = newCatalogo;
		this.esquema = newEsquema;
		this.tabla = newTabla;
		this.columna = newColumna;
	}

	/**
	 * Runs the statements in list order inside one transaction, so either all of them are
	 * committed or the rollback in the catch blocks undoes the ones already run. The connection is
	 * disconnected in every case, and a failure is rethrown as MantenimientoTablaException only
	 * after that disconnect. A null agroSql ends up in the generic catch and is reported the same
	 * way.
	 */
	public void ejecutarSqls(ArrayList<String> aSql)
		throws MantenimientoTablaException {
		MantenimientoTablaException mte = null;
		try {
			// Opens the transaction with the RS isolation clause before the first statement, so
			// every update runs under the same lock level.
			agroSql.sqlBeginTrans("SET TRANSACTION ISOLATION LEVEL RS");
			for (int i = 0; i < aSql.size(); i++) {
				agroSql.sqlActualizacion(aSql.get(i));
			}
			agroSql.sqlCommit();
		} catch (SQLException e) {
			String error = e.toString();
			try { // Obtener la descripcion de error
				agroSql.sqlRollback();
				// For SQL state "09000" the real code is read out of the exception text and looked
				// up in MENSAJES_ERROR_BD to get a readable message; every other state keeps the
				// exception text.
				if (e.getSQLState().equals("09000")) {
					// Skips the eight letters of "SQLSTATE" plus the one character after them; the
					// next five characters are taken as the code.
					int ind = error.indexOf("SQLSTATE") + 9;
					String codError = error.substring(ind, ind + 5);
					ResultSet rs =
						agroSql.sqlConsulta(
							"SELECT ERDES FROM MENSAJES_ERROR_BD WHERE ERCOD='" +
							codError + "'");
					// With no matching row the exception text stays as the message; any error
					// during this lookup is ignored for the same result.
					if (rs.next())
						error = rs.getString("ERDES");
				}
			} catch (Exception e1) {
			}
			mte = new MantenimientoTablaException(error, e.getSQLState(), e.getErrorCode());
		} catch (Exception e) {
			try {
				agroSql.sqlRollback();
			} catch (Exception e1) {
			}
			logger.error("ERROR: No se logró terminar de ejecutar las sentencias SQL.", e);
			mte = new MantenimientoTablaException(e.toString(), null, 0);
		} finally {
			if (agroSql != null) {
				agroSql.desconecta();
			}
			// Throwing from finally means the exception leaves only after desconecta has run.
			if (mte!=null) {
				throw mte;
			}
		}
	}
	
	/**
	 * Builds one "column=value" assignment for an UPDATE SET list or a WHERE clause. A blank value
	 * gives "NOMBRE=null"; otherwise the value is quoted by type and wrapped in CAST when the
	 * column has a user-defined type. Examples: ("", "CODIGO", "CHAR", "AB") gives CODIGO='AB',
	 * ("T_COD", "CODIGO", "CHAR", "AB") gives CODIGO=CAST('AB' AS T_COD), and ("", "IMPORTE",
	 * "DECIMAL", "12.5") gives IMPORTE=12.5.
	 */
	public String getCastCampo(String udtn, String nombre, String tipo, String valor) {
		valor = valor.trim();
		StringBuffer s = new StringBuffer("");
                        if (valor.length() == 0)
                            s.append(nombre)
                             .append("=null");
                        else {
                            // DATE values are reformatted through Formatos before quoting; TIME
                            // and TIMESTAMP values go in as given.
                            if (tipo.equals("DATE"))
                                valor = Formatos.fecha_aaaammdd(valor);
                            if (udtn.equals(""))
                                s.append(nombre)
				 .append("=")
				 .append(getDelimitadorCampo(tipo))
				 .append(valor)
				 .append(getDelimitadorCampo(tipo));
                            else
                                if ((tipo.equals("DATE")) || (tipo.equals("TIME")))
                                    s.append(nombre)
				     .append("=CAST(CAST(")
				     .append(getDelimitadorCampo(tipo))
				     .append(valor)
				     .append(getDelimitadorCampo(tipo))
				     .append(" AS ")
				     .append(tipo)
				     .append(") AS ")
				     .append(udtn)
				     .append(")");
				else
                                    s.append(nombre)
				     .append("=CAST(")
				     .append(getDelimitadorCampo(tipo))
				     .append(valor)
				     .append(getDelimitadorCampo(tipo))
					.append(" AS ")
					.append(udtn)
					.append(")");  // User Defined Type Name (tipos definidos por el usuario)
                                    
                            }
        return s.toString();
	}

	public String getCatalogo() {
		return catalogo;
	}

	public String getColumna() {
		return columna;
	}

	/**
	 * Returns a single quote for VARCHAR, CHARACTER, CHAR, DATE, TIME and TIMESTAMP, after
	 * trimming the type name, and an empty string for any other type, so numeric values are
	 * written without quotes.
	 */
	private String getDelimitadorCampo(String tipoCampo) {
		String delimitador = "";
		if (tipoCampo.trim().equals("VARCHAR")
			|| tipoCampo.trim().equals("CHARACTER")
				|| tipoCampo.trim().equals("CHAR")
					|| tipoCampo.trim().equals("DATE")
						|| tipoCampo.trim().equals("TIME")
							|| tipoCampo.trim().equals("TIMESTAMP"))
			delimitador = "'";		
		return delimitador;
	}

	/**
	 * Uses its own connection to the given library, so it works without setAgroSql. Returns the
	 * stored description for the code, the exception text when no row matches, or an empty string
	 * when the query itself fails; the result is trimmed.
	 */
	public static String getDescripcionError(String codigoErrorGrabacion, Exception errorExcepcion, String biblioteca) {
		String descripcionError = "";
		// The connection string asks for system naming, the mode in which the other queries of
		// this class qualify tables as library/table.
		AgroSql agroSql = new AgroSql("", "", "", biblioteca, ";naming=system;");
		try {
			ResultSet rs =
				agroSql.sqlConsulta("SELECT ERDES FROM MENSAJES_ERROR_BD WHERE ERCOD='"
								+ codigoErrorGrabacion + "'");
			descripcionError = (rs.next()) ? rs.getString("ERDES") : errorExcepcion.toString();
		} catch (Exception e) {
			logger.error("ERROR: No se logró obtener la descripción del error.", e);
		}
		agroSql.desconecta();
		return descripcionError.trim();
	}
	
	/**
	 * Finds the foreign key that contains the column, reads the descriptive SQL expression stored
	 * for the referenced table and column, and runs it against the referenced table filtered by
	 * the given value. Returns an empty string for a blank value, a column in no foreign key, a
	 * missing expression or row, or any error.
	 */
	private String getDescriptivoFK(String campo, String tipo, String udtn, String valor, ArrayList<ArrayList<String>> aFK) {
		String ret = "";
		String exprSql = "";
		ResultSet rs = null;
		String bibFK = "";
		String bibOrigen = "";
		String tabFK = "";
		String campoFK = "";
		boolean esFK = false;
		try {
			if (valor.equals(""))
				return ret;
			for (int i=0; i<aFK.size(); i++) {
				// indexOf uses equals on the list's elements; only a match at position 1 or later
				// counts, so position 0 is never compared against the column name.
				if (aFK.get(i).indexOf(campo) > 0) {
					// Elements 0, 1, 2 and 4 of the matching row fill bibFK, tabFK, campoFK and
					// bibOrigen; the first match wins.
					bibFK = aFK.get(i).get(0).toString();
					bibOrigen = aFK.get(i).get(4).toString();
					tabFK = aFK.get(i).get(1).toString();
					campoFK = aFK.get(i).get(2).toString();
					esFK = true;
					break;
				}
			}
			if (esFK) {
				String sql = "SELECT EXPRSQL FROM "+bibOrigen+"/CONDICIONES_REPRESENTACION" +
			                                                             " WHERE TIPOREP="+TIPO_DESCRIPTIVO_ASOCIADO +
			                                                             " AND NOMTABLA=CAST('"+tabFK+"' AS NOMTABLA)" +
			                                                             " AND NOMCAMPO=CAST('"+campoFK+"' AS NOMCAMPO)";
				rs = agroSql.sqlConsulta(sql);
				if (rs.next()) {
					exprSql = rs.getString("EXPRSQL");
					rs.close();
					// The stored expression is spliced in as the select list, and the filter
					// reuses getCastCampo so the value is quoted and cast like the column.
					sql = "SELECT "+exprSql+" AS DESCRIPTIVO FROM " + bibFK + "/" + tabFK +
						" WHERE " + getCastCampo(udtn, campoFK, tipo, getValorLiteral(tipo, valor));
					rs = agroSql.sqlConsulta(sql);
					if (rs.next()) {
						ret = rs.getString("DESCRIPTIVO");
						rs.close();
					}
				} else {
				    rs.close();
                }
			}
		} catch (Exception e) {
			logger.error("ERROR: No se logró obtener el descriptivo de la clave FK.", e);
		}
		return ret;
	}

	/**
	 * Same lookup as getDescriptivoFK but for the current esquema, tabla and columna fields, so
	 * columna must be set to the key column before the call. Returns an empty string when no
	 * expression or row is found or on any error.
	 */
	private String getDescriptivoPK(String tipo, String udtn, String valor) {
		String ret = "";
		String exprSql = "";
		ResultSet rs = null;
		try {
			String sql = "SELECT EXPRSQL FROM "+esquema+"/CONDICIONES_REPRESENTACION" +
                                                                          " WHERE TIPOREP="+TIPO_DESCRIPTIVO_ASOCIADO +
                                                                          " AND NOMTABLA=CAST('"+tabla+"' AS NOMTABLA)" +
                                                                          " AND NOMCAMPO=CAST('"+columna+"' AS NOMCAMPO)";
			rs = agroSql.sqlConsulta(sql);
			if (rs.next()) {
				exprSql = rs.getString("EXPRSQL");
				rs.close();
				sql = "SELECT "+exprSql+" AS DESCRIPTIVO FROM " + esquema + "/" + tabla +
				" WHERE " + getCastCampo(udtn, columna, tipo, getValorLiteral(tipo, valor));
				rs = agroSql.sqlConsulta(sql);
				if (rs.next()) {
					ret = rs.getString("DESCRIPTIVO");
				}
			}
			rs.close();
		} catch (Exception e) {
			logger.error("ERROR: No se logró obtener el descriptivo de la clave PK.", e);
		}
		return ret;
	}

	public String getEsquema() {
		return esquema;
	}

	/**
	 * Builds the tabbed edit form: one tab and one folder for the base table and one for each
	 * related table. Each column becomes a labelled input or a select of its check values, with a
	 * mandatory marker, a calendar icon for dates, a foreign-key lookup icon and a read-only
	 * descriptive field where they apply. Errors are logged and the HTML built so far is returned.
	 * The tabla field is switched to each related table in turn and keeps the last one afterwards.
	 */
	public String getHtmlCampos() {
		Img redBox=new Img();
  		  redBox.setSrc("/images/redbox.gif");
		String[] aTablasRelacionadas = getTablasRelacionadas();
		// Key values read on the first tab, by key position, reused to fill empty key fields on
		// the later tabs.
		ArrayList<String> valorPK = new ArrayList<String>();
		boolean hayDatos = false;
		boolean bloquearColumna = false;
		String htmlInterroganteFK = "";
		String descriptivoFK = "";
		String descriptivoPK = "";
		String valor = "";
		Div html = new Div();
			html.setEstiloCSS("margin:10px;width:100%");
		Span aviso = new Span();
			aviso.setEstiloCSS("height:20px;");
			aviso.setClaseCSS("Instrucciones");
			aviso.addContenido(redBox);
			aviso.addContenido(" Datos Obligatorios");
		html.addContenido(aviso);
		Table tableSolapas = new Table();
			tableSolapas.setEstiloCSS("width:100%");
		TR solapas = new TR();
			solapas.setId("solapas");
			tableSolapas.addContenido(solapas);
		Div carpetas = new Div();
			carpetas.setId("carpetas");
		html.addContenido(tableSolapas);
		html.addContenido(carpetas);
		ResultSet rs = null;
		AgroDBMetaData agroDBMetaData = null;
		try {
			// Runs length+1 passes: pass 0 for the base table and pass j for related table j-1.
			// With tablasRelacionadas "A, B" there are three tabs: base, A and B.
			for (int j = 0; j <= aTablasRelacionadas.length; j++) {
				agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
				TD solapa = new TD();
					solapa.addContenido(agroDBMetaData.getComentarioCortoTabla());
					// Only the first tab starts selected and only its folder visible; the
					// client-side sel function is bound to each tab.
					solapa.setClaseCSS("Titulo " + ((j == 0) ? "seleccionada" : "noSeleccionada"));
					solapa.setOnClick("sel(this);");
					solapas.addContenido(solapa);
				Div carpeta = new Div();
					carpeta.setClaseCSS((j == 0) ? "visible" : "oculto");
					carpetas.addContenido(carpeta);
				Table tableTabla = new Table();
					carpeta.addContenido(tableTabla);
				// For UPDATE the record is read with the same valoresPK on every pass, so each
				// related table must start with the same key columns in the same order.
				if (operacion.equals("UPDATE")) {
					rs = getRegistros();
					hayDatos = rs.next();					
				}
				// A tab whose table has no row for the key is submitted as INSERT even when the
				// screen is in UPDATE mode.
				html.addContenido(
					new Hidden("Operacion" + tabla, (operacion.equals("UPDATE")
											&& hayDatos) ? "UPDATE" : "INSERT"));
				ArrayList<ArrayList<Object>> aColumnas = agroDBMetaData.getColumns(false);
				ArrayList<ArrayList<String>> aImportedKeys = agroDBMetaData.getImportedKeys();
				ColumnaMD col = new ColumnaMD();
				for (int i = 0; i < aColumnas.size(); i++) {
					col.setDatos(aColumnas.get(i));
					String nombre = col.getColumnName();
					String tipo = col.getDataType();
					String udtn = col.getUserDefinedTypeName();
					boolean isPrimaryKey = col.isPrimaryKey();
					int tamaño = col.getLength();
					boolean permiteNulos = col.isNullable();
					String estilo = "InputE";
					// Key columns are read-only on UPDATE so the row being edited keeps its
					// identity.
					boolean readOnly=false;
					if (operacion.equals("UPDATE")
						&& isPrimaryKey) {
						estilo = "InputL";
						readOnly=true;
					}
					// Values come from the result-set column of the same name; null and
					// surrounding spaces both end up as an empty or trimmed string.
					valor = (operacion.equals("UPDATE")
								&& hayDatos)
								? rs.getString(nombre) : "";
					valor = (valor == null) ? "" : valor.trim();
					bloquearColumna = false;
					htmlInterroganteFK = "";
					// The columna field holds the constructor's value only until setColumna below
					// runs; from then on it holds the name of the previous column.
					if (operacion.equals("INSERT")
						&& getColumna() != null
						&& getValoresPK() != null
						&& getColumna().equals(nombre)) {
						valor = getValoresPK()[0].trim();
						estilo = "InputL";
						readOnly=true;
						bloquearColumna = true;
					}
					// getColumns lists the key columns first, in key order: i is the key position.
					if (isPrimaryKey) {
						// On the first tab each key value is appended at its position; on later
						// tabs an empty stored value is filled in and an empty field value is
						// replaced from the list.
						if (valorPK.size() == i)
							valorPK.add(valor);
						else if (valorPK.get(i).equals(""))
							valorPK.set(i, valor);
						if (valor.equals(""))
							valor = valorPK.get(i);
					}
					if ((operacion.equals("UPDATE")) && tipo.equals("DATE"))  // Se formatea la fecha
						valor = Formatos.fecha_ISO_ddmmaaaa(valor);
					// An empty TIMESTAMP skips formatting; otherwise only the first 10 characters
					// of the formatted text are shown.
					if ((operacion.equals("UPDATE")) && tipo.equals("TIMESTAMP") && !valor.equals(""))  // Se formatea la fecha
						valor = Formatos.fecha_ISO_ddmmaaaahhmmssmmmmmm(valor).substring(0, 10);
					// Sets columna to this column because getDescriptivoPK below reads it.
					setColumna(nombre);
					TR fila = new TR();
					TD colFila1 = new TD();
					TD colFila2 = new TD();
					fila.addContenido(colFila1);
					fila.addContenido(colFila2);
					fila.setEstiloCSS("padding:1;");
					tableTabla.addContenido(fila);
					// Key rows of related tabs are hidden, since their values repeat the base
					// table's key.
					if (j > 0 && isPrimaryKey) {
						fila.setEstiloCSS("display:none");					
					}
					fila.setClaseCSS("label10n");
					colFila1.addContenido(col.getColumnText());
					String[] valoresCheck = null;
					// A column with check values becomes a select; with nulls allowed an empty
					// option is added first and selected when the value is empty.
					if ((valoresCheck = agroDBMetaData.getCheckValues(nombre)) != null) {
						Select elSelect = new Select(nombre);
						colFila2.addContenido(elSelect);
						elSelect.setClaseCSS(estilo);
						if (permiteNulos)
							elSelect.addContenido(new Option("", "", valor.equals("")));
						else
							colFila2.addContenido(redBox);
						for (int k = 0; k < valoresCheck.length; k++)
							elSelect.addContenido(new Option(valoresCheck[k], valoresCheck[k],
								valor.equals(valoresCheck[k])));
					} else {
						Text elInput = new Text(nombre, valor);
						colFila2.addContenido(elInput);
						elInput.setClaseCSS(estilo);
						elInput.setReadOnly(readOnly);
						// Display width is the length plus 2, capped at 80, while maxlength keeps
						// the full length: length 10 gives size 12, length 100 gives size 80.
						elInput.setSize((tamaño < 80) ? (tamaño + 2) : 80);
						elInput.setMaxlength(tamaño);
						if (!permiteNulos)
							colFila2.addContenido(redBox);
						colFila2.addContenido(getHtmlInterrogante(tipo, nombre));
						// The lookup icon is offered on unlocked non-key columns and, on INSERT
						// into a table that isJerarquica reports as not hierarchical, on key
						// columns too.
						if (!bloquearColumna
							&& (!isPrimaryKey
								|| (operacion.equals("INSERT") && !agroDBMetaData.isJerarquica()))) {
							htmlInterroganteFK = getHtmlInterroganteFK(nombre, aImportedKeys);
							colFila2.addContenido(htmlInterroganteFK);
						}
						// An empty string from getHtmlInterroganteFK means the column is in no
						// foreign key; otherwise a read-only descriptive field follows, filled
						// only on UPDATE.
						if (!htmlInterroganteFK.equals("")) {
							if (operacion.equals("UPDATE")) {
								descriptivoFK = getDescriptivoFK(nombre, tipo, udtn, valor, aImportedKeys);
							} else {
								descriptivoFK = "";
							}
							Text descFK = new Text(nombre + "_DESCRIPTIVO", descriptivoFK);
							colFila2.addContenido(descFK);
							descFK.setReadOnly(true);
							descFK.setSize(45);
							descFK.setClaseCSS("InputL");
						} else {
							// Locked or updated key columns show a descriptive text, taken from
							// the foreign key if any and otherwise from the table's own
							// expression.
							if (bloquearColumna || (isPrimaryKey
								&& operacion.equals("UPDATE"))) {
								descriptivoPK = getDescriptivoFK(nombre, tipo, udtn, valor, aImportedKeys);
								if (descriptivoPK.equals(""))
									descriptivoPK = getDescriptivoPK(tipo, udtn, valor);
								Text descPK = new Text(nombre + "_DESCRIPTIVO", descriptivoPK);
								colFila2.addContenido(descPK);
								descPK.setReadOnly(true);
								descPK.setSize(45);
								descPK.setClaseCSS("InputL");
							}
						}
					}
				}
				if (operacion.equals("UPDATE"))
					rs.close();
				agroDBMetaData.cerrarConexion();
				// Moves tabla to the next related table before the next pass; the last pass leaves
				// it on the last related table.
				if (j < aTablasRelacionadas.length)
					tabla = aTablasRelacionadas[j];
			}
			// Closes the tab row with a spacer cell after the last tab.
			TD finSolapas = new TD();
			finSolapas.addContenido("&nbsp;&nbsp;&nbsp;&nbsp;");
			solapas.addContenido(finSolapas);
		} catch (Exception e) {
			logger.error("ERROR: No se logro generar en formato HTML los campos.", e);
			try {
				// rs may be null here; the resulting exception is swallowed like any other close
				// failure.
				rs.close();
			} catch (Exception e1) {
			}
			if (agroDBMetaData != null)
				agroDBMetaData.cerrarConexion();
		}
		return html.toString();
	}

	/**
	 * Returns a small standalone page with the table's long comment, or a fixed message when the
	 * comment is null. If reading metadata fails, the error is logged and only the opening html
	 * tag is returned.
	 */
	public String getHtmlComentarioTabla() {
		StringBuffer ret = new StringBuffer("<html>\n");
		String comentario = "";
		try {
			AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
			comentario = agroDBMetaData.getComentarioLargoTabla();
			ret.append("<HEAD>\n")
				.append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
				.append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
				.append("<title>Gestión de Usuarios</title>\n")
				.append("</HEAD>\n")
				.append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
				.append("<p><p><p><p><p><p><p><p><p><p><table align=\"center\" bgcolor=\"beige\">\n")
				.append("<tr class=\"captxt\"><td>")
				.append((comentario == null) ? "No se han definido comentarios para la tabla"
					: comentario)
					.append("</td></tr>\n")
					.append("</table>\n")
					.append("</body>\n")
					.append("</html>\n");
			agroDBMetaData.cerrarConexion();
		} catch (Exception e) {
			logger.error("ERROR: ERROR no se logró construir la tabla de FK.", e);
		}
		return ret.toString();
	}

	/**
	 * Builds the delete confirmation page for the given key values, which take the place of the
	 * valoresPK field here. Each key column is shown as title, value and descriptive text and is
	 * also sent back as a hidden input, so the servlet receives the full key with accion
	 * BajaConfirmada. A shorter values array than the key makes the loop fail and only the opening
	 * html tag is returned.
	 */
	public String getHtmlConfirmarBaja(String[] valoresPK) {
		StringBuffer ret = new StringBuffer("<html>\n");
		String descripcionErrorGrabacion = "";
		String nombreCampo = "";
		String tipo = "";
		String udtn = "";
		String idClavesHtml = "";
		String descriptivoPK = "";
		StringBuffer inputHtml = new StringBuffer("");
		AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
		ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
		ArrayList<ArrayList<String>> aIK = agroDBMetaData.getImportedKeys();
		agroDBMetaData.cerrarConexion();
		try {
			for (int i = 0; i < aColumnas.size(); i++) {
				// Stops at the first non-key column, relying on getColumns listing the key columns
				// first.
				if (aColumnas.get(i).get(8).equals("Y")) {					
					nombreCampo = aColumnas.get(i).get(2).trim();
					tipo = aColumnas.get(i).get(3).trim();
					udtn = "";
					if (aColumnas.get(i).get(4)!=null)
						udtn = aColumnas.get(i).get(4).trim();
					// Tries the foreign-key descriptive first and falls back to the table's own
					// expression, for which columna must point at this key column.
					descriptivoPK = getDescriptivoFK(nombreCampo, tipo, udtn, valoresPK[i].trim(), aIK);
					if (descriptivoPK.equals("")) {
						setColumna(nombreCampo);
						descriptivoPK = getDescriptivoPK(tipo, udtn, valoresPK[i].trim());
					}
					// Element 7 is the column title; the value is passed through
					// Cadenas.stringToHtml before it goes into the page.
					idClavesHtml += "<tr class=\"captxt\"><td>" + aColumnas.get(i).get(7)
										+ ": </td><td>" + Cadenas.stringToHtml(valoresPK[i])
										+ "-" + descriptivoPK + "</td></tr>\n";					
					inputHtml.append("<INPUT TYPE=\"HIDDEN\" ID=\"" + nombreCampo
										+ "\" NAME=\"" + nombreCampo
										+ "\" VALUE=\"" + Cadenas.stringToHtml(valoresPK[i]) + "\">\n");					
				} else {
					break;
				}
			}
			ret.append("<HEAD>\n")
				.append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
				.append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
				.append("<title>Gestión de Usuarios</title>\n")
				.append("</HEAD>\n")
				.append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
				.append("<form id=\"frmEliminarReg\" name=\"frmEliminarReg\" method=\"post\" action=\"agro.scabr.admin.control.GestionUsuariosServlet\" TARGET=\"f\">\n")
				.append("<IFRAME ID=\"f\" NAME=\"f\" frameborder=0 height=\"0px\" width=\"0px\" SRC=\"../scabr/admin/Errores.jsp?error=" +
						descripcionErrorGrabacion + "\"></IFRAME>") 
					.append("<p><table align=\"center\" bgcolor=\"beige\">\n")
				.append("<tr class=\"Titulo\"><td colspan=\"2\" align=\"center\">¿Desea eliminar el registro?</td></tr>\n")
				.append(idClavesHtml)
				.append("<tr><td align=\"left\"><input type=\"button\" class=\"captxt\" value=\"Sí\" onclick=\"javascript:this.form.submit();\"></td>\n")
				.append("<td align=\"right\"><input type=\"button\" class=\"captxt\" value=\"No\" onclick=\"javascript:self.close();\"></td></tr>\n")
				.append("</table>\n")
				.append("<INPUT TYPE=\"HIDDEN\" ID=\"accion\" NAME=\"accion\" VALUE=\"BajaConfirmada\">\n")
				.append("<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"" + tabla + "\">\n")
				.append(inputHtml.toString())
				.append("</form>\n")
				.append("</body>\n")
				.append("</html>\n");
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar el documento HTML para la confirmación de la baja.", e);
		}
		return ret.toString();
	}

	/**
	 * Same page as getHtmlConfirmarBaja with a different question, and it submits accion
	 * BajaLogicaConfirmada so the servlet toggles the logical-delete mark instead of deleting.
	 */
	public String getHtmlConfirmarBajaLogica(String[] valoresPK) {
		StringBuffer ret = new StringBuffer("<html>\n");
		String descripcionErrorGrabacion = "";
		String nombreCampo = "";
		String tipo = "";
		String udtn = "";
		String idClavesHtml = "";
		String descriptivoPK = "";
		StringBuffer inputHtml = new StringBuffer("");
		AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
		ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
		ArrayList<ArrayList<String>> aIK = agroDBMetaData.getImportedKeys();
		agroDBMetaData.cerrarConexion();
		try {
			for (int i = 0; i < aColumnas.size(); i++) {
				if (aColumnas.get(i).get(8).equals("Y")) {					
					nombreCampo = aColumnas.get(i).get(2).trim();
					tipo = aColumnas.get(i).get(3).trim();
					udtn = "";
					if (aColumnas.get(i).get(4)!=null)
						udtn = aColumnas.get(i).get(4).trim();
					descriptivoPK = getDescriptivoFK(nombreCampo, tipo, udtn, valoresPK[i].trim(), aIK);
					if (descriptivoPK.equals("")) {
						setColumna(nombreCampo);
						descriptivoPK = getDescriptivoPK(tipo, udtn, valoresPK[i].trim());
					}
					idClavesHtml += "<tr class=\"captxt\"><td>" + aColumnas.get(i).get(7)
										+ ": </td><td>" + Cadenas.stringToHtml(valoresPK[i])
										+ "-" + descriptivoPK + "</td></tr>\n";					
					inputHtml.append("<INPUT TYPE=\"HIDDEN\" ID=\"" + nombreCampo
										+ "\" NAME=\"" + nombreCampo
										+ "\" VALUE=\"" + Cadenas.stringToHtml(valoresPK[i]) + "\">\n");					
				} else {
					break;
				}
			}
			ret.append("<HEAD>\n")
				.append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
				.append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
				.append("<title>Gestión de Usuarios</title>\n")
				.append("</HEAD>\n")
				.append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
				.append("<form id=\"frmEliminarReg\" name=\"frmEliminarReg\" method=\"post\" action=\"agro.scabr.admin.control.GestionUsuariosServlet\" TARGET=\"f\">\n")
				.append("<IFRAME ID=\"f\" NAME=\"f\" frameborder=0 height=\"0px\" width=\"0px\" SRC=\"../scabr/admin/Errores.jsp?error=" +
						descripcionErrorGrabacion + "\"></IFRAME>") 
					.append("<p><table align=\"center\" bgcolor=\"beige\">\n")
				.append("<tr class=\"Titulo\"><td colspan=\"2\" align=\"center\">¿Desea marcar/desmarcar el registro como baja lógica?</td></tr>\n")
				.append(idClavesHtml)
				.append("<tr><td align=\"left\"><input type=\"button\" class=\"captxt\" value=\"Sí\" onclick=\"javascript:this.form.submit();\"></td>\n")
				.append("<td align=\"right\"><input type=\"button\" class=\"captxt\" value=\"No\" onclick=\"javascript:self.close();\"></td></tr>\n")
				.append("</table>\n")
				.append("<INPUT TYPE=\"HIDDEN\" ID=\"accion\" NAME=\"accion\" VALUE=\"BajaLogicaConfirmada\">\n")
				.append("<INPUT TYPE=\"HIDDEN\" ID=\"txtTabla\" NAME=\"txtTabla\" VALUE=\"" + tabla + "\">\n")
				.append(inputHtml.toString())
				.append("</form>\n")
				.append("</body>\n")
				.append("</html>\n");
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar el documento HTML para la confirmación de la baja lógica.", e);
		}
		return ret.toString();
	}

	/**
	 * Builds a documentation page: table name, schema and long comment, then one row per column
	 * with its constraint codes, title, type, user-defined type, size, nullability, description
	 * and constraint names. Rows alternate between two CSS classes. On error the log gets the
	 * exception and the page is returned as far as it was built.
	 */
	public String getHtmlDocumentacionTabla() {
		StringBuffer ret = new StringBuffer("<html>\n");
		String tipoConstraint = "";
		String nombreConstraint = "";
		String estiloFila = "FilaImparGris";
		try {
			AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
			String comentario = agroDBMetaData.getComentarioLargoTabla();
			ArrayList<ArrayList<String>> aCols = agroDBMetaData.getColumns(true);
			ArrayList<ArrayList<String>> aConstraints = agroDBMetaData.getConstraints("");
			agroDBMetaData.cerrarConexion();
			ret.append("<HEAD>\n")
				.append("<link rel=\"STYLESHEET\" href=\"/Agroseguro.css\" Type=\"text/css\">\n")
				.append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
				.append("<title>Gestión de Usuarios</title>\n")
				.append("</HEAD>\n")
				.append("<body bgcolor=\"white\" onload=\"self.focus();\">\n")
				.append("<p><p><p><p><p><p><p><p><p><p><table align=\"center\" bgcolor=\"white\">\n")
				.append("<tr><td class=\"label10n\">Tabla: </td><td class=\"captxt\">" + tabla + "</td></tr>")
				.append("<tr><td class=\"label10n\">Esquema: </td><td class=\"captxt\">" + esquema + "</td></tr>")
				.append("<tr><td class=\"label10n\" valign=\"top\">Descripción: </td><td class=\"captxt\"><pre class=\"captxt\">" + comentario + "</pre></td></tr>")
				.append("</td></tr>\n")
				.append("</table><p>\n")
				.append("<p><table align=\"center\">\n")
				.append("<tr class=\"CabeceraTablaAzul\">")
					.append("<td>Clave</td>")
					.append("<td>Nombre</td>")
					.append("<td>Título</td>")
					.append("<td>Tipo</td>")
					.append("<td>UDT</td>")
					.append("<td>Tamaño</td>")
					.append("<td>Nulos</td>")
					.append("<td>Descripción</td>")
					.append("<td>Constraint</td></tr>");
			for (int i = 0; i < aCols.size(); i++) {
				String idConstraint = "";
				nombreConstraint = "";
				String nombre = aCols.get(i).get(2).toString();
				// Every constraint row naming this column is collected, so a column in several
				// constraints shows all their names separated by <br>.
				for (int j = 0; j < aConstraints.size(); j++) {
					if (nombre.equals(aConstraints.get(j).get(2).toString())) {
						tipoConstraint = aConstraints.get(j).get(3).toString();
						nombreConstraint = (nombreConstraint.equals("")) ? aConstraints.get(j).get(4).toString()
													: nombreConstraint + "<br>" + aConstraints.get(j).get(4).toString();
						// A PRIMARY KEY match replaces the codes gathered so far, while UNIQUE,
						// FOREIGN KEY and CHECK append: UNIQUE then FOREIGN KEY gives "UK<br>FK",
						// and UNIQUE then PRIMARY KEY gives "PK".
						if (tipoConstraint.equals("PRIMARY KEY"))
							idConstraint = "PK";
						else if (tipoConstraint.equals("UNIQUE"))
							idConstraint = (idConstraint.equals("")) ? "UK" : idConstraint + "<br>UK";
						else if (tipoConstraint.equals("FOREIGN KEY"))
							idConstraint = (idConstraint.equals("")) ? "FK" : idConstraint + "<br>FK";
						else if (tipoConstraint.equals("CHECK"))
							idConstraint = (idConstraint.equals("")) ? "CK" : idConstraint + "<br>CK";						
					}
				}
				String titulo = (aCols.get(i).get(7) == null) ? ""
										: aCols.get(i).get(7).trim();
				String tipo = aCols.get(i).get(3).toString();
				String udt = (aCols.get(i).get(4) == null) ? ""
										: aCols.get(i).get(4);
				String tamaño = aCols.get(i).get(5).toString();
				// Nullability "Y" is shown as S and anything else as N.
				String permiteNulos = (aCols.get(i).get(6).equals("Y")) ? "S" : "N";
				String descripcion = (aCols.get(i).get(9) == null) ? "" 
										: aCols.get(i).get(9).trim();
				ret.append("<tr class=\"" + estiloFila + "\">")
					.append("<td>" + idConstraint + "</td>")
					.append("<td>" + nombre + "</td>")
					.append("<td>" + titulo + "</td>")
					.append("<td>" + tipo + "</td>")
					.append("<td>" + udt + "</td>")
					.append("<td>" + tamaño + "</td>")
					.append("<td>" + permiteNulos + "</td>")
					.append("<td><pre class=\"" + estiloFila + "\">" + descripcion + "</pre></td>")
					.append("<td>" + nombreConstraint + "</td>")
				.append("</tr>");
				estiloFila = (estiloFila.equals("FilaImparGris")) ? "FilaParGris" : "FilaImparGris";
			}
			ret.append("</table><p>\n")
				.append("<script type=\"text/javascript\" src=\"/Barra_CerrarVentana.js\"></script>\n")
				.append("</body>\n")
				.append("</html>\n");
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar la tabla de documentación en formato HTML.", e);
		}
		return ret.toString();
	}

	/**
	 * Builds the search form from the getIndexInfo columns: one text input per column, with the
	 * calendar icon for dates and the lookup icon plus a read-only descriptive field for
	 * foreign-key columns. The closing table tag is appended even after an error, so the markup is
	 * closed over whatever rows were built.
	 */
	public String getHtmlFiltro() {
		String nombre = "";
		String titulo = "";
		String tamaño = "";
		String tipo = "";
		String htmlInterroganteFK = "";
		StringBuffer htmlCampos = new StringBuffer("<TABLE align=\"center\" bgcolor=\"#E2E2E2\" width=\"100%\">\n");
		try {
			AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
			ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getIndexInfo();
			ArrayList<ArrayList<String>> aImportedKeys =
				agroDBMetaData.getImportedKeys();			
			agroDBMetaData.cerrarConexion();
			for (int i = 0; i < aColumnas.size(); i++) {
				nombre = aColumnas.get(i).get(2).toString();
				titulo = (aColumnas.get(i).get(6)!=null) ? aColumnas.get(i).get(6) : "";
				tipo = aColumnas.get(i).get(3).toString();
				// DATE and TIME use fixed widths of 10 and 8 instead of the metadata size; a DATE
				// field gets size 12 and maxlength 10.
				if (tipo.equals("DATE"))
					tamaño = "10";
				else
					if (tipo.equals("TIME"))
						tamaño = "8";
				else
					tamaño = aColumnas.get(i).get(5).toString();
				htmlCampos
					.append("<tr>\n")
					.append("<td><label class=\"label10n\">" + titulo
								+ "</label></td>\n")
					.append("<td><input class=\"InputE\" type=\"text\" id=\"" + nombre + "\" "
								+ "name=\"" + nombre + "\" "
								+ "size=\"" + (Integer.parseInt(tamaño) + 2) + "\" "
								+ "maxlength=\"" + tamaño + "\">")
					.append(getHtmlInterrogante(tipo, nombre));
				htmlInterroganteFK = getHtmlInterroganteFK(nombre, aImportedKeys);
				htmlCampos.append(htmlInterroganteFK);
				if (!htmlInterroganteFK.equals(""))		
					htmlCampos.append("&nbsp;<input type=\"text\" size=\"45\" readonly class=\"InputL\" id=\"" + nombre
																+ "_DESCRIPTIVO\" name=\"" + nombre + "_DESCRIPTIVO\">");
				htmlCampos.append("</td></tr>");
			}
		} catch (Exception e) {
			logger.error("ERROR: No se logró generar el filtro HTML.", e);
		}
		htmlCampos.append("</table>");
		return htmlCampos.toString();
	}
	
	/**
	 * Only DATE and TIMESTAMP get the calendar icon, which calls show_calendar on the field of
	 * form frmMantenimiento; other types get an empty string.
	 */
	private String getHtmlInterrogante(String tipoCampo, String campo) {
		String ret = "";
		if (tipoCampo.equals("DATE") || tipoCampo.equals("TIMESTAMP"))
			ret = "<img src=\"/images/interrogante.gif\" height=\"15\"" +
					" width=\"15\" alt=\"\" title=\"Hasta\" onmouseover=\"this.style.cursor='hand'\" onclick=\"javascript:show_calendar('frmMantenimiento." + campo + "')\">";
		return ret;
	}
	
	/**
	 * Returns the lookup icon for the first foreign-key row containing the column at position 1 or
	 * later, or an empty string when none does; callers use that empty string to decide whether to
	 * add a descriptive field.
	 */
	private String getHtmlInterroganteFK(String campo, ArrayList<ArrayList<String>> aFK) {
		String bibFK = "";
		String tabFK = "";
		String campoFK = "";
		for (int i=0; i<aFK.size(); i++) {
			if (aFK.get(i).indexOf(campo) > 0) {
				bibFK = aFK.get(i).get(0).toString();
				tabFK = aFK.get(i).get(1).toString();
				campoFK = aFK.get(i).get(2).toString();
				return "<img src=\"/images/interrogante.gif\" height=\"15\"" +
									" width=\"15\" alt=\"\" onmouseover=\"this.style.cursor='hand'\"" +
									" onclick=\"" + getScriptOnClickFK(campo, bibFK, tabFK, campoFK) + "\">";
			}
		}
		return "";
	}

	public String getOperacion() {
		return operacion;
	}

	/**
	 * Reads the rows of the current table, unqualified by esquema, filtered by the key values or
	 * by filtro; each of the two adds its own WHERE. Returns null when the query fails, after
	 * logging it.
	 */
	public ResultSet getRegistros() {
		ResultSet ret = null;
		try {
			StringBuffer sql = new StringBuffer("SELECT * FROM " + tabla);
			if (valoresPK != null) {
				sql.append(" WHERE ");
				AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
				ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
				agroDBMetaData.cerrarConexion();
				// Pairs valoresPK with the table's first columns by position, as getWherePK
				// expects.
				sql.append(
					getWherePK(aColumnas, valoresPK));
			}
			if (filtro != null) {				
				sql.append(" WHERE "+ filtro);
			}
			ret = agroSql.sqlConsulta(sql.toString());
		} catch (Exception e) {
			logger.error("ERROR: No se logró obtener los registros.", e);
		}
		return ret;
	}
	
	/**
	 * Builds the onclick script for the lookup icon. It opens a blank ventanaFK window 200 pixels
	 * smaller than the screen in each direction, fills hidden fields of frmMantenimiento with the
	 * action, source column and referenced library, table and column, and submits the form into
	 * that window. It then restores the target, accion and txtSesionArbol so the next normal
	 * submit behaves as before; the form must contain all those fields.
	 */
	private String getScriptOnClickFK(String campo, String bibFK, String tabFK, String campoFK) {
		StringBuffer onClickFK = new StringBuffer();
		onClickFK.append("window.open (")
			.append("'about:blank',")
			.append("'ventanaFK',")
			.append("'resizable=yes, scrollbars=yes, status=yes, left=100,top=100,width='+(screen.availWidth-200)+'")
			.append(",height='+(screen.availHeight-200));");
		onClickFK.append("with(document.forms('frmMantenimiento')){")
			.append("elements('accion').value='SelCampoFK';")
			.append("elements('campoOrigen').value='" + campo + "';")
			.append("elements('bibFK').value='" + bibFK + "';")
			.append("elements('tabFK').value='" + tabFK + "';")
			.append("elements('campoFK').value='" + campoFK + "';")
			.append("elements('txtSesionArbol').value='sesion_agro.scabr.admin.arbol" + tabFK + "_FK';")
			.append("var oldTarget = target;")
			.append("target='ventanaFK';")
			.append("submit();")
			.append("target = oldTarget;")
			.append("elements('accion').value=elements('accion').defaultValue;")
			.append("elements('txtSesionArbol').value=elements('txtSesionArbol').defaultValue;")
			.append("}");
		return onClickFK.toString();
	}

	/**
	 * Toggles the logical-delete mark of the keyed row: a null FECHA_BAJA_AUD becomes
	 * CURRENT_TIMESTAMP and a set one becomes NULL, so the same statement marks and unmarks.
	 */
	public String getSqlBajaLogica() throws MantenimientoTablaException {
		// Obtener los nombres, tipos y valores de los campos
		AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
		ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
		agroDBMetaData.cerrarConexion();
		StringBuffer sql = new StringBuffer("UPDATE ");
		sql.append(tabla)
			.append(" SET FECHA_BAJA_AUD=CASE WHEN FECHA_BAJA_AUD is null then CURRENT_TIMESTAMP ELSE NULL END ")
			.append(" WHERE ");
		sql.append(
			getWherePK(aColumnas, valoresPK));
		return sql.toString();
	}

	/**
	 * Builds a DELETE for the row identified by valoresPK, with the table name unqualified by
	 * esquema.
	 */
	public String getSqlBorrado() throws MantenimientoTablaException {
		// Obtener los nombres, tipos y valores de los campos
		AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
		ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
		agroDBMetaData.cerrarConexion();
		StringBuffer sql = new StringBuffer("DELETE FROM ");
		sql.append(tabla)
			.append(" WHERE ");
		sql.append(
			getWherePK(aColumnas, valoresPK));
		return sql.toString();
	}

	/**
	 * Lists only the columns whose value is not blank and writes the values through the same
	 * filter, so names and values stay aligned by position; aValores must follow aColumnas in
	 * order, and at least one value must be non-blank. Example: CODIGO CHAR "AB", NOTA VARCHAR "",
	 * IMPORTE DECIMAL "12.50" gives INSERT INTO esquema/tabla (CODIGO, IMPORTE) VALUES ('AB',
	 * 12.50).
	 */
	public String getSqlInsercion(ArrayList<ArrayList<String>> aColumnas,
													ArrayList<String> aValores)
														throws MantenimientoTablaException {
		StringBuffer sql = new StringBuffer("INSERT INTO ");
		sql.append(esquema).append("/").append(tabla).append(" (");
		for (int i = 0; i < aColumnas.size(); i++) {
			if (!aValores.get(i).trim().equals("")) {
				sql.append(aColumnas.get(i).get(2)).append(", ");							
			}
		}
		// Removes the trailing ", " of the last listed column before closing the list.
		sql.delete(sql.length() - 2, sql.length())
			.append(") VALUES (");
		for (int i = 0; i < aColumnas.size(); i++) {
			String tipoCampo = aColumnas.get(i).get(3).trim();
			String valorCampo = aValores.get(i).trim();
			valorCampo = getValorLiteral(tipoCampo, valorCampo);
			// getValorLiteral returns an empty string for a blank value, which is what skips it
			// here in step with the column list above.
			if (valorCampo.length() > 0) {
				// DATE and TIME values are cast from a quoted string; unlike updates, inserts
				// never cast to a user-defined type.
				if (tipoCampo.equals("DATE") || tipoCampo.equals("TIME")) {									
					if (tipoCampo.equals("DATE"))  // Se formatea la fecha
						valorCampo = Formatos.fecha_aaaammdd(valorCampo);
					sql.append("CAST('" + valorCampo + "' AS " + tipoCampo + "), ");
				} else {
					sql.append(getDelimitadorCampo(tipoCampo) + valorCampo 
							+ getDelimitadorCampo(tipoCampo) + ", ");
				}
			}
		}
		sql.delete(sql.length() - 2, sql.length())
			.append(")");
		return sql.toString();
	}

	/**
	 * Builds an UPDATE that sets every non-key column from aValores, matched by position to the
	 * columns, and finds the row with valoresPK. Returns an empty string when aValores has no more
	 * entries than the key, since then there is nothing but key values to write. Example: IMPORTE
	 * DECIMAL "1E+2" becomes IMPORTE=100, and a blank value becomes IMPORTE=null.
	 */
	public String getSqlModificacion(ArrayList<Object> aValores)
																throws MantenimientoTablaException {
		// Obtener los nombres, tipos y valores de los campos
		AgroDBMetaData agroDBMetaData = new AgroDBMetaData(catalogo, esquema, tabla);
		ArrayList<ArrayList<String>> aColumnas = agroDBMetaData.getColumns(false);
		agroDBMetaData.cerrarConexion();
		String aVal[] = new String[aValores.size()];
		if (aValores.size() == getValoresPK().length)
			return "";
		for (int i = 0; i < aValores.size(); i++)
			aVal[i] = aValores.get(i).toString();
		// UPDATE
		String sqlWhere = getWherePK(aColumnas, valoresPK);
		StringBuffer sql = new StringBuffer("UPDATE ");
		sql.append(esquema).append("/").append(tabla).append(" SET ");
		for (int i = 0; i < aColumnas.size(); i++) {
			// Element 8 equal to "Y" marks a key column; key columns are left out of the SET list.
			boolean isPrimaryKey = aColumnas.get(i).get(8).equals("Y");
			if (!isPrimaryKey) {
				String nombreCampo = aColumnas.get(i).get(2).trim();
				String tipoCampo = aColumnas.get(i).get(3).trim();
				String valorCampo = aValores.get(i).toString();
				valorCampo = getValorLiteral(tipoCampo, valorCampo);
				String udtn = "";
				if (aColumnas.get(i).get(4)!=null)
					udtn = aColumnas.get(i).get(4).trim();
				sql.append(getCastCampo(udtn, nombreCampo, tipoCampo, valorCampo)).append(", ");							
			}
		}
		// Drops the trailing ", " of the last assignment.
		sql.delete(sql.length() - 2, sql.length());
		sql.append(" WHERE " + sqlWhere);
		return sql.toString();
	}

	public String getTabla() {
		return tabla;
	}


	/**
	 * Splits tablasRelacionadas on commas and trims each name; null or empty text gives an empty
	 * array. "A, B" gives A and B, and "A,,B" also gives two names because the tokenizer skips
	 * empty tokens.
	 */
	public String[] getTablasRelacionadas() {
		String[] aTablas = new String[0];
		if (tablasRelacionadas == null || tablasRelacionadas.equals(""))
			return aTablas;
		StringTokenizer st = new StringTokenizer(tablasRelacionadas, ",");
		int numTablas = st.countTokens();
		aTablas = new String[st.countTokens()];
		for (int i=0; i<numTablas; i++) {
			aTablas[i] = st.nextToken().trim();
		}
		return aTablas;
	}

	public String[] getValoresPK() {
		return valoresPK;
	}

	/**
	 * Returns an empty string for a blank value. Types without a delimiter are parsed as
	 * BigDecimal and written in plain notation, so "1E+3" becomes 1000 and a non-numeric value
	 * throws NumberFormatException. Delimited values go through Cadenas.sustituir with a single
	 * quote and a doubled quote as arguments.
	 */
	private String getValorLiteral(String tipoCampo, String valor) {
		String v = valor.trim();
		if (v.length() == 0)
			return v;
		if (getDelimitadorCampo(tipoCampo).equals(""))
			return new BigDecimal(v).toPlainString();
		return Cadenas.sustituir(v, "'", "''");
	}

	/**
	 * Pairs each value with the column at the same position, so aColumnas must start with the key
	 * columns in key order and aValoresPK must hold at least one value. Example: CODIGO CHAR "AB"
	 * and ANIO INTEGER "7" give CODIGO='AB' AND ANIO=7; a column with a user-defined type is
	 * compared through CAST(... AS type).
	 */
	private String getWherePK(ArrayList<ArrayList<String>> aColumnas, String[] aValoresPK) {		
		StringBuffer where = new StringBuffer("");
		for (int i = 0; i < aValoresPK.length; i++) {
			String nombreCampo = aColumnas.get(i).get(2).trim();
			String tipoCampo = aColumnas.get(i).get(3).trim();
			String udtn = "";
			if (aColumnas.get(i).get(4)!=null)
				udtn = aColumnas.get(i).get(4).trim();
			String valorCampo = getValorLiteral(tipoCampo, aValoresPK[i]);
			if (udtn.equals(""))						
				where.append(nombreCampo + "=")
					.append(getDelimitadorCampo(tipoCampo)
					+ valorCampo + getDelimitadorCampo(tipoCampo) + " AND ");
			else
				where.append(nombreCampo + "=CAST(")
					.append(getDelimitadorCampo(tipoCampo)
					+ valorCampo + getDelimitadorCampo(tipoCampo) + " AS " + udtn + ")" + " AND ");
		}
		where.delete(where.length() - 5,
									where.length());
		return where.toString();
	}

	/**
	 * Must be called before ejecutarSqls, getRegistros or any descriptive lookup; ejecutarSqls
	 * disconnects this connection when it ends.
	 */
	public void setAgroSql(AgroSql newAgroSql) {
		this.agroSql = newAgroSql;
	}

	public void setColumna(String newColumna) {
		columna = newColumna;
	}

	public void setFiltro(String newFiltro) {
		filtro = newFiltro;
	}

	public void setOperacion(String newOperacion) {
		operacion = newOperacion;
	}

	public void setTabla(String newTabla) {
		this.tabla = newTabla;
	}

	public void setTablasRelacionadas(String newTablasRelacionadas) {
		tablasRelacionadas = newTablasRelacionadas;
	}

	public void setValoresPK(String[] newValoresPK) {
		valoresPK = newValoresPK;
	}

}
