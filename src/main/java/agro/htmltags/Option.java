/*
 * Option whose selected attribute is present only when seleccionada is true; texto goes in as
 * content without escaping.
 */
package agro.htmltags;

/**
 * Opción &lt;option&gt; de una lista desplegable.
 */
public class Option extends Etiqueta {

	public Option(String valor, String texto, boolean seleccionada) {
		super("option", false);
		setAtributo("value", valor);
		setAtributo("selected", seleccionada ? "selected" : null);
		addContenido(texto);
	}
}
