package agro.htmltags;

/**
 * Elemento HTML &lt;table&gt;.
 */
public class Table extends Etiqueta {

	public Table() {
		super("table", false);
	}
}
