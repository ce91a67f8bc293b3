package agro.scabr.basico;

/**
 * Sesión de trabajo: el usuario con el que se ejecuta el trabajo.
 */
public class Sesion {

	public static Usuario getUsuario() {
		return new Usuario(System.getProperty("user.name"));
	}
}
