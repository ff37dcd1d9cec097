package com.solvatec.feature.aeroexpress_search;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int aeroexpress_logo;

    public static final int alert_1 = 2131231464;

    public static final int arrow_down_big_1;

    public static final int arrow_down_big_2;

    public static final int button_add_to_cart_01_2 = 2131231493;

    public static final int ellipse_29;

    public static final int ellipse_30;

    public static final int empty_cart_2 = 2131231549;

    public static final int find_train_1;

    public static final int ic_add = 2131231661;

    public static final int ic_circle_1;

    public static final int ic_keyboard_arrow_down = 2131231703;

    public static final int ic_keyboard_arrow_up = 2131231704;

    public static final int ic_minus = 2131231712;

    public static final int ic_nav_close_2 = 2131231719;

    public static final int login_user_1;

    public static final int minus_1;

    public static final int no_find_1;

    public static final int plus_button_add_2;

    public static final int search_calendar_1;

    public static final int search_clear_1;

    public static final int search_pin_1;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
      aeroexpress_logo = 2131231460;
      arrow_down_big_1 = 2131231467;
      arrow_down_big_2 = 2131231468;
      ellipse_29 = 2131231546;
      ellipse_30 = 2131231547;
      find_train_1 = 2131231643;
      ic_circle_1 = 2131231688;
      login_user_1 = 2131231858;
      minus_1 = 2131231890;
      no_find_1 = 2131231948;
      plus_button_add_2 = 2131231991;
      search_calendar_1 = 2131232007;
      search_clear_1 = 2131232010;
      search_pin_1 = 2131232012;
    }
  }

  public static final class string {
    private string() {
    }

    public static final int aeroexpress_404;

    public static final int aeroexpress_add;

    public static final int aeroexpress_again;

    public static final int aeroexpress_airport = 2131886114;

    public static final int aeroexpress_back;

    public static final int aeroexpress_back_to;

    public static final int aeroexpress_business_oneway;

    public static final int aeroexpress_business_twoway;

    public static final int aeroexpress_cancel;

    public static final int aeroexpress_cart = 2131886124;

    public static final int aeroexpress_class = 2131886125;

    public static final int aeroexpress_done;

    public static final int aeroexpress_error;

    public static final int aeroexpress_passengers;

    public static final int aeroexpress_prestandard = 2131886133;

    public static final int aeroexpress_route;

    public static final int aeroexpress_search = 2131886135;

    public static final int aeroexpress_searching;

    public static final int aeroexpress_serch_tickets;

    public static final int aeroexpress_standard_oneway;

    public static final int aeroexpress_standard_twoway;

    public static final int aeroexpress_station = 2131886140;

    public static final int aeroexpress_tariff;

    public static final int aeroexpress_ticket1;

    public static final int aeroexpress_ticket2;

    public static final int aeroexpress_ticket3;

    public static final int aeroexpress_title;

    public static final int aeroexpress_to;

    public static final int aeroexpress_to_cart;

    public static final int aeroexpress_travellers1;

    public static final int aeroexpress_travellers2;

    public static final int aeroexpress_travellers3;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
      aeroexpress_404 = 2131886111;
      aeroexpress_add = 2131886112;
      aeroexpress_again = 2131886113;
      aeroexpress_back = 2131886119;
      aeroexpress_back_to = 2131886120;
      aeroexpress_business_oneway = 2131886121;
      aeroexpress_business_twoway = 2131886122;
      aeroexpress_cancel = 2131886123;
      aeroexpress_done = 2131886130;
      aeroexpress_error = 2131886131;
      aeroexpress_passengers = 2131886132;
      aeroexpress_route = 2131886134;
      aeroexpress_searching = 2131886136;
      aeroexpress_serch_tickets = 2131886137;
      aeroexpress_standard_oneway = 2131886138;
      aeroexpress_standard_twoway = 2131886139;
      aeroexpress_tariff = 2131886141;
      aeroexpress_ticket1 = 2131886146;
      aeroexpress_ticket2 = 2131886147;
      aeroexpress_ticket3 = 2131886148;
      aeroexpress_title = 2131886149;
      aeroexpress_to = 2131886150;
      aeroexpress_to_cart = 2131886151;
      aeroexpress_travellers1 = 2131886152;
      aeroexpress_travellers2 = 2131886153;
      aeroexpress_travellers3 = 2131886154;
    }
  }
}
