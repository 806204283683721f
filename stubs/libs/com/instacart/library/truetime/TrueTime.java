/*
 * Stand-in for the TrueTime library (not served here): asks an SNTP server for the time once and
 * then answers "now" as the device clock corrected by the offset it measured. initialize() does
 * the network query and throws IOException when the server cannot be reached.
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

public class TrueTime {
    private static final String NTP_HOST = "time.google.com";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 30_000;
    /** Seconds from 1900-01-01 (NTP epoch) to 1970-01-01. */
    private static final long NTP_TO_UNIX_SECONDS = 2_208_988_800L;

    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile Long clockOffsetMs;

    public static TrueTime build() {
        return INSTANCE;
    }

    public static boolean isInitialized() {
        return clockOffsetMs != null;
    }

    /** The corrected time; throws IllegalStateException before a successful initialize(). */
    public static Date now() {
        Long offset = clockOffsetMs;
        if (offset == null) throw new IllegalStateException("TrueTime was not initialized");
        return new Date(System.currentTimeMillis() + offset);
    }

    public void initialize() throws IOException {
        byte[] request = new byte[48];
        request[0] = 0x1B; // leap indicator 0, version 3, mode 3 (client)
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(NTP_HOST);
            long sent = System.currentTimeMillis();
            writeTimestamp(request, 40, sent);
            socket.send(new DatagramPacket(request, request.length, address, NTP_PORT));
            byte[] response = new byte[48];
            socket.receive(new DatagramPacket(response, response.length));
            long received = System.currentTimeMillis();
            long serverReceive = readTimestamp(response, 32);
            long serverTransmit = readTimestamp(response, 40);
            clockOffsetMs = ((serverReceive - sent) + (serverTransmit - received)) / 2;
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return (seconds - NTP_TO_UNIX_SECONDS) * 1000 + (fraction * 1000L) / 0x100000000L;
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }

    private static void writeTimestamp(byte[] buffer, int offset, long timeMs) {
        long seconds = timeMs / 1000 + NTP_TO_UNIX_SECONDS;
        long fraction = (timeMs % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) buffer[offset + i] = (byte) (seconds >>> (24 - 8 * i));
        for (int i = 0; i < 4; i++) buffer[offset + 4 + i] = (byte) (fraction >>> (24 - 8 * i));
    }
}
