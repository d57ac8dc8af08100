package app.culture.xishan.cn.xishanculture.common.entity;

/**
 * 接口通用返回（验证码、绑定等）
 */
public class AppCommonJsonEntity {
    private String status;
    private String message;
    private String md5;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
