/*
 * Tests that the three DescripcionTrabajo classes, in agro.util, agro.util.firma and
 * agro.util.datosvariables, read properties from a folder named by the system property held in
 * agroEntorno. When that folder lacks a key, or when the property is cleared, the values come from
 * the classpath instead. The tests also check that repeated reads do not leave files open. Each
 * test writes properties files into a JUnit temporary folder laid out by package path, and the
 * @After hook clears the system property so the next test starts without an environment folder.
 */
package agro.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DescripcionTrabajoTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void limpiar() {
		// Clearing here also covers a test that fails part-way, which would otherwise leave the
		// environment folder set for the tests that follow.
		System.clearProperty(DescripcionTrabajo.agroEntorno);
	}

	private void propiedades(String paquete, String texto) throws Exception {
		// The file sits under the package path, so "agro/util/firma" gives
		// <root>/agro/util/firma/DescripcionTrabajo.properties, one file per DescripcionTrabajo
		// class.
		File f = new File(tmp.getRoot(), paquete + "/DescripcionTrabajo.properties");
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), texto.getBytes());
	}

	@Test
	public void leeElEntornoYDespuesElClasspath() throws Exception {
		propiedades("agro/util", "POOL=PRUEBA\n");
		propiedades("agro/util/firma", "ServerName=servidor\n");
		propiedades("agro/util/datosvariables", "ServerName=servidor\n");
		System.setProperty(DescripcionTrabajo.agroEntorno, tmp.getRoot().getPath());

		assertEquals("PRUEBA", DescripcionTrabajo.getPropiedad("POOL"));
		assertEquals("servidor", agro.util.firma.DescripcionTrabajo.getPropiedad("ServerName"));
		assertEquals("servidor", agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName"));
		// Las claves que faltan en el entorno se leen del classpath.
		assertEquals("com.ibm.as400.access.AS400JDBCDriver", DescripcionTrabajo.getPropiedad("conexion.classForName"));
		assertNull(DescripcionTrabajo.getPropiedad("NO_EXISTE"));

		System.clearProperty(DescripcionTrabajo.agroEntorno);
		// With the property cleared, the same keys now return the classpath values, so a value
		// read earlier from the environment folder must not be kept.
		assertEquals("AGRO", DescripcionTrabajo.getPropiedad("POOL"));
		assertEquals("localhost", agro.util.firma.DescripcionTrabajo.getPropiedad("ServerName"));
		assertEquals("localhost", agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName"));
	}

	private static int ficherosAbiertos() {
		// Each entry in /proc/self/fd is one descriptor the JVM has open, so the count grows if
		// reads leave files open; the folder exists only on Linux, which is why the test first
		// checks it with Assume.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void cierraLosFicherosQueLee() throws Exception {
		Assume.assumeTrue(new File("/proc/self/fd").isDirectory());
		propiedades("agro/util", "POOL=PRUEBA\n");
		propiedades("agro/util/firma", "ServerName=servidor\n");
		propiedades("agro/util/datosvariables", "ServerName=servidor\n");
		System.setProperty(DescripcionTrabajo.agroEntorno, tmp.getRoot().getPath());
		int antes = ficherosAbiertos();
		for (int i = 0; i < 20; i++) {
			DescripcionTrabajo.getPropiedad("POOL");
			agro.util.firma.DescripcionTrabajo.getPropiedad("ServerName");
			agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName");
		}
		// Twenty rounds of three reads would open 60 files, so growth below 20 shows they get
		// closed while leaving slack for descriptors the JVM opens on its own.
		assertTrue(ficherosAbiertos() - antes < 20);

		// Sin entorno se lee el classpath
		System.clearProperty(DescripcionTrabajo.agroEntorno);
		antes = ficherosAbiertos();
		for (int i = 0; i < 20; i++) {
			DescripcionTrabajo.getPropiedad("POOL");
			agro.util.firma.DescripcionTrabajo.getPropiedad("ServerName");
			agro.util.datosvariables.DescripcionTrabajo.getPropiedad("ServerName");
		}
		assertTrue(ficherosAbiertos() - antes < 20);
	}
}
