/*
 * Turns raw values of variable data, read by tag name, into formatted values with readable
 * descriptions, using static caches that cargaDefinicionesDatosVariables fills for one plan and
 * that the other public methods read, so it must run first. Loading stores the tag definitions,
 * runs one combined query that maps code keys to descriptions, and loads cover values. The
 * getDatoVariable methods look up the tag's definition, clone or build a bean and pass it to
 * formateaValorSegunTipoDeDato. That method formats dates, keeps plain text as is, or picks a
 * getDescripcion overload by data type to build the lookup key from the last loaded plan.
 */
package agro.util.datosvariables;

import agro.depuracion.AgroLogger;
import agro.util.Cadenas;

import com.ibatis.sqlmap.client.SqlMapClient;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


public class DatosVariablesFactory implements Serializable {
    private static final long serialVersionUID = 6917338739714643911L;
    /**
     * Description per code, keyed "concept-code", "plan-line-concept-code" (concept 107 and
     * PCFM279 concepts) or "plan-line-module-217-code"; replaced as a whole by cargarDescriptivos.
     */
    private static HashMap<String, String> mapDescriptivosConceptos;
    /**
     * Only its keys are read: a concept id present here makes getDescripcion put the plan and line
     * in the description key.
     */
    private static HashMap<String, String> mapConceptosPCFM279;
    /**
     * Tag definitions keyed by lower-cased XML tag name; callers' tag names are lower-cased before
     * lookup, so matching ignores case. getDatoVariable clones or copies these entries rather than
     * setting values on them.
     */
    private static HashMap<String, DatoVariable> mapDatosVariables;
    /**
     * Cover values keyed by line, trimmed module, code, risk code and concept code joined with no
     * separator.
     */
    private static HashMap<String, String> mapCoberturas;
    /**
     * Lower-cased tags of Alfanumerico data whose values still go through the description lookup
     * instead of being returned as is.
     */
    private static List<String> descripciones;
    /**
     * Plan of the last load; every description key built here uses it.
     */
    private static Integer iPlan;
    private static final String blanco = "";
    private static final String formatoFecha = "dd/MM/yyyy";
    private static final String fecha = "Date";
    private static final String string = "Alfanumerico";
    private static final String numerico = "Numerico";
    private static final String decimal = "Decimal";
    private static final String codigoReduccionRdtos = "codRedRdto";
    private static final String daniosCubiertos = "dnCbtos";
    private static final String tipoFranquicia = "tipFranq";
    private static final String indicadorGastosSalvamento = "indGastSalv";
    private static final String medidaPreventiva = "medPrev";
    private static final String tipoSubvencionDeclaradaParcela = "tipSubDecPar";
    private static final String dConceptoPrincipalModulo = "CPMod";
    private static final String dCodigoRiesgosCubiertos = "CodRCub";
    /**
     * Chooses between splitting a value into several items and keeping it whole.
     */
    private static enum TipoDatoVariable {
        multiple(2),
        simple(3);

        TipoDatoVariable(int valor) {
        }

    };
    protected static AgroLogger logger = new AgroLogger(DatosVariablesFactory.class);


    public DatosVariablesFactory() {

    }

