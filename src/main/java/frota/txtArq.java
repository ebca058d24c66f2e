/*
 * Declares txtArq, an empty package-private class with no members.
 */
package frota;

class txtArq
{
}
