/*
 * Registration request carrying account, password digest, verify code, nickname and head. It is
 * answered by InfoData with the new uid and nick_name.
 */
package com.calbevel.patient.net.data;

import com.calbevel.patient.AppConfig;
import com.calbevel.patient.net.BaseRequestData;
import com.calbevel.patient.net.BaseResponseData;

public class RegisterInfoData extends BaseRequestData {
    @Override
    public Class getResponseDataClass() {
        return RegisterInfoData.InfoData.class;
    }

    public RegisterInfoData() {

    }

    /**
     * Parameter order is account, passwd, verify_code, nickName, head, with verify_code third.
     * account_type and user_type keep their field defaults.
     */
    public RegisterInfoData(String account, String passwd, String verify_code, String nickName, String head) {

        this.account = account;
        this.passwd = passwd;
        this.nick_name = nickName;
        this.head = head;
        this.verify_code = verify_code;
    }

    public String account;// 账号，手机号或邮箱
    public String passwd;// 密码的MD5
    public short account_type = 0;// 账号类型 0手机号码 1电子邮箱
    public String nick_name;// 昵称
    public String head;// 头像
    /**
     * Copied from AppConfig.storedStatus when each instance is created.
     */
    public short user_type = AppConfig.storedStatus;
    public String verify_code;// 验证码

    public static class InfoData extends BaseResponseData {
            public String uid;
            public String nick_name;
        }
}
