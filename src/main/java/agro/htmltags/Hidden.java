/*
 * Void hidden input whose name and id are both the given name, carrying the value.
 */
package agro.htmltags;

/**
 * Campo oculto &lt;input type="hidden"&gt;.
 */
public class Hidden extends Etiqueta {

	public Hidden(String nombre, String valor) {
		super("input", true);
		setAtributo("type", "hidden");
		setAtributo("name", nombre);
		setId(nombre);
		setAtributo("value", valor);
	}
}
