/*
 * Void text input whose name and id are both nombre. setReadOnly toggles readonly, and setSize and
 * setMaxlength write the integer as text, so each call replaces the previous value.
 */
package agro.htmltags;

/**
 * Campo de texto &lt;input type="text"&gt;.
 */
public class Text extends Etiqueta {

	public Text(String nombre, String valor) {
		super("input", true);
		setAtributo("type", "text");
		setAtributo("name", nombre);
		setId(nombre);
		setAtributo("value", valor);
	}

	public void setReadOnly(boolean soloLectura) {
		setAtributo("readonly", soloLectura ? "readonly" : null);
	}

	public void setSize(int tamaño) {
		setAtributo("size", String.valueOf(tamaño));
	}

	public void setMaxlength(int longitud) {
		setAtributo("maxlength", String.valueOf(longitud));
	}
}
