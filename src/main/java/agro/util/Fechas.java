package agro.util;

import agro.depuracion.AgroLogger;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * <P>
 * Clase que permite controlar fechas. Convierte entre formatos.
 *         Ofrece operadores sobre ellas.
 *         Devuelve valores de partes de las fechas (d&iacute;a, mes, a&ntilde;o, etc.).
 *         Funciones est&aacute;ticas para trabajar con fechas.
 * </P>
 * 
 */
public class Fechas {

	/** Log de la clase */
    private static AgroLogger logger = new AgroLogger(Fechas.class);
    /** Indice para el d&iacute;a */
    public static final int DIA = 0;
    /** Indice para el mes */
    public static final int MES = 1;

    /** Indice para el a&ntilde;o */
    public static final int ANO = 2;

    /** Indice para las horas */
    public static final int HORA = 3;

    /** Indice para los minutos */
    public static final int MINUTO = 4;

    /** Indice para los segundos */
    public static final int SEGUNDO = 5;

    /**
     * Spanish month names, with index 0 for January. getNombreMes uses them whatever the locale.
     */
    private static final String nombresMes[] = { "Enero", "Febrero", "Marzo", "Abril",
            "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre" };

    /**
     * Genera un <code>ArrayList</code> con la fecha partida en d&iacute;a, mes, a&ntilde;o, hora, minutos, segundos.
     * 
     * @param fecha Fecha.
     * @return Array.
     */
    public static ArrayList<String> aArrayList(Date fecha) {
    	// A null Date gives an empty list through the null calendar.
    	return aArrayList(aGregorianCalendar(fecha));
    }
    
    /**
     * Genera un <code>ArrayList</code> con la fecha partida en d&iacute;a, mes, a&ntilde;o, hora, minutos, segundos.
     * 
     * @param fecha Fecha.
     * @return Array.
     */
    public static ArrayList<String> aArrayList(GregorianCalendar fecha) {
        ArrayList<String> resultado = new ArrayList<String>();
        // A null calendar yields an empty list. The order of entries matches the DIA to SEGUNDO
        // index constants.
        if (fecha != null) {
            resultado.add(aString(fecha.get(Calendar.DAY_OF_MONTH), 2));
            // Calendar months are zero-based, so January (0) is written as "01".
            resultado.add(aString(fecha.get(Calendar.MONTH) + 1, 2));
            resultado.add(aString(fecha.get(Calendar.YEAR), 4));
            resultado.add(aString(fecha.get(Calendar.HOUR_OF_DAY), 2));
            resultado.add(aString(fecha.get(Calendar.MINUTE), 2));
            resultado.add(aString(fecha.get(Calendar.SECOND), 2));
        }
        return resultado;
    }
    
    /**
     * Genera un <code>Date</code> a partir de un <code>GregorianCalendar</code>.
     * 
     * @param fecha Fecha.
     * @return Fecha.
     */
    public static java.sql.Date aDate(GregorianCalendar fecha) {
        if (fecha == null) {
            return null;
        }
        return new java.sql.Date(fecha.getTime().getTime());
    }

    /**
     * Genera un <code>GregorianCalendar</code> a partir de un <code>String</code> con formato dd-mm-aaaa.
     * 
     * @param fech Cadena con la fecha.
     * @return Fecha.
     */
    public static GregorianCalendar aGregorianCalendar(String fech) {
        String dia = null;
        String mes = null;
        String anno = null;
        // The text is split on '-' or '/' and read in groups of day, month and year. With more
        // than one group the last one wins, and an incomplete group throws NoSuchElementException.
        StringTokenizer st = new StringTokenizer(fech, "-/");
        while (st.hasMoreTokens()) {
            dia = (String) st.nextElement();
            mes = (String) st.nextElement();
            anno = (String) st.nextElement();
        }
        return aGregorianCalendar(dia, mes, anno);
    }
    
