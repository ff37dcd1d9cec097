package today.solvatec.feature.sw_pin_code;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int image = 2131231749;

    private drawable() {}
  }

  public static final class string {
    public static final int sw_pin_code_after_exit = 2131888387;

    public static final int sw_pin_code_cancel = 2131888388;

    public static final int sw_pin_code_change_pin = 2131888389;

    public static final int sw_pin_code_disable_button = 2131888390;

    public static final int sw_pin_code_disable_pass_code = 2131888391;

    public static final int sw_pin_code_disable_pin = 2131888392;

    public static final int sw_pin_code_enter_on_fingerprint = 2131888393;

    public static final int sw_pin_code_exit = 2131888394;

    public static final int sw_pin_code_forgot = 2131888395;

    public static final int sw_pin_code_is_changed = 2131888396;

    public static final int sw_pin_code_is_set = 2131888397;

    public static final int sw_pin_code_make_new = 2131888398;

    public static final int sw_pin_code_on = 2131888399;

    public static final int sw_pin_code_on_fingerprint_description = 2131888400;

    public static final int sw_pin_code_pass_code = 2131888401;

    public static final int sw_pin_code_repeat = 2131888402;

    public static final int sw_pin_code_reset_pin_exit = 2131888403;

    public static final int sw_pin_code_skip = 2131888404;

    public static final int sw_pin_code_think_passcode = 2131888405;

    public static final int sw_pin_code_will_available_no_passcode = 2131888406;

    public static final int sw_pin_code_wrong = 2131888407;

    public static final int sw_pin_code_you_can_set_pin = 2131888408;

    private string() {}
  }
}
