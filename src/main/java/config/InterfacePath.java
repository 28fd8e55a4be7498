/*
 * Empty class in the config package that declares no members.
 */
package config;

public class InterfacePath {
}
