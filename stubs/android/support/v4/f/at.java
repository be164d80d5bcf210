package android.support.v4.f;

/**
 * Stand-in for the support library class that au extends; nothing calls either, so it is empty.
 */
class at {
}
