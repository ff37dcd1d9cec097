package stg.network.inspector;

public final class R {
  private R() {
  }
}
