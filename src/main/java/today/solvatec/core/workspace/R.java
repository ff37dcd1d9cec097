package today.solvatec.core.workspace;

public final class R {
  private R() {}

  public static final class string {
    public static final int sw_workspace_swap_error_notification = 2131888791;

    private string() {}
  }
}
