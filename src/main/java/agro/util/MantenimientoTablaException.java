package agro.util;

import java.sql.SQLException;

/**
 * Tipo de excepción devuelto por los métodos de mantenimiento de tablas
 * y que encapsula la correspondiente SQLException.
 *
 */
public class MantenimientoTablaException extends SQLException {
	private static final long serialVersionUID = 8616048511963368609L;

	public MantenimientoTablaException(String razon, String estado,	int codigo) {
		super(razon, estado, codigo);
	}

	public MantenimientoTablaException(SQLException e) {
		super(e.getMessage(), e.getSQLState(), e.getErrorCode());
	}

}
