package com.ralbevan.memoryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;

public class MemoryHelperTest {
    private static final long MIB = 1024 * 1024;
    // Each figure is read by a separate call, so the heap may move a little in between.
    private static final double TOLERANCE_MIB = 4;

    @Test
    public void heapGettersReportRuntimeFiguresInMib() {
        byte[] ballast = new byte[64 * (int) MIB]; // keeps used well apart from free and total
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) / MIB;

        assertEquals(runtime.maxMemory() / MIB, MemoryHelper.getMaxMemory(), TOLERANCE_MIB);
        assertEquals(runtime.totalMemory() / MIB, MemoryHelper.getTotalMemory(), TOLERANCE_MIB);
        assertEquals(runtime.freeMemory() / MIB, MemoryHelper.getFreeMemory(), TOLERANCE_MIB);
        assertEquals(used, MemoryHelper.getUsedMemory(), TOLERANCE_MIB);
        assertEquals(runtime.maxMemory() / MIB - used, MemoryHelper.getTotalFreeMemory(), TOLERANCE_MIB);
        assertTrue(used >= ballast.length / MIB);
    }

    @Test
    public void systemGettersReadTheMemRowOfFree() throws Exception {
        int total = MemoryHelper.getTotalSystemMemory();
        int used = MemoryHelper.getSystemUsedMemory();
        int free = MemoryHelper.getSystemFreeMemory();

        assertEquals(meminfoKib(0) / 1024, total);
        // MemFree moves with other processes between the two reads, so it is compared loosely.
        assertEquals(meminfoKib(1) / 1024, free, 64);
        assertTrue(used > 0 && free > 0 && used + free <= total);
    }

    /** A figure of /proc/meminfo by line: 0 is MemTotal, 1 is MemFree, both in kB. */
    private static long meminfoKib(int line) throws Exception {
        return Long.parseLong(Files.readAllLines(Paths.get("/proc/meminfo")).get(line).replaceAll("\\D", ""));
    }
}
