/*
 * Declares an empty class with no fields or methods.
 */
package cysabex.fm;

public class MarcoDefine {
}
