/*
 * Constants only: a table name and that table's column names, with no fields or methods. The four
 * game column names match the keys PlayerInfo.init reads.
 */
package com.huawei.gameservice.sdk.model;

public class RoleInfo {

  public final static String TABLE_NAME = "roleinfo";
  /**
   * 主键
   */
  public final static String ID = "id";
  /**
   * 用户ID
   */
  public final static String USER_ID = "userId";
  /**
   * 大区
   */
  public final static String GAME_AREA = "gameArea";
  /**
   * 游戏角色
   */
  public final static String GAME_ROLE = "gameRole";
  /**
   * 角色等级
   */
  public final static String GAME_RANK = "gameRank";
  /**
   * 公会名字
   */
  public final static String GAME_SOCIATY = "gameSociaty";
  /**
   * 创建时间
   */
  public final static String CREATE_TIME = "createTime";
  /**
   * 更新时间
   */
  public final static String UPDATE_TIME = "updateTime";

}
