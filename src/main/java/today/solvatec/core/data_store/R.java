package today.solvatec.core.data_store;

public final class R {
  private R() {}
}
