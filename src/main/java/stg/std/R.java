package stg.std;

public final class R {
  private R() {}
}
