/*
 * Checks ModuloDao's reads of module rows and factors for plan 2024, linea 309 and module "1".
 * Each result is a list in query order, and an unknown module gives an empty list rather than an
 * error.
 */
package agro.util.modulo.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import agro.BaseDatos;
import agro.util.modulo.FactoresModulo;
import agro.util.modulo.FilasModulo;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModuloDaoTest {

	@BeforeClass
	public static void cargar() throws Exception {
		BaseDatos.cargar();
		BaseDatos.ejecutar("/agro/util/modulo/modulos.sql");
	}

	@Test
	public void filasYFactores() throws Exception {
		List<FilasModulo> filas = ModuloDao.getFilasModulo(2024, 309, "1");
		assertEquals(2, filas.size());
		// The first row is not elegible, while the second one is (checked at 507).
		assertFalse(filas.get(0).isElegible());
		FilasModulo fila = filas.get(1);
		// The fields are joined in a fixed order: fila, columna, ancho, valor, código, riesgo,
		// concepto, nivel, tabla vinculada, módulo, tipo de fila.
		assertEquals("1 2 6 20.00 1 1 122 E TPORCEN 1 R", fila.getFila() + " " + fila.getColumna() + " "
				+ fila.getAncho() + " " + fila.getValor() + " " + fila.getCodigo() + " " + fila.getCodRiesgo() + " "
				+ fila.getCodigoConcepto() + " " + fila.getNivelec() + " " + fila.getTablaVinculada() + " "
				+ fila.getModulo() + " " + fila.getTipoFila());
		assertTrue(fila.isElegible());

		List<FactoresModulo> factores = ModuloDao.getFactoresModulo(2024, 309, "1");
		assertEquals(2, factores.size());
		FactoresModulo factor = factores.get(1);
		// The second factor joins fila 1, concept 122 and value 20.00 with its description.
		assertEquals("1 122 20.00 Veinte por ciento", factor.getFila() + " " + factor.getCodigoConcepto() + " "
				+ factor.getValor() + " " + factor.getDescripcion());

		// Module "9" has no rows.
		assertEquals(0, ModuloDao.getFilasModulo(2024, 309, "9").size());
	}
}
