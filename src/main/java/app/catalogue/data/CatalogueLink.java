/*
 * Mutable title, subtitle and URL for one catalogue link.
 */
package app.catalogue.data;

public final class CatalogueLink {
    public String title;

    public String subtitle;

    public String url;
}
