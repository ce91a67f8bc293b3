package agro.htmltags;

/**
 * Elemento HTML &lt;div&gt;.
 */
public class Div extends Etiqueta {

	public Div() {
		super("div", false);
	}
}
