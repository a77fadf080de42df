/*
 * Declares WishManager, a public class with no fields or methods.
 */
package cysabex.fm.wish;

public class WishManager {
}
