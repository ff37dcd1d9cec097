package stg.design.yandexmap;

public final class R {

  private R() {
  }
}
