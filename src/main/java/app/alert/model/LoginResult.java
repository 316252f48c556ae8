/*
 * Maps each login or logout outcome to a fixed int code and back again; among the constants shown,
 * the success codes are positive (1, 2, 201) and the failure codes are negative.
 */
package app.alert.model;

public enum LoginResult {
  none(0),

  login_success(1),
  login_success_but_need_user_profile(2),

  login_fail_server_refuse(-1),
  login_fail_server_other(-2),
  login_fail_pam_format_wrong(-3),
  login_fail_pam_format_lost(-4),
  login_fail_db_conn_fail(-5),
  login_fail_token_wrong(-6),
  login_fail_account_no_exist(-7),
  login_fail_account_valid_wrong(-8),
  login_fail_account_db_create(-9),
  login_fail_account_db_edit_token_vf(-10),
  login_fail_except_error(-11),
  login_fail_unknow_error(-12),
  login_fail_few_error(-13),
  login_fail_fail_pam_count_lost(-14),
  login_fail_no_implement(-15),
  login_fail_account_danied(-16),
  login_fail_server_stop_service(-17),
  login_fail_clients_out_max_limit(-18),
  logout_success(201),
  logout_fail_account_not_exist(-101),

  login_fail_app_conn_timeout(-51),
  login_fail_app_conn_other_error(-52),
  login_fail_app_conn_except(-53),

  server_close_connecting(-701),
  send_decrypt_wrong(-801);
  private final int code;

  LoginResult(int code) {
    this.code = code;
  }
  public int getCode() {
    return code;
  }
  /**
   * Scans values() in order and returns the first constant whose code matches; because every code
   * is distinct, the match is unique. fromCode(-6) gives login_fail_token_wrong, while an unlisted
   * code such as 3 falls through to none (code 0), so a caller cannot tell none apart from an
   * unknown code.
   */
  public static LoginResult fromCode(int code) {
    for (LoginResult item : LoginResult.values()) {
      if (item.getCode() == code)
        return item;
    }
    return none;
  }
}
