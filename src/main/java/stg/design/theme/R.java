package stg.design.theme;

public final class R {

  private R() {
  }

  public static final class font {

    public static final int noto_sans_display_bold = 2131296256;
    public static final int noto_sans_display_regular = 2131296257;
    public static final int noto_sans_display_semibold = 2131296258;

    private font() {
    }
  }
}
