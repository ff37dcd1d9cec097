package stg.design.sw.theme;

public final class R {

  private R() {
  }
}
