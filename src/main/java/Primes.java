/**
 * Prime table sizes for the hash tables.
 */
public final class Primes {

  /**
   * Returns the smallest prime not below the argument, and never less
   * than 3: AbstractLongSet steps through a table of n slots by a value
   * modulo n - 2, which must stay above zero.
   */
  public static int nextPrime(int desired) {
    int n = Math.max(desired, 3);
    while (!isPrime(n))
      ++n;
    return n;
  }

  /**
   * Only called with n of 3 or more.
   */
  private static boolean isPrime(int n) {
    if (n % 2 == 0)
      return n == 2;
    // The test d <= n / d tries divisors up to the square root without d * d overflowing; for 11
    // it tries only 3.
    for (int d = 3; d <= n / d; d += 2)
      if (n % d == 0)
        return false;
    return true;
  }
}
