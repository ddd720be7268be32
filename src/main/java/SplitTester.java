/**
 * Prints 1, because splitting an empty string gives an array with one empty element.
 */
public class SplitTester {
  public static void main(String[] args) {
    final String s = "";
    final String[] parts = s.split("=");
    System.out.println(""+parts.length);
  }
}
