package agro.capadatos;

import java.util.ArrayList;

/**
 * Metadatos de una tabla leídos del catálogo de DB2 for i.
 * TODO(esqueleto): el desarrollo lo completa.
 */
public class AgroDBMetaData {

	public AgroDBMetaData(String catalogo, String esquema, String tabla) {
	}

	public <T> ArrayList<ArrayList<T>> getColumns(boolean comentarioLargo) {
		return new ArrayList<ArrayList<T>>();
	}

	public ArrayList<ArrayList<String>> getImportedKeys() {
		return new ArrayList<ArrayList<String>>();
	}

	public ArrayList<ArrayList<String>> getConstraints(String tipo) {
		return new ArrayList<ArrayList<String>>();
	}

	public ArrayList<ArrayList<String>> getIndexInfo() {
		return new ArrayList<ArrayList<String>>();
	}

	public String[] getCheckValues(String columna) {
		return null;
	}

	public boolean isJerarquica() {
		return false;
	}

	public String getComentarioCortoTabla() {
		return "";
	}

	public String getComentarioLargoTabla() {
		return null;
	}

	public void cerrarConexion() {
	}
}
