/*
 * Three link-handling modes; no behaviour is attached to them here.
 */
package unnamed;

public enum LinkMode {
    INTERNAL,
    EXTERNAL_APP,
    IGNORE
}
