/*
 * Declares au as a subclass of at that adds no fields or methods.
 */
package android.support.v4.f;

class au extends at {
}
