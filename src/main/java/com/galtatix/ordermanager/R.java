package com.galtatix.ordermanager;

/** @exclude */
@SuppressWarnings("ALL")
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int brand_blue = 0x7f050021;

    public static int brand_blue_dark = 0x7f050022;

    public static int brand_blue_soft = 0x7f050023;

    public static int error = 0x7f05005c;

    public static int navy = 0x7f0502f1;

    public static int outline = 0x7f0502f4;

    public static int screen_background = 0x7f0502ff;

    public static int surface = 0x7f050304;

    public static int text_secondary = 0x7f05030b;
  }

  public static final class dimen {
    private dimen() {}

    public static int login_card_top = 0x7f06009d;

    public static int login_content_width = 0x7f06009e;

    public static int login_field_gap = 0x7f06009f;

    public static int login_hero_height = 0x7f0600a0;

    public static int login_logo_size = 0x7f0600a1;

    public static int login_outer_margin = 0x7f0600a2;

    public static int login_pad_bottom = 0x7f0600a3;

    public static int login_pad_h = 0x7f0600a4;

    public static int login_pad_top = 0x7f0600a5;

    public static int login_section_gap = 0x7f0600a6;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_account_avatar = 0x7f070079;

    public static int bg_account_popup = 0x7f07007a;

    public static int bg_home_icon = 0x7f07007b;

    public static int bg_login_card = 0x7f07007c;

    public static int bg_login_header = 0x7f07007d;

    public static int bg_profile_avatar = 0x7f07007e;

    public static int bg_security = 0x7f07007f;

    public static int bg_sync_card = 0x7f070080;

    public static int ic_back = 0x7f07008f;

    public static int ic_calendar = 0x7f070090;

    public static int ic_close = 0x7f070099;

    public static int ic_help_outline = 0x7f07009a;

    public static int ic_home_customers = 0x7f07009b;

    public static int ic_home_orders = 0x7f07009c;

    public static int ic_home_products = 0x7f07009d;

    public static int ic_home_reports = 0x7f07009e;

    public static int ic_info_outline = 0x7f07009f;

    public static int ic_lock_outline = 0x7f0700a1;

    public static int ic_logout_outline = 0x7f0700a2;

    public static int ic_minus = 0x7f0700a6;

    public static int ic_more_vert = 0x7f0700a7;

    public static int ic_person = 0x7f0700ac;

    public static int ic_person_outline = 0x7f0700ad;

    public static int ic_plus = 0x7f0700ae;

    public static int ic_product_placeholder = 0x7f0700af;

    public static int ic_sync = 0x7f0700b1;

    public static int ic_sync_outline = 0x7f0700b2;

    public static int order_manager_login_bg = 0x7f0700fc;

    public static int order_manager_logo = 0x7f0700fd;
  }

  public static final class id {
    private id() {}

    public static int accountAvatar = 0x7f080031;

    public static int accountBusiness = 0x7f080032;

    public static int accountName = 0x7f080033;

    public static int accountPopupRoot = 0x7f080034;

    public static int accountUsername = 0x7f080035;

    public static int addressInput = 0x7f08004d;

    public static int appVersion = 0x7f080057;

    public static int areaInput = 0x7f080059;

    public static int backButton = 0x7f080061;

    public static int bottomActionBar = 0x7f08006a;

    public static int businessCard = 0x7f08006f;

    public static int businessContext = 0x7f080070;

    public static int businessEmail = 0x7f080071;

    public static int businessEmailRow = 0x7f080072;

    public static int businessName = 0x7f080073;

    public static int businessNameRow = 0x7f080074;

    public static int businessSectionTitle = 0x7f080075;

    public static int cachedBusinessEmail = 0x7f080078;

    public static int cachedBusinessIdentity = 0x7f080079;

    public static int cachedBusinessName = 0x7f08007a;

    public static int cancelOrderButton = 0x7f08007c;

    public static int cartCount = 0x7f08007f;

    public static int cartTotal = 0x7f080080;

    public static int catalogCount = 0x7f080081;

    public static int categoryDone = 0x7f080082;

    public static int categoryInput = 0x7f080083;

    public static int categorySpinner = 0x7f080084;

    public static int categorySyncText = 0x7f080085;

    public static int changeDetailsButton = 0x7f08008e;

    public static int changePasswordButton = 0x7f08008f;

    public static int clearFiltersButton = 0x7f080094;

    public static int closeButton = 0x7f080099;

    public static int codeInput = 0x7f08009b;

    public static int codeLayout = 0x7f08009c;

    public static int confirmPasswordInput = 0x7f0800a0;

    public static int confirmPasswordLayout = 0x7f0800a1;

    public static int contactInput = 0x7f0800a4;

    public static int continueButton = 0x7f0800a9;

    public static int createBusinessButton = 0x7f0800af;

    public static int createCustomerButton = 0x7f0800b0;

    public static int createOrderButton = 0x7f0800b1;

    public static int currentPasswordInput = 0x7f0800b2;

    public static int currentPasswordLayout = 0x7f0800b3;

    public static int customerAddress = 0x7f0800b7;

    public static int customerArea = 0x7f0800b8;

    public static int customerContact = 0x7f0800b9;

    public static int customerCount = 0x7f0800ba;

    public static int customerDetail = 0x7f0800bb;

    public static int customerDone = 0x7f0800bc;

    public static int customerEmail = 0x7f0800bd;

    public static int customerFilter = 0x7f0800be;

    public static int customerInitial = 0x7f0800bf;

    public static int customerInput = 0x7f0800c0;

    public static int customerList = 0x7f0800c1;

    public static int customerName = 0x7f0800c2;

    public static int customerSpinner = 0x7f0800c3;

    public static int customerStatusFilterRow = 0x7f0800c4;

    public static int customerStatusFilterSpacer = 0x7f0800c5;

    public static int customerSummary = 0x7f0800c6;

    public static int customerSyncText = 0x7f0800c7;

    public static int customersCard = 0x7f0800c8;

    public static int dataState = 0x7f0800ca;

    public static int dateFilterRow = 0x7f0800cb;

    public static int dateFilterSpacer = 0x7f0800cc;

    public static int detailLabel = 0x7f0800d9;

    public static int detailValue = 0x7f0800da;

    public static int detailsStep = 0x7f0800db;

    public static int editOrderButton = 0x7f0800f2;

    public static int emailInput = 0x7f0800f6;

    public static int emailRow = 0x7f0800f7;

    public static int emptyState = 0x7f0800f9;

    public static int endDateFilter = 0x7f0800fb;

    public static int endDateInput = 0x7f0800fc;

    public static int expectedDelivery = 0x7f080104;

    public static int expectedDeliveryInput = 0x7f080105;

    public static int expectedDeliveryLayout = 0x7f080106;

    public static int exportCsvButton = 0x7f080107;

    public static int exportPdfButton = 0x7f080108;

    public static int formScrollView = 0x7f080117;

    public static int fullNameRow = 0x7f08011a;

    public static int galleryList = 0x7f08011c;

    public static int grandTotal = 0x7f080120;

    public static int heroImage = 0x7f080127;

    public static int image = 0x7f080134;

    public static int imagePager = 0x7f080135;

    public static int itemCount = 0x7f08013e;

    public static int itemsContainer = 0x7f080140;

    public static int joinBusinessButton = 0x7f080141;

    public static int joinProgress = 0x7f080142;

    public static int lineTotal = 0x7f08014c;

    public static int loginError = 0x7f080150;

    public static int menuAbout = 0x7f08016b;

    public static int menuHelp = 0x7f08016c;

    public static int menuItemIcon = 0x7f08016d;

    public static int menuItemText = 0x7f08016e;

    public static int menuLogout = 0x7f08016f;

    public static int menuPassword = 0x7f080170;

    public static int menuProfile = 0x7f080171;

    public static int menuSync = 0x7f080172;

    public static int menu_about = 0x7f080173;

    public static int menu_change_password = 0x7f080174;

    public static int menu_help = 0x7f080175;

    public static int menu_logout = 0x7f080176;

    public static int menu_profile = 0x7f080177;

    public static int menu_sync = 0x7f080178;

    public static int minusButton = 0x7f08017c;

    public static int mobileInput = 0x7f08017d;

    public static int mobileLayout = 0x7f08017e;

    public static int nameInput = 0x7f08019e;

    public static int newPasswordInput = 0x7f0801a9;

    public static int newPasswordLayout = 0x7f0801aa;

    public static int notesInput = 0x7f0801b0;

    public static int orderCount = 0x7f0801c5;

    public static int orderDate = 0x7f0801c6;

    public static int orderItems = 0x7f0801c7;

    public static int orderList = 0x7f0801c8;

    public static int orderManagerLogo = 0x7f0801c9;

    public static int orderReference = 0x7f0801ca;

    public static int orderState = 0x7f0801cb;

    public static int orderStatus = 0x7f0801cc;

    public static int orderSubtotal = 0x7f0801cd;

    public static int orderTotal = 0x7f0801ce;

    public static int ordersCard = 0x7f0801cf;

    public static int passwordInput = 0x7f0801d9;

    public static int passwordLayout = 0x7f0801da;

    public static int plusButton = 0x7f0801e1;

    public static int productCategory = 0x7f0801e6;

    public static int productCommission = 0x7f0801e7;

    public static int productDone = 0x7f0801e8;

    public static int productImage = 0x7f0801e9;

    public static int productList = 0x7f0801ea;

    public static int productName = 0x7f0801eb;

    public static int productPrice = 0x7f0801ec;

    public static int productSku = 0x7f0801ed;

    public static int productSpinner = 0x7f0801ee;

    public static int productStock = 0x7f0801ef;

    public static int productSummary = 0x7f0801f0;

    public static int productSyncText = 0x7f0801f1;

    public static int productsCard = 0x7f0801f2;

    public static int profileAvatar = 0x7f0801f3;

    public static int profileBusiness = 0x7f0801f4;

    public static int profileMenuButton = 0x7f0801f5;

    public static int profileName = 0x7f0801f6;

    public static int profileUsername = 0x7f0801f7;

    public static int quantity = 0x7f0801fa;

    public static int quantityPrice = 0x7f0801fb;

    public static int reportList = 0x7f0801ff;

    public static int reportResultsContainer = 0x7f080200;

    public static int reportSummary = 0x7f080201;

    public static int reportTypeInput = 0x7f080202;

    public static int reportsCard = 0x7f080204;

    public static int reportsContentHeader = 0x7f080205;

    public static int resellerCommission = 0x7f080206;

    public static int resendButton = 0x7f080207;

    public static int resultMessage = 0x7f080208;

    public static int retryButton = 0x7f080209;

    public static int reviewButton = 0x7f08020b;

    public static int reviewScroll = 0x7f08020c;

    public static int roleRow = 0x7f080211;

    public static int salesRepName = 0x7f080214;

    public static int saveButton = 0x7f080215;

    public static int searchInput = 0x7f080220;

    public static int searchLayout = 0x7f080221;

    public static int signInButton = 0x7f080235;

    public static int startDateFilter = 0x7f08024c;

    public static int startDateInput = 0x7f08024d;

    public static int statusFilter = 0x7f080253;

    public static int statusInput = 0x7f080254;

    public static int statusText = 0x7f080255;

    public static int stickyGrandTotal = 0x7f080256;

    public static int submitOrderButton = 0x7f08025a;

    public static int subtotal = 0x7f08025c;

    public static int syncBusiness = 0x7f08025e;

    public static int syncCard = 0x7f08025f;

    public static int syncContent = 0x7f080260;

    public static int syncCounts = 0x7f080261;

    public static int syncLogo = 0x7f080262;

    public static int syncNowButton = 0x7f080263;

    public static int syncProgress = 0x7f080264;

    public static int syncState = 0x7f080265;

    public static int syncStatus = 0x7f080266;

    public static int syncTitle = 0x7f080267;

    public static int totalLines = 0x7f08028d;

    public static int totalOrders = 0x7f08028e;

    public static int totalUnits = 0x7f08028f;

    public static int unitPrice = 0x7f08029e;

    public static int usernameInput = 0x7f0802a2;

    public static int usernameLayout = 0x7f0802a3;

    public static int usernameRow = 0x7f0802a4;

    public static int verificationExplanation = 0x7f0802a5;

    public static int verificationStep = 0x7f0802a6;

    public static int verifyButton = 0x7f0802a7;

    public static int websiteLink = 0x7f0802b2;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 0x7f0b001c;

    public static int activity_change_password = 0x7f0b001d;

    public static int activity_create_customer = 0x7f0b001e;

    public static int activity_customer_details = 0x7f0b001f;

    public static int activity_customers = 0x7f0b0020;

    public static int activity_help_support = 0x7f0b0021;

    public static int activity_home = 0x7f0b0022;

    public static int activity_initial_sync = 0x7f0b0023;

    public static int activity_join_business = 0x7f0b0024;

    public static int activity_main = 0x7f0b0025;

    public static int activity_my_orders = 0x7f0b0026;

    public static int activity_my_profile = 0x7f0b0027;

    public static int activity_product_catalogue = 0x7f0b0028;

    public static int activity_product_detail = 0x7f0b0029;

    public static int activity_product_image_viewer = 0x7f0b002a;

    public static int activity_products = 0x7f0b002b;

    public static int activity_reports = 0x7f0b002c;

    public static int activity_review_order = 0x7f0b002d;

    public static int item_catalogue_product = 0x7f0b0040;

    public static int item_customer = 0x7f0b0041;

    public static int item_my_order = 0x7f0b0042;

    public static int item_product = 0x7f0b0043;

    public static int item_product_gallery_image = 0x7f0b0044;

    public static int item_profile_detail = 0x7f0b0045;

    public static int item_report_order = 0x7f0b0046;

    public static int item_report_product = 0x7f0b0047;

    public static int item_report_product_line = 0x7f0b0048;

    public static int item_report_product_summary = 0x7f0b0049;

    public static int item_review_order = 0x7f0b004a;

    public static int popup_authenticated_account = 0x7f0b0084;

    public static int view_account_menu_item = 0x7f0b0089;
  }

  public static final class menu {
    private menu() {}

    public static int authenticated_menu = 0x7f0d0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;

    public static int brand_name = 0x7f100024;

    public static int create_business_account = 0x7f100030;

    public static int join_my_business = 0x7f100039;

    public static int new_to_order_manager = 0x7f10009e;

    public static int order_manager = 0x7f10009f;

    public static int password = 0x7f1000a0;

    public static int password_required = 0x7f1000a1;

    public static int secure_message = 0x7f1000ab;

    public static int sign_in = 0x7f1000ae;

    public static int sign_in_subtitle = 0x7f1000af;

    public static int tagline = 0x7f1000b1;

    public static int username = 0x7f1000b2;

    public static int username_required = 0x7f1000b3;
  }

  public static final class style {
    private style() {}

    public static int ProductImageShape = 0x7f110144;

    public static int Theme_OrderManager = 0x7f110275;
  }

  public static final class xml {
    private xml() {}

    public static int report_file_paths = 0x7f130000;
  }
}
