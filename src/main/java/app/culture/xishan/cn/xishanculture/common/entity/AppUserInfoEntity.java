package app.culture.xishan.cn.xishanculture.common.entity;

/**
 * 登录返回的用户信息，与用户详情同形
 */
public class AppUserInfoEntity extends AppUserDetailEntity {
}
