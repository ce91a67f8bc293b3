package agro.htmltags;

/**
 * Elemento HTML &lt;td&gt;.
 */
public class TD extends Etiqueta {

	public TD() {
		super("td", false);
	}
}
