/*
 * Checked exception that carries only a text message, handed straight to Exception.
 */
package agro.util.datosvariables;

public class DatoVariableNoEncontradoException
  extends java.lang.Exception
{
	private static final long serialVersionUID = 4740646430676606054L;

public DatoVariableNoEncontradoException(String mensaje)
  {
    super(mensaje);
  }
}
