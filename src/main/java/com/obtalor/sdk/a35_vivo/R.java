package com.obtalor.sdk.a35_vivo;

/**
 * Defines a convenience class to reference all the resources shipped with the
 * library.
 * </p>
 * <strong>THIS IS A GENERATED CLASS. DO NOT MODIFY.</strong>
 */
public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int vivo_union_shortcut_default = 0x7f02013c;
    public static final int vivo_union_shortcut_game_calendar = 0x7f02013d;
    public static final int vivo_union_shortcut_game_forum = 0x7f02013e;
    public static final int vivo_union_shortcut_game_welfare = 0x7f02013f;
    public static final int vivo_union_shortcut_hot_news = 0x7f020140;
    public static final int vivo_union_shortcut_player_video = 0x7f020141;
    public static final int vivo_union_shortcut_user_remarks = 0x7f020142;
  }

  public static final class string {
    private string() {
    }

    public static final int account_transaction_content1 = 0x7f0c0002;
    public static final int account_transaction_content2 = 0x7f0c0003;
    public static final int app_name = 0x7f0c0000;
    public static final int vivo_app_name = 0x7f0c0004;
    public static final int vivo_union_shortcut_game_calendar = 0x7f0c0005;
    public static final int vivo_union_shortcut_game_forum = 0x7f0c0006;
    public static final int vivo_union_shortcut_game_welfare = 0x7f0c0007;
    public static final int vivo_union_shortcut_hot_news = 0x7f0c0008;
    public static final int vivo_union_shortcut_player_video = 0x7f0c0009;
    public static final int vivo_union_shortcut_user_remarks = 0x7f0c000a;
  }
}
