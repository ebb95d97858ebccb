/*
 * Declares a final class that currently holds no members at all.
 */
package apocalypse.runner.com_.volcano.zw;

public final class AppConstants {

}
