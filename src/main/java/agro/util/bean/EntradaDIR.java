/*
 * Holds one directory entry's name, length, type, date and time, all as text, and formats them for
 * display. Every field starts null and has a plain setter, and toString prints only the fields
 * that have been set.
 */
package agro.util.bean;

import agro.util.Cadenas;

import java.io.Serializable;

public class EntradaDIR implements Serializable {
	
	private static final long serialVersionUID = -2835012190803967230L;
	
	private String nombre;
	private String longitud;
	private String tipo;
	private String fecha;
	private String hora;
	
	
	/**
	 * These type labels are 6, 8 and 11 characters long. Because toString pads with 11 minus the
	 * type length, *DIRECTORIO asks Cadenas.espacios for 0 there.
	 */
	public static final String TIPO_ERROR = "*ERROR"; 
	public static final String TIPO_FICHERO = "*FICHERO"; 
	public static final String TIPO_DIRECTORIO = "*DIRECTORIO"; 
	
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getLongitud() {
		return longitud;
	}
	public void setLongitud(String longitud) {
		this.longitud = longitud;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getFecha() {
		return fecha;
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	public String getHora() {
		return hora;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	/**
	 * Fields appear in the order date, time, type, padding bracket, length, name, each wrapped as
	 * [Label: value] and skipped when null. An entry with only nombre "a" set prints [Nombre: a],
	 * and an entry with no fields set prints nothing.
	 */
	public String toString()
  {
    // The unlabelled bracket depends on 11 minus the type length and 17 minus the length text's
    // length. For example, TIPO_FICHERO (8 characters) gives 3. That bracket is only added when
    // both the type and the length are set.
    return new StringBuilder().append(getFecha() != null ? new StringBuilder().append("[Fecha: ").append(getFecha()).append("]").toString() : "").append(getHora()  != null ? new StringBuilder().append("[Hora: ").append(getHora()).append("]").toString() : "").append(getTipo() != null ? new StringBuilder().append("[Tipo: ").append(getTipo()).append("]").toString() : "").append(getTipo() != null && getLongitud() != null ? new StringBuilder().append("[").append(Cadenas.espacios(11 - getTipo().length())).append(" ").append(Cadenas.espacios(17 - getLongitud().length())).append("]").toString() : "").append(getLongitud() != null ? new StringBuilder().append("[Longitud: ").append(getLongitud()).append("]").toString() : "").append(getNombre() != null ? new StringBuilder().append("[Nombre: ").append(getNombre()).append("]").toString() : "").toString();
  }
}
