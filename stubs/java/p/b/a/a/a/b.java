// Stand-in for an unidentified library call that the main feed makes when it pauses, known only
// by this obfuscated name: it does nothing.
package p.b.a.a.a;

public class b {
  public static void f() {
  }
}
