/*
 * Reads one column's metadata from a positional list passed to setDatos, which must be called
 * before any getter: index 2 is the name, 3 the data type, 4 the user-defined type name, 5 the
 * length, 6 the nullable flag, 7 the text and 8 the primary-key flag.
 */
package agro.util.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ColumnaMD implements Serializable{
	
	private static final long serialVersionUID = -476000378038514898L;
	private ArrayList<Object> datos;
	
	public ColumnaMD() {
		
	}
	
	public void setDatos(ArrayList<Object> newDatos) {
		datos = newDatos;
	}

	public String getColumnName() {
		return datos.get(2).toString().trim();
	}

	public String getColumnText() {
		return datos.get(7)!=null?datos.get(7).toString().trim():"";
	}
	
	public String getDataType() {
		return datos.get(3).toString().trim();
	}
	
	public String getUserDefinedTypeName() {
		return datos.get(4)!=null?datos.get(4).toString().trim():"";
	} 

	/**
	 * DATE gives 10 and TIME gives 8, with no list lookup. Any other type parses index 5, which
	 * throws NumberFormatException when that text is not an integer.
	 */
	public int getLength() {
		String tipo = getDataType();
		return tipo.equals("DATE")?10:tipo.equals("TIME")?8:Integer.parseInt(datos.get(5).toString());
	}

	public boolean isPrimaryKey() {
		return datos.get(8).equals("Y");
	}

	public boolean isNullable() {
		return datos.get(6).equals("Y");
	}	
}
