package agro.scabr.basico;

import java.io.Serializable;

/**
 * Usuario identificado en la aplicación (atributo de sesión "sesionUsuario").
 */
public class Usuario implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public Usuario(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String toString() {
		return id;
	}
}
