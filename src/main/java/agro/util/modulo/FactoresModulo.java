package agro.util.modulo;

import java.io.Serializable;

/**
 * TODO(esqueleto): propiedades de Modulo.getFactoresModulo.
 */
public class FactoresModulo implements Serializable {

	private static final long serialVersionUID = 1L;
}