    /**
     * Returns one bean per value: a value with a space after its first character is split on
     * single spaces, e.g. "1 5" gives two beans for "1" and "5", each formatted on its own;
     * otherwise one bean. Throws DatoVariableNoEncontradoException when the tag has no loaded
     * definition, and NumberFormatException or ParseException when a value does not fit its data
     * type.
     */
    public static List<DatoVariable> getDatoVariable(Integer iLinea, String modulo, String nombreEtiquetaXml,
            String valorDato, boolean sinPrefijoCodigo)
            throws ParseException, NumberFormatException, DatoVariableNoEncontradoException {

        List<DatoVariable> lstDatosVariables = new ArrayList<DatoVariable>();
        DatoVariable datoVariableBean = mapDatosVariables.get(nombreEtiquetaXml.toLowerCase());
        if (datoVariableBean != null) {
            String valorFinalDato = blanco;
            TipoDatoVariable tipoDatoVariable;
            // The test is > 0, so a space at index 0 alone keeps the value simple.
            if (valorDato.indexOf(" ") > 0) {
                tipoDatoVariable = TipoDatoVariable.multiple;
            } else {
                tipoDatoVariable = TipoDatoVariable.simple;
            }
            if (tipoDatoVariable != TipoDatoVariable.simple) {
                String[] resultadoMultiple = valorDato.split(" ");
                for (String dato : resultadoMultiple) {
                    // A fresh clone of the stored definition per item, so the list items do not
                    // share one bean.
                    datoVariableBean = (DatoVariable) mapDatosVariables.get(nombreEtiquetaXml.toLowerCase()).clone();
                    datoVariableBean.setValorDato(dato);
                    valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea,
				                                                  modulo,
				                                                  nombreEtiquetaXml,
				                                                  datoVariableBean,
				                                                  sinPrefijoCodigo);

                    // Each item keeps its whole formatted value, e.g. "007 Granizo".
                    datoVariableBean.setDescripcionValorDato(valorFinalDato);
                    lstDatosVariables.add(datoVariableBean);
                }

            } else {
                // A clone, as for each item above, so an earlier result for the same tag keeps
                // its value and description.
                datoVariableBean = (DatoVariable) datoVariableBean.clone();
                datoVariableBean.setValorDato(valorDato);
                valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea,
			                                                  modulo,
			                                                  nombreEtiquetaXml,
			                                                  datoVariableBean,
			                                                  sinPrefijoCodigo);

                datoVariableBean.setDescripcionValorDato(valorFinalDato);
                lstDatosVariables.add(datoVariableBean);
            }
            return lstDatosVariables;
        }
        throw new DatoVariableNoEncontradoException("El dato variable con nombre de etiqueta \"" + nombreEtiquetaXml
                + "\" no se encuentra entre los posibles datos del plan y linea.");

    }

    /**
     * Builds a cover-bound bean whose value is formatted as in the single-value case, plus the
     * descriptions of the module's main concept cpm and the risk rc. Those two use the definitions
     * of the CPMod and CodRCub tags, which must be loaded, and pass posicion false, so they carry
     * no code prefix; a code with no description yields the number as text, e.g. rc 5 gives "5".
     */
    public static DatoVariableCoberturas getDatoVariable(Integer iLinea, String modulo, int cpm, int rc,
            String nombreEtiqueta, String valorDato, boolean sinPrefijoCodigo) throws ParseException, NumberFormatException, DatoVariableNoEncontradoException {
        String valorFinalDato = blanco;
        DatoVariable datoVariable = mapDatosVariables.get(nombreEtiqueta.toLowerCase());
        if (datoVariable != null) {
            DatoVariableCoberturas datoVariableCoberturas = new DatoVariableCoberturas(datoVariable.getIdentificador(),
                                                                                        datoVariable.getEtiqueta(),
                                                                                        datoVariable.getEtiquetaXML(),
                                                                                        datoVariable.getTipoDato(), cpm,
                                                                                        rc, blanco);
            datoVariableCoberturas.setCodRiesgo(rc);
            datoVariableCoberturas.setConeptoPrincipalModulo(cpm);
            datoVariableCoberturas.setValorDato(valorDato);

            valorFinalDato = formateaValorSegunTipoDeDato(iPlan, iLinea, modulo, nombreEtiqueta, datoVariableCoberturas, sinPrefijoCodigo);
            datoVariableCoberturas.setDescripcionValorDato(valorFinalDato);
            // cpm is an int, so it boxes to Integer and the Integer overload builds the key.
            datoVariableCoberturas.setDescripcionConeptoPrincipalModulo(getDescripcion(iPlan,
		                                                                               iLinea, modulo,
		                                                                               mapDatosVariables.get(dConceptoPrincipalModulo
		                                                                                       .toLowerCase()).getIdentificador(),
		                                                                               cpm, false,
		                                                                               sinPrefijoCodigo));
            datoVariableCoberturas.setDescripcionRiesgoCubierto(getDescripcion(iPlan, iLinea, modulo,
		                                                                               mapDatosVariables.get(dCodigoRiesgosCubiertos
                    .toLowerCase()).getIdentificador(),
		                                                                       rc, false,
		                                                                       sinPrefijoCodigo));
            return datoVariableCoberturas;
        }
        throw new DatoVariableNoEncontradoException("El dato variable con nombre de etiqueta \"" + nombreEtiqueta + "\" no se encuentra entre los posibles datos del plan y linea.");
    }

    /**
     * Plain "concept-value" lookup with no plan, line or module and no fallback: returns null when
     * no description is loaded, e.g. concept 12 with value 3 reads key "12-3".
     */
    public static Object getDescripcionValorConcepto(Integer idConcepto, Object valor) {
        return getDescripcion(idConcepto, valor);
    }

    /**
     * Uses the loaded plan and an empty module, so a concept 217 key has nothing between the line
     * and 217; the value is turned to text, so the String overload builds the key and no code
     * prefix is added.
     */
    public static Object getDescripcionValorConcepto(Integer linea, Integer idConcepto, Object valor, boolean sinPrefijoCodigo)
    {
        return getDescripcion(iPlan, linea, blanco, idConcepto, valor.toString(), false, sinPrefijoCodigo);
    }

    /**
     * As the overload above, with the module trimmed for concept 217 keys.
     */
    public static Object getDescripcionValorConcepto(Integer linea, String modulo, Integer idConcepto, Object valor, boolean sinPrefijoCodigo)
    {
        return getDescripcion(iPlan, linea, modulo.trim(), idConcepto, valor.toString(), false, sinPrefijoCodigo);
    }


    /**
     * Date values are rewritten to dd/MM/yyyy; Alfanumerico values outside descripciones are
     * returned unchanged; anything else becomes a description through the getDescripcion overload
     * matching the data type, with the code prefix allowed.
     */
    private static String formateaValorSegunTipoDeDato(int plan, int linea, String modulo,
            String nombreEtiqueta, DatoVariable datoVariableBean, boolean sinPrefijoCodigo) throws ParseException, NumberFormatException {
        String valorFinalDato = "";
        String valorDato = datoVariableBean.getValorDato().toString();

        if (datoVariableBean.getTipoDato().equalsIgnoreCase(fecha)) {

            // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over;
            // only text that does not match the pattern throws ParseException.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            // Dashes become slashes so year-first values with either separator parse.
            String aux = Cadenas.sustituir(valorDato, "-", "/");
            Date fechaAux = df.parse(aux);
            valorFinalDato = formateoFecha(fechaAux, formatoFecha);
        } else if (datoVariableBean.getTipoDato().equalsIgnoreCase(string)
		        && !descripciones.contains(nombreEtiqueta.toLowerCase())) {
            valorFinalDato = valorDato;
        } else {
            if (nombreEtiqueta.equalsIgnoreCase(tipoFranquicia)) {
                if (valorDato.equalsIgnoreCase("A")) {
                    valorFinalDato = "1";
                } else if (valorDato.equalsIgnoreCase("D")) {
                    valorFinalDato = "2";
                }
            }

            // Numerico values are parsed to an int, so leading zeros do not reach the key: "007"
            // looks up "...-7" and, when found, is shown as "007 " plus the description.
            if (datoVariableBean.getTipoDato().equalsIgnoreCase(numerico)) {
                valorFinalDato = getDescripcion(plan,
		                                        linea,
		                                        modulo,
				                                datoVariableBean.getIdentificador(),
				                                Integer.parseInt(valorDato),
				                                true, sinPrefijoCodigo);
            } else if (datoVariableBean.getTipoDato().equalsIgnoreCase(decimal)) {
                // The BigDecimal keeps the scale of the text, so "1.50" looks up "...-1.50", not
                // "...-1.5".
                valorFinalDato = getDescripcion(plan,
		                                        linea,
		                                        modulo,
				                                datoVariableBean.getIdentificador(),
				                                new BigDecimal(valorDato),
				                                true, sinPrefijoCodigo);
            } else {
                // Other types put the text into the key unchanged.
                valorFinalDato = getDescripcion(plan,
		                                        linea,
		                                        modulo,
				                                datoVariableBean.getIdentificador(),
				                                valorDato, true, sinPrefijoCodigo);
            }

        }
        return valorFinalDato;
    }

    // Concepto 107: denominación de origen/IGP por plan y línea; concepto 217: riesgos por plan, línea y módulo
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, Integer valor,
            boolean posicion, boolean sinPrefijoCodigo) {
        // Key choice, checked in this order: concept 107 uses plan and line, 217 adds the trimmed
        // module, a concept listed in mapConceptosPCFM279 uses plan and line, anything else only
        // concept and value; e.g. plan P, line L, concept 107 and value 3 give "P-L-107-3".
        String elDescriptivo = "";
        if (concepto.equals(107)) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-"
                            + String.valueOf(valor));
        } else if (concepto.equals(217)) {
            elDescriptivo = mapDescriptivosConceptos.get(
			    String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else {
            elDescriptivo = mapDescriptivosConceptos.get(String.valueOf(concepto) + "-" + String.valueOf(valor));
        }

        if (elDescriptivo != null) {
            // With posicion set and no sinPrefijoCodigo, the code is zero-padded to three
            // characters before the text, e.g. 12 with text X gives "012 X".
            if (posicion && !sinPrefijoCodigo) {
                elDescriptivo = formatNumCeros(valor.toString(), 3) + " " + elDescriptivo;
            }
        } else {
            // No description loaded: the value itself is returned as text, never null.
            elDescriptivo = valor.toString();
        }
        return elDescriptivo;
    }

    /**
     * Same key choice and formatting as the Integer overload; the text goes into the key
     * unchanged, so "07" and "7" are different keys.
     */
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, String valor,
            boolean posicion, boolean sinPrefijoCodigo) {
        String elDescriptivo = "";
        if (concepto.equals(107)) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-"
                            + String.valueOf(valor));
        } else if (concepto.equals(217)) {
            elDescriptivo = mapDescriptivosConceptos.get(
			    String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else {
            elDescriptivo = mapDescriptivosConceptos.get(String.valueOf(concepto) + "-" + String.valueOf(valor));
        }

        if (elDescriptivo != null) {
            if (posicion && !sinPrefijoCodigo) {
                // Padding works on the text, so a value of three or more characters is kept as is.
                elDescriptivo = formatNumCeros(valor.toString(), 3) + " " + elDescriptivo;
            }
        } else {
            elDescriptivo = valor.toString();
        }
        return elDescriptivo;
    }

    /**
     * Same as the Integer overload, with the decimal's own text, scale included, in the key and in
     * the padding; the point counts as a character, so 1.5 stays "1.5".
     */
    private static String getDescripcion(int plan, int linea, String modulo, Integer concepto, BigDecimal valor,
            boolean posicion, boolean sinPrefijoCodigo) {
        String elDescriptivo = "";
        if (concepto.equals(107)) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-"
                            + String.valueOf(valor));
        } else if (concepto.equals(217)) {
            elDescriptivo = mapDescriptivosConceptos.get(
			    String.valueOf(plan).trim() + "-" + linea + "-" + modulo.trim() + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else if (mapConceptosPCFM279.get(String.valueOf(concepto)) != null) {
            elDescriptivo = mapDescriptivosConceptos
                    .get(String.valueOf(plan).trim() + "-" + linea + "-" + String.valueOf(concepto) + "-" + String.valueOf(valor));
        } else {
            elDescriptivo = mapDescriptivosConceptos.get(String.valueOf(concepto) + "-" + String.valueOf(valor));
        }

        if (elDescriptivo != null) {
            if (posicion && !sinPrefijoCodigo) {
                elDescriptivo = formatNumCeros(valor.toString(), 3) + " " + elDescriptivo;
            }
        } else {
            elDescriptivo = valor.toString();
        }
        return elDescriptivo;
    }

    private static String getDescripcion(Integer concepto, Object valor) {
        return mapDescriptivosConceptos.get(String.valueOf(concepto) + "-" + String.valueOf(valor));
    }

    /**
     * Builds one SQL text and passes it to the dv.getDescriptivosDatosVariables statement, which
     * maps each row's id to its description; the per-plan table list is read first because each
     * listed table becomes a branch of the union.
     */
    private static void cargarDescriptivos(int plan) throws IOException, SQLException {
        SqlMapClient client = DescriptivosDAO.getSqlMap();
        HashMap<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("plan", plan);
        // Each name is a table with CODIGO and DESCRIPCION columns that PCFM455 links to a concept
        // id through its FICHERO column.
        List<String> ficherosDatosVariables = client.queryForList("dv.getFicherosDatosVariables", pMap);

        // The first SELECT's aliases name the columns of the whole union, so rows of later
        // branches aliased CODIGO also arrive under ID; UNION also drops duplicate rows.
        StringBuffer sqlDatosVariables = new StringBuffer(
                "SELECT RTRIM(CHAR(IDCONCEPTO)) CONCAT '-' CONCAT RTRIM(CHAR(CODIGO)) AS ID, RTRIM(DESCRIPCION) DESCRIPCION FROM (");
        for (String ficheroDatosVariables : ficherosDatosVariables) {
            // Each branch tags its rows with its table name for the join below; the trailing UNION
            // is closed by the ECFM0950 branch, which is always added, so an empty list still
            // gives valid SQL.
            sqlDatosVariables.append("SELECT CODIGO, DESCRIPCION, '").append(ficheroDatosVariables).append(
			    "' FICHERO FROM ").append(ficheroDatosVariables).append(" UNION ");
        }
        sqlDatosVariables.append("SELECT M950TISU CODIGO, M950DESC DESCRIPCION, 'ECFM0950' FICHERO FROM ECFM0950 ");
        sqlDatosVariables.append(") AS T1 JOIN PCFM455 T2 ON T1.FICHERO=T2.FICHERO");
        // Concept 107 keys, plan-line-107-code, for this plan only.
        sqlDatosVariables.append(
			" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-107-' || RTRIM(CHAR(DENOMINAC_ORIGEN_IGP)) CODIGO, RTRIM(D_DENOMIN_ORIGEN_IGP) DESCRIPCION FROM PCFM36 WHERE PLAN=")
                .append(plan);

        // Concept 217 keys carry the module: plan-line-module-217-code.
        sqlDatosVariables.append(
			" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-' || RTRIM(CHAR(MODULO)) || '-217-' || RTRIM(CHAR(CODRIESGO)) CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM253 WHERE PLAN=")
                .append(plan);

        // Rows not tied to a plan: concept-code.
        sqlDatosVariables.append(" UNION SELECT IDCONCEPTO CONCAT '-' CONCAT CODIGO AS CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM390");

        // Keys plan-line-deducedId-value, matching the PCFM279 branch of getDescripcion.
        sqlDatosVariables.append(
			" UNION SELECT RTRIM(CHAR(PLAN)) || '-' || RTRIM(CHAR(LINEA)) || '-' || RTRIM(CHAR(ID_DEDUCIDO)) || '-' || RTRIM(CHAR(V_DEDUCIDO)) CODIGO, RTRIM(DESCRIPCION) DESCRIPCION FROM PCFM279 WHERE PLAN=")
                .append(plan);

        mapDescriptivosConceptos = (HashMap<String, String>) client.queryForMap
		        ("dv.getDescriptivosDatosVariables", sqlDatosVariables.toString(), "id", "descripcion");

        // Keyed by concept id; getDescripcion only tests whether a concept is present.
        mapConceptosPCFM279 = (HashMap<String, String>) client.queryForMap
     		("dv.getConceptosPCFM279", String.valueOf(plan), "id", "descripcion");

    }

    /**
     * Loads every cache for one plan; a later call replaces them, so all callers then see the new
     * plan. An SQLException is logged and rethrown; an IOException passes through unlogged.
     */
    public static void cargaDefinicionesDatosVariables(int plan) throws IOException, SQLException {

        // Set first: cargarDescriptivos and every later lookup key read it.
        iPlan = plan;

        SqlMapClient client = DescriptivosDAO.getSqlMap();
        HashMap<String, Object> pMap = new HashMap<String, Object>();
        List<DatoVariable> listDatosVariablesDefinicionesBean = new ArrayList<DatoVariable>();
        // A new map, so definitions of an earlier plan do not survive; a tag repeated in the query
        // keeps its last row.
        mapDatosVariables = new HashMap<String, DatoVariable>();

        try {
            pMap.put("plan", iPlan);
            listDatosVariablesDefinicionesBean = client.queryForList("dv.getDatosVariablesConceptosOrden", pMap);
            for (DatoVariable bean : listDatosVariablesDefinicionesBean) {
                mapDatosVariables.put(bean.getEtiquetaXML().toLowerCase(), bean);
            }

            cargarDescriptivos(iPlan);

            List<DatosCoberturas> listCoberturas = client.queryForList("dv.getDescCoberturasPorPlan", pMap);

            mapCoberturas = new HashMap<String, String>();
            for (DatosCoberturas cobertura : listCoberturas) {
                mapCoberturas.put((cobertura.getLinea() + cobertura.getModulo().trim() + cobertura.getCodigo().toString()
                        + cobertura.getCodRiesgo().toString() + cobertura.getCodigoConcepto()),
				                  cobertura.getValor());
            }
            listCoberturas = null;

            // Lower-cased to match the lower-cased tag compared in formateaValorSegunTipoDeDato.
            descripciones = new ArrayList<String>();
            descripciones.add(codigoReduccionRdtos.toLowerCase());
            descripciones.add(daniosCubiertos.toLowerCase());
            descripciones.add(tipoFranquicia.toLowerCase());
            descripciones.add(indicadorGastosSalvamento.toLowerCase());
            descripciones.add(medidaPreventiva.toLowerCase());
            descripciones.add(tipoSubvencionDeclaradaParcela.toLowerCase());
        } catch (SQLException e) {
            logger.error("Error en la carga de los hashmaps de descripciones de los datos varibles. " + e.getMessage(),
                         e);
            // Maps already replaced by this call keep their new contents; the others keep the
            // earlier ones.
            throw e;
        }
    }

    /**
     * Left-pads with '0' up to longitud characters; longer text is returned unchanged, e.g. ("7", 3)
     * gives "007" and ("1234", 3) gives "1234".
     */
    private static String formatNumCeros(String num, int longitud) {
        String cero = "0";
        String numOriginal = num;
        String numFinal = num;

        int tam = 0;
        int diff = 0;
        if (num.length() < longitud) {
            tam = num.length();
            for (diff = longitud - tam; diff > 0; diff--) {
                numOriginal = cero + numOriginal;
            }
            numFinal = numOriginal;
            return numFinal;
        } else {
            return numFinal;
        }
    }

    /**
     * Called with dd/MM/yyyy; a new formatter is built per call.
     */
    private static String formateoFecha(Date fecha, String patron) {

        SimpleDateFormat sdf = new SimpleDateFormat(patron);

        return sdf.format(fecha);
    }
    
    @Override
    public String toString(){
    	return "DatosVariablesFactory []";
    }
    
}
