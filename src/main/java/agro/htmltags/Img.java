/*
 * Void img element; setSrc sets src, or removes it when given null.
 */
package agro.htmltags;

/**
 * Elemento HTML &lt;img&gt;.
 */
public class Img extends Etiqueta {

	public Img() {
		super("img", true);
	}

	public void setSrc(String src) {
		setAtributo("src", src);
	}
}
