package stg.design.vac.theme;

public final class R {

  private R() {
  }
}
