package agro.htmltags;

/**
 * Elemento HTML &lt;tr&gt;.
 */
public class TR extends Etiqueta {

	public TR() {
		super("tr", false);
	}
}
