/*
 * Empty listener that AdManager.init passes during setup; it declares no members of its own.
 */
package app.ads2;

final class NoopRewardListener implements x1.b_2
{
}
