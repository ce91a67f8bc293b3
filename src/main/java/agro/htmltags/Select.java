/*
 * Select element whose name and id are both the given name.
 */
package agro.htmltags;

/**
 * Lista desplegable &lt;select&gt;.
 */
public class Select extends Etiqueta {

	public Select(String nombre) {
		super("select", false);
		setAtributo("name", nombre);
		setId(nombre);
	}
}
