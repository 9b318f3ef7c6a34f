/*
 * Tests a time series that starts on a given day of the year, and looking it up through
 * JeGestorVariables. Also runs the JSON example's main and checks its captured console output.
 */
package draviRo.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VariableTest {

    @Test
    public void variableHorariaDeFebrero() {
        JeVariable var = new JeVariable("variable 1");
        // Starts at minute-of-year 1 February 00:00, with a step of 60 minutes and 24 × 28 = 672
        // values.
        var.setPeriodo(JeVariable.minutoAnual(2, 1, 0, 0), 60, 24 * 28);
        var.set(10, 2.5679996f);
        assertEquals(672, var.getNValores());
        // Index 10 is ten steps of 60 minutes after the start, so it falls on 1 February at hour
        // 10.
        assertEquals(2, var.getMes(10));
        assertEquals(1, var.getDia(10));
        assertEquals(10, var.getHora(10));
        assertEquals(2.5679996f, var.get(10), 0f);
        JeGestorVariables gestor = new JeGestorVariables();
        gestor.addVariable(var);
        assertSame(var, gestor.getVariable("variable 1"));
        // An unknown name gives null.
        assertNull(gestor.getVariable("otra"));
    }

    @Test
    public void pruebasJsonLeeYEscribe() {
        PrintStream anterior = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida));
        try {
            draviRo.json.PruebasJson.main(new String[0]);
        } finally {
            // System.out is restored in finally so a failure in main does not leave it redirected
            // for later tests.
            System.setOut(anterior);
        }
        String texto = salida.toString();
        assertEquals(true, texto.startsWith("Juan"));
        assertEquals(true, texto.contains("{\"Nombre\":\"Juan\",\"Edad\":28,\"Aficiones\":[\"Música\",\"Cine\",\"Tenis\"],\"Residencia\":\"Madrid\"}"));
    }
}
