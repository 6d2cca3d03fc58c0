package app.util;

import java.util.Random;

/**
 * A random number source whose sequence is fixed by its seed, so that runs repeat.
 */
public class SeededRandom extends Random {
  public SeededRandom(int seed) {
    super(seed);
  }
}