    /**
     * Genera un <code>GregorianCalendar</code> a partir de cadenas para el d&iacute;a, el mes, y el a&ntilde;o.
     * 
     * @param dia Cadena con el d&iacute;a.
     * @param mes Cadena con el mes.
     * @param ano Cadena con el a&ntilde;o.
     * @return Fecha.
     */
    public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano) {
        // Month is turned into Calendar's zero-based value, and the time is midnight in the
        // default time zone. The calendar is lenient, so out-of-range parts roll over: day 32,
        // month 1, year 2020 gives 1 February 2020. Non-numeric parts throw NumberFormatException.
        return new GregorianCalendar(Integer.parseInt(ano), Integer.parseInt(mes) - 1, Integer
                .parseInt(dia));
    }

    /**
     * Genera un <code>GregorianCalendar</code> a partir de cadenas para el d&iacute;a, el mes, el a&ntilde;o, la hora y los minutos.
     * 
     * @param dia Cadena con el d&iacute;a.
     * @param mes Cadena con el mes.
     * @param ano Cadena con el a&ntilde;o.
     * @param hor Cadena con la hora.
     * @param min Cadena con los minutos.
     * @return Fecha.
     */
    public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano,
            String hor, String min) {
        return new GregorianCalendar(Integer.parseInt(ano), Integer.parseInt(mes) - 1, Integer
                .parseInt(dia), Integer.parseInt(hor), Integer.parseInt(min));
    }

    /**
     * Genera un <code>GregorianCalendar</code> a partir de cadenas para el d&iacute;a, el mes, el a&ntilde;o, la hora, los minutos y los segundos.
     * 
     * @param dia Cadena con el d&iacute;a.
     * @param mes Cadena con el mes.
     * @param ano Cadena con el a&ntilde;o.
     * @param hor Cadena con la hora.
     * @param min Cadena con los minutos.
     * @param seg Cadena con los segundos.
     * @return Fecha.
     */
    public static GregorianCalendar aGregorianCalendar(String dia, String mes, String ano,
            String hor, String min, String seg) {
        return new GregorianCalendar(Integer.parseInt(ano), Integer.parseInt(mes) - 1, Integer
                .parseInt(dia), Integer.parseInt(hor), Integer.parseInt(min), Integer
                .parseInt(seg));
    }

    /**
     * Genera un <code>GregorianCalendar</code> a partir de un <code>Date</code>.
     * 
     * @param fecha Fecha.
     * @return Fecha en formato <code>java.util.GregorianCalendar</code>.
     */
    public static GregorianCalendar aGregorianCalendar(java.sql.Date fecha) {
        if (fecha == null) {
            return null;
        }
        // The calendar uses the default time zone and locale.
        GregorianCalendar resultado = new GregorianCalendar();
        resultado.setTime(fecha);
        return resultado;
    }

    /**
     * Genera un <code>GregorianCalendar</code> a partir de un <code>Timestamp</code>.
     * 
     * @param fecha Fecha.
     * @return Fecha en formato <code>java.util.GregorianCalendar</code>.
     */
    public static GregorianCalendar aGregorianCalendar(Timestamp fecha) {
        if (fecha == null) {
            return null;
        }
        GregorianCalendar resultado = new GregorianCalendar();
        resultado.setTime(fecha);
        return resultado;
    }
    
    /**
     * Genera un <code>GregorianCalendar</code> a partir de un <code>Date</code>.
     * 
     * @param fecha Fecha.
     * @return Fecha en formato <code>java.util.GregorianCalendar</code>.
     */
    public static GregorianCalendar aGregorianCalendar(Date fecha) {
        if (fecha == null) {
            return null;
        }
        GregorianCalendar resultado = new GregorianCalendar();
        resultado.setTime(fecha);
        return resultado;
    }

    /**
     * Genera una cadena con el n&uacute;mero correspondiente a una cantidad de cifras.
     * 
     * @param numero N&uacute;mero.
     * @param longitud N&uacute;mero de cifras.
     * @return N&uacute;mero.
     */
    private static String aString(int numero, int longitud) {
        // Negative numbers are written as 0. The result is left-padded with zeros to longitud but
        // never truncated: (7, 2) gives "07" and (12345, 4) gives "12345".
        String incompleto = Integer.toString(Math.max(0, numero));
        return ceros(longitud - incompleto.length()) + incompleto;
    }

    /**
     * Genera una cadena con la descripci&oacute;n de la fecha en formato dd-mm-aaaa.
     * 
     * @param fecha Fecha.
     * @return Cadena.
     */
    public static String aStringFecha(Date fecha) {
    	return aStringFecha(aGregorianCalendar(fecha));
    }

    /**
     * Genera una cadena con la descripci&oacute;n de la fecha en formato dd-mm-aaaa.
     * 
     * @param fecha Fecha.
     * @return Cadena.
     */
    public static String aStringFecha(GregorianCalendar fecha) {
        // null gives an empty string; 5 March 2021 gives "05-03-2021".
        if (fecha == null) {
            return "";
        }
        String dia = aArrayList(fecha).get(DIA);
    
        String mes = aArrayList(fecha).get(MES);
    
        String ano = aArrayList(fecha).get(ANO);
        return dia + "-" + mes + "-" + ano;
    }

    /**
     * Genera una cadena con la descripci&oacute;n de la hora en formato HH:mm:ss.
     * 
     * @param fecha Fecha.
     * @return Cadena.
     */
    public static String aStringHora(Date fecha) {
    	return aStringHora(aGregorianCalendar(fecha));
    }

    /**
     * Genera una cadena con la descripci&oacute;n de la hora en formato HH:mm:ss.
     * 
     * @param fecha Fecha.
     * @return Cadena.
     */
    public static String aStringHora(GregorianCalendar fecha) {
        if (fecha == null) {
            return "";
        }
        // 24-hour clock: 9:05 pm gives "21:05:00".
        String hora = aArrayList(fecha).get(HORA);
    
        String minuto = aArrayList(fecha).get(MINUTO);
    
        String segundo = aArrayList(fecha).get(SEGUNDO);
        return hora + ":" + minuto + ":" + segundo;
    }

    /**
     * Genera un <code>Timestamp</code> a partir de un <code>GregorianCalendar</code>.
     * 
     * @param fecha Fecha.
     * @return Fecha en formato <code>java.sql.Timestamp</code>.
     */
    public static Timestamp aTimestamp(GregorianCalendar fecha) {
        if (fecha == null) {
            return null;
        }
        return new Timestamp(fecha.getTime().getTime());
    }

    /**
     * Genera una cadena con ceros a la izquierda por el n&uacute;mero de veces que se indica.
     * 
     * @param longitud Longitud de la cadena de salida.
     * @return Cadena con ceros a la izquierda.
     */
    private static String ceros(int longitud) {
        // A longitud of 0 or less yields an empty string, which is what keeps longer numbers whole
        // in aString.
        if (longitud > 0) {
            return ceros(longitud - 1) + "0";
        } else {
            return "";
        }
    }

    /**
     * Compara dos fechas y devuelve el n&uacute;mero de d&iacute;as que hay en medio.
     * 
     * @param fechaInicio Fecha determinada como la primera.
     * @param fechaFin Fecha determinada como la segunda.
     * @return N&uacute;mero de d&iacute;as.
     */
    public static long comparar(GregorianCalendar fechaInicio, GregorianCalendar fechaFin) {
        long MILISEGUNDOS_DIA = 1000 * 60 * 60 * 24;
        long dias = 0;
        // Both calendars passed in are changed in place: their time of day is reset to midnight
        // and stays that way after return. HOUR_OF_DAY is set after HOUR, so it is the field the
        // calendar uses.
        fechaInicio.set(Calendar.HOUR, 0);
        fechaInicio.set(Calendar.HOUR_OF_DAY, 0);
        fechaInicio.set(Calendar.MINUTE, 0);
        fechaInicio.set(Calendar.SECOND, 0);
        fechaInicio.set(Calendar.MILLISECOND, 0);
        fechaFin.set(Calendar.HOUR, 0);
        fechaFin.set(Calendar.HOUR_OF_DAY, 0);
        fechaFin.set(Calendar.MINUTE, 0);
        fechaFin.set(Calendar.SECOND, 0);
        fechaFin.set(Calendar.MILLISECOND, 0);
        // Local midnight in a daylight-saving month is one hour earlier in UTC, so the raw
        // millisecond gap is off by the DST difference. Subtracting each offset from the other
        // date adds dstFin minus dstInicio back. From 1 March to 1 April across a one-hour change,
        // the raw gap is 31 days less 3600000 ms, and adding 3600000 makes it exactly 31 days.
        long msFechaFin = fechaFin.getTime().getTime() - fechaInicio.get(Calendar.DST_OFFSET);
        long msFechaInicio = fechaInicio.getTime().getTime() - fechaFin.get(Calendar.DST_OFFSET);
        long ms = msFechaFin - msFechaInicio;
        if (ms != 0) {
            // Integer division truncates toward zero. The result is negative when fechaFin is
            // before fechaInicio and 0 for the same day.
            dias = ms / MILISEGUNDOS_DIA;
        }
        return dias;
    }

    /**
     * M&eacute;todo que construye una cadena de fecha con formato aaaa-mm-dd a partir de sus partes.
     * 
     * @param anio String del a&ntilde;o.
     * @param mes String de mes.
     * @param dia String del dia.
     * @return String con la fecha construida.
     */
    public static String construirFecha(String anio, String mes, String dia) {
        String fecResultante = null;
    
        try {
            // Returns null when anio is null or all three parts are blank. The result is
            // year-first (aaaa-mm-dd), unlike the day-first strings elsewhere in this class.
            if (anio != null
                    && (!anio.trim().equalsIgnoreCase("") || !mes.trim().equalsIgnoreCase("") || !dia
                            .trim().equalsIgnoreCase(""))) {
                fecResultante = Formatos.pad(anio.trim(), "0", 4, "I") + "-"
                        + Formatos.pad(mes.trim(), "0", 2, "I") + "-"
                        + Formatos.pad(dia.trim(), "0", 2, "I");
            }
        }
        catch (Exception e) {
            // Errors, such as a null mes or dia with a non-blank anio, are logged and leave the
            // result null.
            logger.error("ERROR: No se logr\u00f3 generar el String con formato fecha", e);
        }
    
        return fecResultante;
    }

    /**
     * M&eacute;todo que obtiene los siete d&iacute;as de la semana, de lunes a domingo,
     * a la que pertenece una fecha.
     * 
     * @param fecha String de la fecha.
     * @return vector
     */
    public static String[] diasDeLaSemana(String fecha) {
        // Seven slots, Monday first. Each day is derived from the one before, so slot i depends on
        // slot i-1 having been filled.
        String[] diasSemana = { "", "", "", "", "", "", "" };

        // primero obtengo la fecha del lunes
        diasSemana[0] = fechaInicioSemana(fecha);

        fecha = Formatos.fecha_dmaaaa(fecha);

        // ahora en función de la fecha del lunes obtengo los 6 siguientes días

        for (int i = 1; i < 7; i++) {
            int dia = 0;
            int mes = 0;
            int anno = 0;

            // obtengo los componentes de la fecha
            StringTokenizer st = new StringTokenizer(diasSemana[i - 1], "-/");
            while (st.hasMoreTokens()) {
                dia = Integer.parseInt((String) st.nextElement());
                mes = Integer.parseInt((String) st.nextElement());
                anno = Integer.parseInt((String) st.nextElement());
            }

            // sumo un día a la fecha y compruebo que la fecha es correcta
            String diaS = (dia + 1) + "-" + mes + "-" + anno;
            diaS = Formatos.fecha_dmaaaa(diaS);

            // An invalid day + 1 means the month has ended. The fallbacks try the 1st of the next
            // month, then 1 January of the next year. From Monday 29-12-2025 the days go 30 and
            // 31; then 1-13-2025 fails and 1-1-2026 is used. If no candidate passes, the entry
            // stays an empty string.
            if (Fechas.isCorrecta(diaS)) {
                diasSemana[i] = Formatos.fecha_dmaaaa(diaS);
            } else {
                // sumo un mes
                int mesAux = mes + 1;
                dia = 1;
                diaS = dia + "-" + mesAux + "-" + anno;
                diaS = Formatos.fecha_dmaaaa(diaS);
                if (Fechas.isCorrecta(diaS)) {
                    diasSemana[i] = Formatos.fecha_dmaaaa(diaS);
                } else {
                    // sumo un año
                    int annoAux = anno + 1;
                    mes = 1;
                    diaS = dia + "-" + mes + "-" + annoAux;
                    diaS = Formatos.fecha_dmaaaa(diaS);
                    if (Fechas.isCorrecta(diaS)) {
                        diasSemana[i] = Formatos.fecha_dmaaaa(diaS);
                    }
                }
            }
        }

        return diasSemana;
    }

    /**
     * Genera un arrayList con el primer y el &uacute;ltimo d&iacute;a de la semana.
     * 
     * @param fecha Fecha para la semana.
     * @return arrayList de los d&iacute;as.
     */
    public static ArrayList<String> diasSemana(String fecha) {
    	ArrayList<String> arrayDiaSemana = new ArrayList<String>();
    	
        String fechaInicioSemana = null;
        String fechaFinSemana = null;
        fechaInicioSemana = Fechas.fechaInicioSemana(fecha);
       
        fechaFinSemana = Fechas.fechaFinSemana(fecha);
        // The result holds Monday at index 0 and Sunday at index 1.
        fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
        fechaFinSemana = Formatos.fecha_dmaaaa(fechaFinSemana);
        
        arrayDiaSemana.add(0,fechaInicioSemana);
        arrayDiaSemana.add(1,fechaFinSemana);
        
        return arrayDiaSemana;
    }

    /**
     * M&eacute;todo que se encarga de calcular el &uacute;ltimo d&iacute;a (domingo) de la semana en funci&oacute;n de una fecha.
     * 
     * @param fech Fecha inicio.
     * @return Cadena de la fecha.
     */
    public static String fechaFinSemana(String fech) {
        String fechaFinSemana = null;
        String dia = null;
        String mes = null;
        String anno = null;

        int diaInt = 0;
        int mesInt = 0;
        int annoInt = 0;
        int diaIntFin = 0;

        int indice = 0;

        int indiceSemana = -1;

        StringTokenizer st = new StringTokenizer(fech, "-/");
        while (st.hasMoreTokens()) {
            dia = (String) st.nextElement();
            mes = (String) st.nextElement();
            anno = (String) st.nextElement();
        }

        // convierto las variables a int
        diaInt = Integer.parseInt(dia);
        mesInt = Integer.parseInt(mes);
        annoInt = Integer.parseInt(anno);

        // obtengo el día de la semana de la fecha
        GregorianCalendar fecha = Fechas.aGregorianCalendar(dia, mes, anno);
        // Calendar numbers Sunday as 1 and Saturday as 7 in every locale, so the mapping below
        // does not depend on the default locale.
        indiceSemana = fecha.get(Calendar.DAY_OF_WEEK);

        // domingo: 1
        if (indiceSemana == Calendar.SUNDAY) {
            // Days still to add to reach Sunday: Sunday 0, Monday 6, down to Saturday 1.
            indice = 0;
        }
        // lunes: 2
        else if (indiceSemana == Calendar.MONDAY) {
            indice = 6;
        }
        // martes: 3
        else if (indiceSemana == Calendar.TUESDAY) {
            indice = 5;
        }
        // miercoles: 4
        else if (indiceSemana == Calendar.WEDNESDAY) {
            indice = 4;
        }
        // jueves: 5
        else if (indiceSemana == Calendar.THURSDAY) {
            indice = 3;
        }
        // viernes: 6
        else if (indiceSemana == Calendar.FRIDAY) {
            indice = 2;
        }
        // sabado: 7
        else if (indiceSemana == Calendar.SATURDAY) {
            indice = 1;
        }

        // sumo el indice al día actual para obtener el domingo de la semana
        diaIntFin = diaInt + indice;
        // caso en el que el día final de la semana aparece en un mes posterior
        if (diaIntFin >= fecha.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            // caso en que el mes actual sí tiene 31 dias
            int diaIntFinMes = 31;
            // Probing 31, 30, 29 and 28 in turn finds the length of the current month: the first
            // day that isCorrecta accepts is the last day of the month.
            String fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
            fechaFin = Formatos.fecha_dmaaaa(fechaFin);
            if (Fechas.isCorrecta(fechaFin)) {
                diaIntFin = diaIntFin - diaIntFinMes;
                // A remainder of 0 means the Sunday is the last day of the month itself. Thursday
                // 28-5-2026 plus 3 gives 31, and 31 minus 31 is 0, so the result stays 31-5-2026.
                if (diaIntFin == 0) {
                    diaIntFin = 31;
                } else {
                    mesInt = mesInt + 1;
                    // Only the 31-day branch wraps the year, because December is the only month
                    // that can pass 12 and it has 31 days. Wednesday 30-12-2026 plus 4 gives 34,
                    // and 34 minus 31 is 3, giving 3-1-2027.
                    if (mesInt > 12) {
                        annoInt = annoInt + 1;
                        mesInt = 1;
                    }
                }
                fechaFinSemana = (diaIntFin) + "-" + (mesInt) + "-" + (annoInt);
            }
            // el mes actual no tiene día 31 por lo que compruebo con 30
            else {
                diaIntFinMes = 30;
                fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
                fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                if (Fechas.isCorrecta(fechaFin)) {
                    diaIntFin = diaIntFin - diaIntFinMes;
                    if (diaIntFin == 0) {
                        diaIntFin = 30;
                    } else {
                        mesInt = mesInt + 1;
                    }
                    fechaFinSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                }
                // el mes actual no tiene día 30 por lo que compruebo con 29
                else {
                    diaIntFinMes = 29;
                    fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
                    fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                    if (Fechas.isCorrecta(fechaFin)) {
                        diaIntFin = diaIntFin - diaIntFinMes;
                        if (diaIntFin == 0) {
                            diaIntFin = 29;
                        } else {
                            mesInt = mesInt + 1;
                        }
                        fechaFinSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                    }
                    // el mes actual no tiene día 29 por lo que compruebo con 28
                    else {
                        diaIntFinMes = 28;
                        fechaFin = diaIntFinMes + "-" + mesInt + "-" + anno;
                        fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                        if (Fechas.isCorrecta(fechaFin)) {
                            diaIntFin = diaIntFin - diaIntFinMes;
                            if (diaIntFin == 0) {
                                diaIntFin = 28;
                            } else {
                                mesInt = mesInt + 1;
                            }
                            fechaFinSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                        }
                    }
                }
            }
        } else {
            fechaFinSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
        }

        return Formatos.fecha_dmaaaa(fechaFinSemana);
    }

    /**
     * M&eacute;todo que se encarga de calcular el primer d&iacute;a (lunes) de la semana en funci&oacute;n de una fecha.
     * 
     * @param fech Fecha.
     * @return Fecha.
     */
    public static String fechaInicioSemana(String fech) {
        String fechaInicioSemana = null;
        String dia = null;
        String mes = null;
        String anno = null;

        int diaInt = 0;
        int mesInt = 0;
        int annoInt = 0;
        int diaIntInicio = 0;

        int indice = 0;

        int indiceSemana = -1;

        StringTokenizer st = new StringTokenizer(fech, "-/");
        while (st.hasMoreTokens()) {
            dia = (String) st.nextElement();
            mes = (String) st.nextElement();
            anno = (String) st.nextElement();
        }

        // convierto las variables a int
        diaInt = Integer.parseInt(dia);
        mesInt = Integer.parseInt(mes);
        annoInt = Integer.parseInt(anno);

        // obtengo el día de la semana de la fecha
        GregorianCalendar fecha = Fechas.aGregorianCalendar(dia, mes, anno);
        indiceSemana = fecha.get(Calendar.DAY_OF_WEEK);

        // domingo: 1
        if (indiceSemana == Calendar.SUNDAY) {
            // Days to go back to Monday: Sunday 6, Monday 0, Tuesday 1, up to Saturday 5.
            indice = 6;
        }
        // resto de días: lunes 2 ... sábado 7
        else if ((indiceSemana >= Calendar.SUNDAY) && (indiceSemana <= Calendar.SATURDAY)) {
            indice = indiceSemana - Calendar.MONDAY;
        }

        // An indice smaller than the day means the Monday falls in the same month.
        if (indice < diaInt) {
            diaIntInicio = diaInt - indice;
            fechaInicioSemana = (diaIntInicio) + "-" + (mes) + "-" + (anno);
            fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
        } else if (indice > diaInt) {
            // The Monday lies in the previous month. What remains after stepping back past day 1
            // is taken from that month's last day. Saturday 3-1-2026 gives indice 5 and a
            // remainder of 2, and 31 minus 2 gives 29-12-2025.
            indice = indice - diaInt;
            // resto el indice al último día del mes anterior y de acuerdo a esto
            // calculo el día inicial a partir del cual comienza la semana.
            int diaIntFin = 31;
            mesInt = mesInt - 1;
            // January wraps to December of the previous year, which has 31 days, so no
            // month-length probe is needed.
            if (mesInt == 0) {
                annoInt = annoInt - 1;
                mesInt = 12;
                diaIntInicio = diaIntFin - indice;
                fechaInicioSemana = (diaIntInicio) + "-" + (mesInt) + "-" + (annoInt);
                fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
            } else {
                // compruebo que la fecha final existe
                String fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
                fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                // 31, 30, 29 and 28 are tried in turn; the first that isCorrecta accepts is the
                // length of the previous month.
                if (Fechas.isCorrecta(fechaFin)) {
                    diaIntInicio = diaIntFin - indice;
                    fechaInicioSemana = (diaIntInicio) + "-" + (mesInt) + "-" + (anno);
                }
                // la fecha final del mes anterior no existe por lo que compruebo con diaIntFin =
                // 30
                else {
                    diaIntFin = 30;
                    fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
                    fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                    if (Fechas.isCorrecta(fechaFin)) {
                        diaIntInicio = diaIntFin - indice;
                        fechaInicioSemana = (diaIntInicio) + "-" + (mesInt) + "-" + (anno);
                    }
                    // la fecha final del mes anterior no existe por lo que compruebo con diaIntFin =
                    // 29
                    else {
                        diaIntFin = 29;
                        fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
                        fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                        if (Fechas.isCorrecta(fechaFin)) {
                            diaIntInicio = diaIntFin - indice;
                            fechaInicioSemana = (diaIntInicio) + "-" + (mesInt) + "-" + (anno);
                        }
                        // no existe la fecha por lo que compruebo con diaIntFin = 28
                        else {
                            diaIntFin = 28;
                            fechaFin = diaIntFin + "-" + mesInt + "-" + anno;
                            fechaFin = Formatos.fecha_dmaaaa(fechaFin);
                            if (Fechas.isCorrecta(fechaFin)) {
                                diaIntInicio = diaIntFin - indice;
                                fechaInicioSemana = (diaIntInicio) + "-" + (mesInt) + "-" + (anno);
                            }
                        }
                    }
                }
            }
        } else if (indice == diaInt) {
            // caso de tener que coger el último día del mes anterior
            // 28, 29, 30 o 31
            int diaIntFin = 31;
            // An indice equal to the day puts Monday on the last day of the previous month. A
            // Sunday the 6th steps back six days to exactly that day.
            mesInt = mesInt - 1;
            fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
            fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
            if (mesInt == 0) {
                annoInt = annoInt - 1;
                fechaInicioSemana = (diaIntFin) + "-" + ("12") + "-" + (annoInt);
                fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
            } else {
                // The check is made on the formatted string. The unformatted string assigned next
                // is formatted again on return.
                if (Fechas.isCorrecta(fechaInicioSemana)) {
                    fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                } else {
                    diaIntFin = 30;
                    fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                    fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
                    if (Fechas.isCorrecta(fechaInicioSemana)) {
                        fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                    } else {
                        diaIntFin = 29;
                        fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                        fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
                        if (Fechas.isCorrecta(fechaInicioSemana)) {
                            fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                        } else {
                            diaIntFin = 28;
                            fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                            fechaInicioSemana = Formatos.fecha_dmaaaa(fechaInicioSemana);
                            if (Fechas.isCorrecta(fechaInicioSemana)) {
                                fechaInicioSemana = (diaIntFin) + "-" + (mesInt) + "-" + (anno);
                            }
                        }
                    }
                }
            }
        }

        return Formatos.fecha_dmaaaa(fechaInicioSemana);
    }

    /**
     * Obtiene la fecha actual con el formato por defecto dd-MM-yyyy.
     * 
     * @return Fecha actual.
     */
    public static String getFechaActual() {
        return getFechaHoraActual("dd-MM-yyyy");
    }

    /**
     * Obtiene la fecha larga actual con el formato por defecto
     * dd' de 'MMMMMMMMMM' de 'yyyy.
     * 
     * @return Fecha larga actual.
     */
    public static String getFechaActualLarga() {
        // Four or more M letters give the full month name in the default locale's language, not
        // the names in nombresMes.
        return getFechaHoraActual("dd' de 'MMMMMMMMMM' de 'yyyy");
    }

    /**
     * Obtiene la fecha y hora actual con el formato por defecto dd-MM-yyyy
     * HH:mm:ss .
     * 
     * @return Fecha y hora actual.
     */
    public static String getFechaHoraActual() {
        return getFechaHoraActual("dd-MM-yyyy HH:mm:ss");
    }

    /**
     * Obtiene la fecha y hora actual en funci&oacute;n del formato
     * indicado.
     * 
     * @param formato Formato de salida.
     * @return Fecha y hora actual.
     */
    public static String getFechaHoraActual(String formato) {
        // A new formatter is built on each call. SimpleDateFormat instances are not thread-safe,
        // so sharing one across threads needs synchronization. Output uses the default time zone
        // and locale.
        SimpleDateFormat formatter = new SimpleDateFormat(formato);
        return formatter.format(new Date());
    }

    /**
     * Obtiene la hora actual.
     * 
     * @return Hora actual.
     */
    public static String getHoraActual() {
        return getFechaHoraActual("HH:mm:ss");
    }

    /**
     * Obtiene el nombre del mes indicado (1-12).
     * 
     * @param mes Mes.
     * @return Cadena con el nombre del mes.
     */
    public static String getNombreMes(int mes) {
        // mes is 1-based; 0 or 13 throws ArrayIndexOutOfBoundsException.
        return nombresMes[mes - 1];
    }

    /**
     * Obtiene los nombres de los meses.
     * 
     * @return Nombres de los meses.
     */
    public static String[] getNombresMes() {
        return nombresMes;
    }

    /**
     * Valida si una cadena es una fecha v&aacute;lida con formato dd-mm-yyyy.
     * 
     * @param fecha Fecha con formato dd-mm-yyyy.
     * @return true/false seg&uacute;n sea v&aacute;lida o no.
     */
    public static boolean isCorrecta(String fecha) {
        return isCorrecta(fecha, "dd-MM-yyyy");
    }

    /**
     * Valida si una cadena es una fecha v&aacute;lida con el formato indicado.
     * 
     * @param fecha Fecha.
     * @param formato Formato de la fecha.
     * @return true/false seg&uacute;n la fecha sea v&aacute;lida o no.
     */
    public static boolean isCorrecta(String fecha, String formato) {

        // SimpleDateFormat accepts unpadded fields and ignores trailing text, so the length check
        // and the digit-per-position scan enforce the exact layout first. With dd-MM-yyyy,
        // "1-3-2021" fails on length, as does "01-03-2021x". Every pattern character must stand
        // for exactly one input character, so quoted text or month names cannot be used in
        // formato. A null fecha throws NullPointerException here, outside the try.
        if (fecha.length() != formato.length()) {
            return false;
        }

        for (int i = 0; i < formato.length(); i++) {
            char caracter = formato.charAt(i);
            // Pattern letters outside this list are taken as literals, so the input must hold a
            // non-digit at that position.
            if (caracter == 'd' || caracter == 'M' || caracter == 'y' || caracter == 'h'
                    || caracter == 'H' || caracter == 'm' || caracter == 's') {
                if (!Character.isDigit(fecha.charAt(i))) {
                    return false;
                }
            } else if (Character.isDigit(fecha.charAt(i))) {
                return false;
            }
        }

        try {
            SimpleDateFormat df = new SimpleDateFormat(formato);
            // Non-lenient parsing rejects dates that would otherwise roll over, such as 31-02-2021
            // or month 13.
            df.setLenient(false);
            df.parse(fecha);
            return true;
        }
        catch (ParseException e) {
            return false;
        }
        catch (Exception e) {
            logger.error("ERROR: No se logr\u00f3 Validar si la fecha es correcta.", e);
        }
        return false;
    }

    /**
     * M&eacute;todo que se encarga de calcular qu&eacute; semana del a&ntilde;o corresponde a una fecha.
     * 
     * @param fecha Fecha en formato dd-MM-yyyy.
     * @return N&uacute;mero de la semana dentro del a&ntilde;o.
     */
    public static int numSemana(String fecha) {

        int numSemana = -1;

        try {
            GregorianCalendar GCfecha = Fechas.aGregorianCalendar(fecha);
            // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the
            // first week, so the same date can get different numbers in different locales. Any
            // failure is logged and -1 is returned.
            numSemana = GCfecha.get(Calendar.WEEK_OF_YEAR);

        }
        catch (Exception e) {
            logger.error("ERROR: No se logr\u00f3 obtener el n\u00famero de la semana.", e);
        }

        return numSemana;
    }

    /**
     * Resta un n&uacute;mero determinado de d&iacute;as a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param dias N&uacute;mero de d&iacute;as.
     * @return Fecha resultante.
     */
    public static String restarDiasAFecha(GregorianCalendar fechaInicio, int dias) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        calendar.add(Calendar.DAY_OF_MONTH, -dias);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Resta un n&uacute;mero determinado de meses a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param meses N&uacute;mero de meses.
     * @return Fecha resultante.
     */
    public static String restarMesesAFecha(GregorianCalendar fechaInicio, int meses) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        calendar.add(Calendar.MONTH, -meses);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Resta un n&uacute;mero determinado de semanas a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param semanas N&uacute;mero de semanas.
     * @return Fecha resultante.
     */
    public static String restarSemanasAFecha(GregorianCalendar fechaInicio, int semanas) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        calendar.add(Calendar.WEEK_OF_MONTH, -semanas);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Suma un n&uacute;mero determinado de d&iacute;as a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param dias N&uacute;mero de d&iacute;as.
     * @return Fecha resultante.
     */
    public static String sumarDiasAFecha(GregorianCalendar fechaInicio, int dias) {
        // A new calendar is worked on, so fechaInicio is not changed. The result is dd-mm-yyyy
        // text with the time dropped.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        calendar.add(Calendar.DAY_OF_MONTH, dias);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Suma un n&uacute;mero determinado de meses a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param meses N&uacute;mero de meses.
     * @return Fecha resultante.
     */
    public static String sumarMesesAFecha(GregorianCalendar fechaInicio, int meses) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        // Calendar.add keeps the day within the target month: 31-1-2021 plus one month gives
        // 28-02-2021.
        calendar.add(Calendar.MONTH, meses);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Suma un n&uacute;mero determinado de semanas a una fecha.
     * 
     * @param fechaInicio Fecha inicio.
     * @param semanas N&uacute;mero de semanas.
     * @return Fecha resultante.
     */
    public static String sumarSemanasAFecha(GregorianCalendar fechaInicio, int semanas) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(Fechas.aDate(fechaInicio));
        // WEEK_OF_MONTH moves by whole weeks of 7 days, crossing month ends as needed.
        calendar.add(Calendar.WEEK_OF_MONTH, semanas);
        return Fechas.aStringFecha(calendar.getTime());
    }

    /**
     * Devuelve si el rango de fechas es v&aacute;lido o no.
     * 
     * @param fechaD Fecha inferior.
     * @param fechaH Fecha superior.
     * @return true/false seg&uacute;n sean v&aacute;lidos o no.
     */
    public static boolean validarRangoFechas(String fechaD, String fechaH) {
        // Both strings must be exact dd-MM-yyyy before they are parsed.
        if (!Fechas.isCorrecta(fechaD)) {
            return false;
        }

        if (!Fechas.isCorrecta(fechaH)) {
            return false;
        }

        GregorianCalendar fechaDesde = Fechas.aGregorianCalendar(fechaD);
        GregorianCalendar fechaHasta = Fechas.aGregorianCalendar(fechaH);

        long dias = Fechas.comparar(fechaDesde, fechaHasta);
        // Equal dates give 0 and count as a valid range.
        if (dias >= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Devuelve una cadena con el formato de hora 'HH:mm:ss.SSS' para un tiempo
     * medido en milisegundos.
     * 
     * @param milis Milisegundos.
     * @return Instante temporal en horas, minutos y segundos.
     */
    public static String getCadenaTimestamp(long milis){
    	
    	if(milis>=0){
	    	// The duration is formatted as a time of day in GMT, so the local offset does not
	    	// shift it. It wraps every 24 hours: 90061001 ms (25 h 1 min 1 s 1 ms) gives
	    	// 01:01:01.001.
	    	DateFormat df = new SimpleDateFormat("HH':'mm':'ss'.'SSS");
	    	df.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		    return df.format(new Date(milis));
    	}
    	else{
    		return "00:00:00.000";
    	}
    }
    
    /**
     * Obtiene el n&uacute;mero de d&iacute;as comerciales de diferencia entre 2 fechas.
     * 
     * @param inferior Fechas.
     * @param superior Fechas.
     * @return N&uacute;mero.
     */
    public static int diferenciaDiasAnioComercial(Date inferior,Date superior){
		GregorianCalendar gregorianInf = new GregorianCalendar();
		GregorianCalendar gregorianSup = new GregorianCalendar();
		
		gregorianInf.setTime(inferior);
		gregorianSup.setTime(superior);
		
		// Both dates move forward one year at a time until neither year is a leap year. The gap in
		// years between them is kept.
		while(gregorianInf.isLeapYear(gregorianInf.get(Calendar.YEAR))||gregorianSup.isLeapYear(gregorianSup.get(Calendar.YEAR))){
			gregorianInf.add(Calendar.YEAR, 1);
			gregorianSup.add(Calendar.YEAR, 1);
		}
		
		// Dividing by 86400000.0 and rounding absorbs the hour gained or lost across a
		// daylight-saving change.
		long diferencia=Math.round((gregorianSup.getTimeInMillis()-gregorianInf.getTimeInMillis())/86400000.0);
		// One day is removed per leap year strictly between the two years. From 1-1-2021 to
		// 1-1-2025 is 1461 days, minus 1 (2024), giving 1460, that is 4 x 365.
		int extra=0;
		for(int anio=gregorianInf.get(Calendar.YEAR)+1;anio<gregorianSup.get(Calendar.YEAR);anio++){
			if(gregorianInf.isLeapYear(anio)){
				extra++;
			}
		}
		
		return ((int)diferencia-extra);
	}

    /**
     * M&eacute;todo para sumar o restar una cantidad de tiempo a una fecha.
     * 
     * @param fecha Fecha a operar.
     * @param valor Cantidad que se suma o resta.
     * @param entidad Entidad a la que afecta la operaci&oacute;n, d&iacute;a,mes,a&ntilde;o.
     * @param operacion si es suma o resta.
     * @return Resultado operaci&oacute;n.
     */
    public static Date SumaRestaDiasFecha(Date fecha, int valor, int entidad, int operacion) {
    	
    	GregorianCalendar aux = new GregorianCalendar(); 
        aux.setTime(fecha); 
       
        // operacion 2 subtracts by negating valor. Any value other than 1 or 2 is logged, and
        // valor is still added.
        if(operacion==2){
        	valor = -valor;
        }else if(operacion!=1) {
        	logger.error("ERROR: La operaci\u00f3n indicada es incorrecta --- 1.Suma --- 2.Resta");
        }
        
       // entidad 1 is days, 2 months and 3 years. Any other value is logged and the same instant
       // comes back.
       if (entidad == 1){
       	   aux.add(Calendar.DAY_OF_YEAR, valor);  
       }else if(entidad == 2){
       	   aux.add(Calendar.MONTH, valor);
       }else if(entidad == 3){
     	   aux.add(Calendar.YEAR, valor);
       }else
        logger.error("ERROR: La entidad a calcular es incorrecta --- 1.D\u00edas --- 2.Meses --- 3.A\u00f1os");
        
       return aux.getTime();
    }
}
