/*
 * Checks that a StopWatchDto built with true prints a report naming itself and each timed task,
 * while one built with false prints nothing. Standard output is redirected to an in-memory buffer
 * and restored in finally, even if a call throws.
 */
package cn.mirevo.ad.common.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StopWatchDtoTest {

    @Test
    void printedTimingNamesEachTask() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            StopWatchDto dto = new StopWatchDto("job", true, null);
            dto.start("load");
            dto.stop();
            dto.start("save");
            dto.stop();
            dto.print();
            new StopWatchDto("off", false, null).print();
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        assertTrue(printed.contains("StopWatch 'job'"), printed);
        assertTrue(printed.contains("load") && printed.contains("save"), printed);
        // Splitting on StopWatch gives one piece more than the number of occurrences, so a count
        // of 1 means only the job watch printed.
        assertEquals(1, printed.split("StopWatch").length - 1, "a switched-off watch prints nothing");
    }
}
