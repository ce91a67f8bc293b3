/*
 * Builds an HTML element from a tag name, an ordered attribute map and a content list, and renders
 * it in toString. Subclasses fix the name and whether the element is void, then set attributes
 * through setAtributo. Content holds raw HTML strings or nested elements, and nested elements
 * render through their own toString.
 */
package agro.htmltags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Elemento HTML: nombre, atributos y contenido (texto HTML u otros elementos).
 * toString() devuelve el HTML del elemento.
 */
public abstract class Etiqueta {

	private final String nombre;
	private final boolean vacia;
	private final Map<String, String> atributos = new LinkedHashMap<String, String>();
	private final ArrayList<Object> contenido = new ArrayList<Object>();

	protected Etiqueta(String nombre, boolean vacia) {
		this.nombre = nombre;
		this.vacia = vacia;
	}

	/**
	 * A null value removes the attribute, so flags such as selected or readonly can be switched
	 * off again.
	 */
	protected void setAtributo(String atributo, String valor) {
		if (valor == null)
			atributos.remove(atributo);
		else
			atributos.put(atributo, valor);
	}

	public void setEstiloCSS(String estilo) {
		setAtributo("style", estilo);
	}

	public void setClaseCSS(String clase) {
		setAtributo("class", clase);
	}

	public void setId(String id) {
		setAtributo("id", id);
	}

	public void setOnClick(String script) {
		setAtributo("onclick", script);
	}

	public void addContenido(String html) {
		contenido.add(html);
	}

	public void addContenido(Etiqueta elemento) {
		contenido.add(elemento);
	}

	public String toString() {
		StringBuffer html = new StringBuffer("<").append(nombre);
		for (Map.Entry<String, String> atributo : atributos.entrySet())
			html.append(' ').append(atributo.getKey()).append("=\"")
				.append(atributo.getValue().replace("&", "&amp;").replace("\"", "&quot;")).append('"');
		html.append('>');
		// A void element ends after its opening tag, and any content added to it is ignored.
		if (vacia)
			return html.toString();
		for (Object parte : contenido)
			html.append(parte);
		return html.append("</").append(nombre).append(">\n").toString();
	}
}
