/*
 * Checks how DatosVariablesFactory turns an etiqueta and a raw value into display text for linea
 * 309. It covers dates, padded codes with descriptions, decimals, several values in one field, and
 * the coverage variant. The class setup must load the SQL data before
 * cargaDefinicionesDatosVariables(2024), because the lookups read only the definitions that call
 * cached. The tests also check fallbacks for unknown values and the exception for an etiqueta
 * outside the plan.
 */
package agro.util.datosvariables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import agro.BaseDatos;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DatosVariablesFactoryTest {

	/**
	 * The linea code passed to every lookup below; it matches the rows loaded from the SQL scripts
	 * for plan 2024.
	 */
	private static final Integer LINEA = 309;

	@BeforeClass
	public static void cargar() throws Exception {
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/datosvariables/datosvariables.sql");
		BaseDatos.ejecutar("/agro/util/modulo/modulos.sql");
		// Must run after both scripts, since it reads the definitions they insert. Only plan 2024
		// is loaded.
		DatosVariablesFactory.cargaDefinicionesDatosVariables(2024);
	}

	/**
	 * Each call must yield exactly one DatoVariable; the module argument is always "1".
	 */
	private static String descripcion(String etiqueta, String valor, boolean sinPrefijo) throws Exception {
		List<DatoVariable> datos = DatosVariablesFactory.getDatoVariable(LINEA, "1", etiqueta, valor, sinPrefijo);
		assertEquals(1, datos.size());
		return datos.get(0).getDescripcionValorDato();
	}

	@Test
	public void datosVariablesDelPlan() throws Exception {
		// An ISO date value is shown as dd/MM/yyyy.
		assertEquals("15/03/2024", descripcion("FecSiemb", "2024-03-15", false));
		// Etiquetas match regardless of case. A code is shown padded to three digits before its
		// description, and the last argument true (sinPrefijo) drops that code, as on the next
		// line.
		assertEquals("007 Granizo", descripcion("DNCBTOS", "7", false));
		assertEquals("Granizo", descripcion("dnCbtos", "7", true));
		// Decimal values keep their two-decimal scale in front of the description.
		assertEquals("20.00 Veinte por ciento", descripcion("PctFranq", "20.00", false));
		assertEquals("005 Helada tardía", descripcion("codRedRdto", "5", false));
		assertEquals("005 Rioja", descripcion("DenOrig", "5", false));
		assertEquals("001 Pedrisco", descripcion("CodRCub", "1", false));
		assertEquals("002 Secano", descripcion("SisCult", "2", false));
		assertEquals("020 Joven agricultor", descripcion("tipSubDecPar", "20", false));

		// Space-separated values give one DatoVariable each, in order. Each toString is "label:
		// padded code description".
		List<DatoVariable> danios = DatosVariablesFactory.getDatoVariable(LINEA, "1", "dnCbtos", "7 8", false);
		assertEquals("[Daños cubiertos: 007 Granizo, Daños cubiertos: 008 Helada]", danios.toString());

		// This overload adds two integers and returns a DatoVariableCoberturas. Its toString puts
		// the coverage text "Producción/Pedrisco" and dots before the label.
		DatoVariableCoberturas cobertura = DatosVariablesFactory.getDatoVariable(LINEA, "1", 1, 1, "PctFranq", "20.00", false);
		assertEquals("Producción/Pedrisco...Porcentaje de franquicia: 20.00 Veinte por ciento", cobertura.toString());
	}

	@Test
	public void valorSimpleNoCambiaConLaLlamadaSiguiente() throws Exception {
		// The first result must keep its value and description after a later lookup of the same
		// etiqueta with another value.
		DatoVariable granizo = DatosVariablesFactory.getDatoVariable(LINEA, "1", "dnCbtos", "7", false).get(0);
		DatosVariablesFactory.getDatoVariable(LINEA, "1", "dnCbtos", "8", false);
		assertEquals("7", granizo.getValorDato());
		assertEquals("007 Granizo", granizo.getDescripcionValorDato());
	}

	@Test
	public void descripcionValorConcepto() {
		// Looks up a concept's value description by concept number, with either an integer or a
		// string value. An unknown value gives null.
		assertEquals("Joven agricultor", DatosVariablesFactory.getDescripcionValorConcepto(130, 20));
		assertEquals("Riego de apoyo", DatosVariablesFactory.getDescripcionValorConcepto(150, "RG"));
		assertNull(DatosVariablesFactory.getDescripcionValorConcepto(150, "XX"));
		// These overloads also take the linea, and one of them the module.
		assertEquals("Rioja", DatosVariablesFactory.getDescripcionValorConcepto(LINEA, 107, 5, false));
		// Module "1 " with a trailing space still finds module 1's text, while module "2" gives a
		// different text for the same concept and value.
		assertEquals("Pedrisco", DatosVariablesFactory.getDescripcionValorConcepto(LINEA, "1 ", 217, 1, false));
		assertEquals("Pedrisco en el 2", DatosVariablesFactory.getDescripcionValorConcepto(LINEA, "2", 217, 1, false));
	}

	@Test
	public void valoresSinDescripcion() throws Exception {
		// Alfanumérico fuera de "descripciones": el valor tal cual; código sin descripción: el código
		assertEquals("12-34", descripcion("RefCat", "12-34", false));
		// A code with no description is returned as given, unpadded: "9", not "009".
		assertEquals("9", descripcion("dnCbtos", "9", false));
		// El decimal se busca con su escala: "20.0" no es "20.00"
		assertEquals("20.0", descripcion("PctFranq", "20.0", false));
		// La denominación de origen de otro plan no se carga
		assertEquals("6", descripcion("DenOrig", "6", false));
	}

	@Test
	public void etiquetaDesconocida() throws Exception {
		try {
			// Dato variable de otro plan
			DatosVariablesFactory.getDatoVariable(LINEA, "1", "Otro", "1", false);
			// Reached only if the unknown etiqueta was accepted.
			fail();
		} catch (DatoVariableNoEncontradoException e) {
			// The message names the etiqueta in quotes.
			assertEquals("El dato variable con nombre de etiqueta \"Otro\" no se encuentra entre los posibles datos del plan y linea.", e.getMessage());
		}
	}
}
