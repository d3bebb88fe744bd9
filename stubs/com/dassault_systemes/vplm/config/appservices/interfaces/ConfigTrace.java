// Stand-in for the 3DEXPERIENCE configuration trace: writes its lines to standard error under the trace name.
package com.dassault_systemes.vplm.config.appservices.interfaces;

public class ConfigTrace implements AutoCloseable {
    private final String name;

    private ConfigTrace(String name) {
        this.name = name;
    }

    public static ConfigTrace getInstance(String name) {
        return new ConfigTrace(name);
    }

    public void trace(String text) {
        Trace(name, text);
    }

    public void trace(String text, Throwable error) {
        Trace(name, text + " : " + error);
    }

    public static void Trace(String name, String text) {
        System.err.println("[" + name + "] " + text);
    }

    public static void TraceIn(String name, String method) {
        Trace(name, "> " + method);
    }

    public static void TraceOut(String name) {
        Trace(name, "<");
    }

    @Override
    public void close() {
    }
}
