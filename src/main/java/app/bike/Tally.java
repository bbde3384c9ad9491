/*
 * Holds a level and an elapsed count, both starting at zero.
 */
package app.bike;

public final class Tally {
  protected int level;
  protected long elapsed;

  public Tally(){
    level = 0;
    elapsed = 0L;
  }
}
