package agro.htmltags;

/**
 * Elemento HTML &lt;span&gt;.
 */
public class Span extends Etiqueta {

	public Span() {
		super("span", false);
	}
}
