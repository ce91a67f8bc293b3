/*
 * Checks the Fechas date helpers on string dates in day-month-year order, with "-" or "/" as
 * separator and with or without padded day and month, and on Calendar and Date values. Cases sit
 * at week, month, year and leap-year boundaries. The expected values show weeks running from
 * Monday to Sunday and results always written as dd-MM-yyyy.
 */
package agro.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;

public class FechasTest {

	@Test
	public void semanasQueCruzanMesYAño() {
		// 1-1-2026 is a Thursday, so its week starts on Monday 29-12-2025, in the previous year.
		assertEquals("29-12-2025", Fechas.fechaInicioSemana("1-1-2026"));
		assertEquals("04-01-2026", Fechas.fechaFinSemana("30/12/2025"));
		assertEquals("01-02-2026", Fechas.fechaFinSemana("29-1-2026"));
		assertEquals("02-03-2025", Fechas.fechaFinSemana("24-02-2025"));
		assertEquals("01-03-2026", Fechas.fechaFinSemana("23-02-2026"));
		assertEquals(Arrays.asList("29-12-2025", "30-12-2025", "31-12-2025", "01-01-2026", "02-01-2026",
				"03-01-2026", "04-01-2026"), Arrays.asList(Fechas.diasDeLaSemana("31-12-2025")));
		// diasSemana gives only the two ends of the week of 3 February 2026: Monday the 2nd and
		// Sunday the 8th.
		assertEquals(Arrays.asList("02-02-2026", "08-02-2026"), Fechas.diasSemana("3/2/2026"));
	}

	@Test
	public void sumaYRestaFechas() {
		// GregorianCalendar months count from zero, so (2025, 11, 30) is 30 December; adding 3
		// days crosses into 2 January 2026.
		assertEquals("02-01-2026", Fechas.sumarDiasAFecha(new GregorianCalendar(2025, 11, 30), 3));
		// 31 March minus one month has no matching day in February, so the result falls back to
		// the last day, 28 in 2026.
		assertEquals("28-02-2026", Fechas.restarMesesAFecha(new GregorianCalendar(2026, 2, 31), 1));
		assertEquals(new GregorianCalendar(2025, 1, 28).getTime(),
				Fechas.SumaRestaDiasFecha(new GregorianCalendar(2025, 0, 31).getTime(), 1, 2, 1));
		// comparar counts days from the first calendar to the second: from 1 to 31 January gives
		// 30.
		assertEquals(30, Fechas.comparar(new GregorianCalendar(2025, 0, 1), new GregorianCalendar(2025, 0, 31)));
		assertEquals(29, Fechas.diferenciaDiasAnioComercial(new GregorianCalendar(2025, 0, 31).getTime(),
				new GregorianCalendar(2025, 2, 1).getTime()));
		assertEquals(730, Fechas.diferenciaDiasAnioComercial(new GregorianCalendar(2023, 0, 1).getTime(),
				new GregorianCalendar(2025, 0, 1).getTime()));
	}

	@Test
	public void validaFechas() {
		assertFalse(Fechas.isCorrecta("32-12-2025"));
		// 2024 is a leap year and 2025 is not, so 29 February is valid only in the first.
		assertTrue(Fechas.isCorrecta("29-02-2024"));
		assertFalse(Fechas.isCorrecta("29-02-2025"));
		assertFalse(Fechas.validarRangoFechas("01-01-2026", "31-12-2025"));
		// The parts are given as year, month and day, and the result pads month and day to two
		// digits in yyyy-MM-dd order.
		assertEquals("2025-03-07", Fechas.construirFecha("2025", "3", "7"));
	}

	@Test
	public void convierteFechas() {
		assertEquals("05-01-2025", Fechas.aStringFecha(new GregorianCalendar(2025, 0, 5)));
		assertEquals(new GregorianCalendar(2025, 0, 5).getTime(), Fechas.aGregorianCalendar("05-01-2025").getTime());
		// 90061001 ms is one day, one hour, one minute, one second and one millisecond (86400000 +
		// 3600000 + 60000 + 1000 + 1); the whole day is dropped, leaving 01:01:01.001.
		assertEquals("01:01:01.001", Fechas.getCadenaTimestamp(90061001L));
		assertTrue(Fechas.getFechaActual().matches("\\d\\d-\\d\\d-\\d{4}"));
	}
}
