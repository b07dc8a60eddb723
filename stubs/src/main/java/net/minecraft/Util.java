// Stand-in for Minecraft's Util: the platform opens links; with no browser here it prints them.
package net.minecraft;

public final class Util {
    private Util() {}

    public static OS m_137581_() { return OS.LINUX; }

    public enum OS {
        LINUX;

        public void m_137646_(String url) { System.out.println("Opening link: " + url); }
    }
}
