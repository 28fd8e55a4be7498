/*
 * A plain holder for version text and code, with public mutable fields.
 */
package util;

public class Versions {
    public String info;
    public String code;
}
