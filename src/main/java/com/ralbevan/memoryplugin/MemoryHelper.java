/*
 * Reports memory in whole megabytes, both for the JVM heap (read from Runtime) and for the host
 * machine (parsed from the output of running `free -m`). Each system getter starts a new process
 * and parses it again, so reading total, used and free separately gives values from different
 * moments. Any read or parse failure surfaces as an unchecked RuntimeException.
 */
package com.ralbevan.memoryplugin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class MemoryHelper {
    public static long getMaxMemory() {
        // Integer division truncates, so 3,000,000 bytes reports as 2 MB.
        return Runtime.getRuntime().maxMemory() / (1024 * 1024);
    }

    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory() / (1024 * 1024);
    }

    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory() / (1024 * 1024);
    }

    public static long getUsedMemory() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
    }

    public static long getTotalFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Headroom counts heap not yet allocated: with max 4096 MB, total 1024 MB and free 256 MB,
        // used is 768 MB and the result is 3328 MB.
        return (runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())) / (1024 * 1024);
    }

    private static class MemoryInfo {
        final int total;
        final int used;
        final int free;

        MemoryInfo(int total, int used, int free) {
            this.total = total;
            this.used = used;
            this.free = free;
        }
    }

    private static MemoryInfo getSystemMemoryInfo() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("free -m");
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {

                String memoryData = "";
                String line;
                int skipLine = 0;

                // Skip the first line (headers) and get the second line (Mem: data)
                while (skipLine < 2 && (line = reader.readLine()) != null) {
                    if (skipLine == 1) {
                        memoryData = line;
                    }
                    skipLine++;
                }

                // Split the memory data line into parts
                List<String> memoryInfo = Arrays.asList(memoryData.trim().split("\\s+"));

                // Element 0 is the row label, so columns 1 to 3 hold total, used and free.
                if (memoryInfo.size() >= 4) {
                    int total = Integer.parseInt(memoryInfo.get(1));
                    int used = Integer.parseInt(memoryInfo.get(2));
                    int free = Integer.parseInt(memoryInfo.get(3));

                    System.out.println("Total system memory in mb: " + total);
                    System.out.println("Total system used memory in mb: " + used);
                    System.out.println("Total system free memory in mb: " + free);
                    
                    return new MemoryInfo(total, used, free);
                } else {
                    throw new RuntimeException("Unexpected 'free -m' output format");
                }

            }
        } catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            // The format exception thrown above is not among these types, so it propagates without
            // wrapping.
            throw new RuntimeException("Failed to retrieve system memory information", e);
        } finally {
            if (process != null) {
                // Runs on success and failure alike, so the child process is always ended.
                process.destroy();
            }
        }
    }

    public static int getTotalSystemMemory() {
        return getSystemMemoryInfo().total;
    }

    public static int getSystemUsedMemory() {
        return getSystemMemoryInfo().used;
    }

    public static int getSystemFreeMemory() {
        return getSystemMemoryInfo().free;
    }
}
