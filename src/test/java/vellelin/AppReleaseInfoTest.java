/*
 * Runs AppReleaseInfo's main in text mode while capturing standard output. It checks that exactly
 * eleven lines come out and that they contain the expected release values.
 */
package vellelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AppReleaseInfoTest {

    @Test
    public void textModePrintsAllElevenValues() throws Exception {
        // Output is captured in a buffer and restored in finally, so a failing main cannot leave
        // later tests writing into the buffer.
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            AppReleaseInfo.main(new String[] {"-t"});
        } finally {
            System.setOut(saved);
        }
        String text = out.toString();
        assertEquals(11, text.split("\n").length);
        // The build date is matched through the toString of a fresh instance.
        for (String value : new String[] {"VelleLin", "TS-3.3.0-SNAPSHOT", "20180412-2220", "501",
                "jenkins 10.10.8.68", "office@example-company.example", "http://www.example-company.example",
                new AppReleaseInfo().getBuildDate().toString()}) {
            assertTrue(value, text.contains(value));
        }
    }
}
