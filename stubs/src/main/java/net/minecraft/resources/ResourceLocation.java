// Stand-in for Minecraft's ResourceLocation: a namespaced id such as valtalor_siren:air_siren.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Parses ns:path; a bare path is in the minecraft namespace. */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public String m_135827_() { return namespace; }

    @Override public String toString() { return namespace + ":" + path; }
}
