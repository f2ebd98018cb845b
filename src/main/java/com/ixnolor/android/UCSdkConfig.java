/*
 * Holds the SDK's mutable static settings: numeric cp, game and server IDs, a game name, an
 * account flag, a payment amount, the selected role's details and a debug flag.
 */
package com.ixnolor.android;

/**
 * SDK 的配置，包含CP申请的ID。
 */
public class UCSdkConfig
{
    //CP 申请的ID
    public static int cpId = 1;
    public static int gameId = 1;
    public static int serverId = 1;
    public static String gameName = "\ufffd\ufffd\ufffd\ufffdOL";

    public static boolean isGameAccountEnable = false;
    public static String amount;

    //游戏中用户选择的角色（可为选中）
    public static String roleID;
    public static String roleName;
    public static String roleLevel;
    public static String extData ;
    public static String customInfo;

    //设置始终为DEBUG模式
    public static boolean debugMode = true;
}
