/*
 * Prints a trial key built from the day number a given count of days ahead (182 by default). That
 * day number is written in base 32 and encrypted with a random key, and the first five characters
 * of the output are dropped.
 */
import java.io.ByteArrayOutputStream;

import org.vassalengine.crypto.CipherStream;
import org.vassalengine.crypto.RandomKey;

public class TrialKeyGenerator {
  public static void main(String[] args) throws Exception {
    final int offset = 182;
    int demoKeyPeriod = offset;
    if (args.length > 0) {
      // An argument that is not an integer throws NumberFormatException, and nothing is printed.
      demoKeyPeriod = Integer.parseInt(args[0]);
    }
    final long expiryTime = System.currentTimeMillis() / (long) (86400000) + demoKeyPeriod;
    String key = Long.toString(expiryTime, 32);
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final CipherStream c = new CipherStream(new RandomKey());
    c.encrypt(out, key.getBytes());
    String result = out.toString().substring(5);
    System.out.println(result);
  }
}
