package stg.network;

public final class R {
  private R() {
  }
}
