/*
 * Declares an empty package-private class with no fields or methods.
 */
package apocalypse.runner.com_.volcano.zw.vies;

class ViewPlaceholder
{
}
