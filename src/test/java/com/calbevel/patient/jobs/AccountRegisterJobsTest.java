package com.calbevel.patient.jobs;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbevel.patient.Phone;
import com.calbevel.patient.R;
import com.calbevel.patient.activity.*;
import com.calbevel.patient.chat.AccountManager;
import com.calbevel.stubserver.StandInServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.calbevel.patient.jobs.AccountSteps.*;
import static org.junit.Assert.*;

/** QQ log-in, registering with an SMS code, a forgotten password, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterJobsTest {
    /**
     * Kept from fresh() so tests can read the SMS code the server issued for a phone number;
     * qqLoginWithASecretRefusesAWrongCode replaces the server without updating this field, but
     * that test never reads it.
     */
    private StandInServer server;

    @Before
    public void fresh() {
        // Clears the account singletons by reflection and starts a new server, so no session or
        // cached account leaks in from an earlier test in the same class loader.
        server = freshProcess();
        // The QQ identity a test logs in with; qqLoginRegistersANewAccountThenLogsInDirectly
        // expects this nickname to appear on the registration form, and
        // qqLoginCancelledHidesTheSpinner clears the openid to make the log-in not complete.
        System.setProperty("qq.openid", "QQOPENID1");
        System.setProperty("qq.access_token", "qqtoken");
        System.setProperty("qq.nickname", "QQ糖友");
    }

    @After
    public void clear() {
        // Includes qq.figureurl and stubserver.seed, which only some tests set, so a later test
        // never starts with another test's picture or altered seed.
        for (String p : new String[]{"qq.openid", "qq.access_token", "qq.nickname", "qq.figureurl", "stubserver.seed"}) {
            System.clearProperty(p);
        }
    }

    /** A new QQ account fills its nickname from QQ, registers, and next time logs in at once. */
    @Test
    public void qqLoginRegistersANewAccountThenLogsInDirectly() throws Exception {
        // Uploads a 120-pixel PNG to the server and hands its URL to QQ log-in as the profile
        // picture.
        String figure = serveImage(picture(120));
        System.setProperty("qq.figureurl", figure);
        Activity login = Phone.start(intent(LoginActivity.class));
        click(login, R.id.login_qq);
        Activity info = next(login, "the QQ registration");
        assertEquals(RegisterInfoActivity.class, info.getClass());
        Phone.waitFor("the QQ nickname", () -> "QQ糖友".equals(text(info, R.id.register_info_nickname)));
        // Reads the fragment's private avatarUrl field, since the picture leaves no text to wait
        // on.
        Phone.waitFor("the QQ picture", () -> field(field(info, "nickHeadFragment"), "avatarUrl") != null);
        clickText(info, str(R.string.next));
        Activity home = next(info, "Home");
        assertEquals(HomeActivity.class, home.getClass());
        long uid = AccountManager.getInstance().getUid();
        JsonObject profile = profileOf(AccountManager.getInstance().getToken(), uid);
        assertEquals("QQ糖友", profile.get("nick_name").getAsString());
        assertTrue(profile.get("head").getAsString().contains("/img/"));
        // The stored head must be a server /img/ address that differs from the QQ picture URL.
        assertFalse(profile.get("head").getAsString().equals(figure));

        // Only the local session is dropped; the server keeps the account, so a second QQ log-in
        // must land on Home directly, with the same uid and no registration screen.
        AccountManager.getInstance().logoutLocally();
        Activity again = Phone.start(intent(LoginActivity.class));
        click(again, R.id.login_qq);
        assertEquals(HomeActivity.class, next(again, "Home").getClass());
        assertEquals(uid, AccountManager.getInstance().getUid());
    }

    /** A cancelled QQ log-in takes its spinner away. */
    @Test
    public void qqLoginCancelledHidesTheSpinner() {
        System.clearProperty("qq.openid");
        Activity login = Phone.start(intent(LoginActivity.class));
        click(login, R.id.login_qq);
        // Lets pending work run before the spinner, held in the private statusPicker field, is
        // checked.
        Phone.settle();
        assertFalse(((com.calbevel.widget.dialog.StatusPicker) field(login, "statusPicker")).isShowing());
    }

    /** When the server asks for a secret, a wrong one is refused before the registration. */
    @Test
    public void qqLoginWithASecretRefusesAWrongCode() throws Exception {
        Path seed = Files.createTempFile("seed", ".json");
        // Copies the default seed with qq_need_secret changed from 1 to 0 and qq_secret set to
        // ab12; the test then expects the code screen after QQ log-in.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/seed.json"))
                .replace("\"qq_need_secret\": 1", "\"qq_need_secret\": 0").replace("\"qq_secret\": \"\"", "\"qq_secret\": \"ab12\""));
        System.setProperty("stubserver.seed", seed.toString());
        // The server from fresh() was started before the seed property existed, so a new one is
        // started after it is set.
        Phone.freshServer();
        Activity login = Phone.start(intent(LoginActivity.class));
        click(login, R.id.login_qq);
        Activity verify = next(login, "the code screen");
        assertEquals(VerifyCodeActivity.class, verify.getClass());
        // The code field is the inner input view of the verify_code_input layout, hence the two
        // lookups.
        EditText code = (EditText) verify.findViewById(R.id.verify_code_input).findViewById(R.id.input);
        code.setText("zz99");
        click(verify, R.id.verify_code_register);
        assertEquals(str(R.string.register_code_error), toast());
        // The seeded secret is lower case; the test expects the upper-case form to pass.
        code.setText("AB12");
        click(verify, R.id.verify_code_register);
        Activity info = Phone.follow(verify);
        assertEquals(RegisterInfoActivity.class, info.getClass());
        Phone.waitFor("the QQ nickname", () -> "QQ糖友".equals(text(info, R.id.register_info_nickname)));
    }

    /** Phone and password, the SMS code, nickname, conditions: the server holds the account. */
    @Test
    public void registerWithPhoneSmsCodeNicknameAndConditions() throws Exception {
        Activity register = Phone.start(intent(RegisterActivity.class));
        type(register, R.id.register_user_name, "13800000009");
        type(register, R.id.register_pwd, "abc12");
        // A five-character password keeps the register button disabled; pressing Done on the
        // keyboard shows the password rule in the status picker.
        assertFalse(register.findViewById(R.id.register_btn).isEnabled());
        ((EditText) register.findViewById(R.id.register_pwd)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(popupTexts(register, "statusPicker").contains(str(R.string.register_check_account_fail_pwd)));
        // The refused password never reaches the SMS request, so the server holds no code yet.
        assertEquals(null, server.smsCode("13800000009"));
        type(register, R.id.register_pwd, "abc123");
        click(register, R.id.register_btn);
        Activity check = next(register, "the SMS code screen");
        assertEquals(CheckAccountActivity.class, check.getClass());
        assertTrue(Phone.texts(check).contains(str(R.string.register_check_account_info, "13800000009")));
        // Types a code that is sure to differ from the server's: if the server issued 000000 the
        // test types 111111, otherwise 000000.
        type(check, R.id.checkaccout_input, "000000".equals(server.smsCode("13800000009")) ? "111111" : "000000");
        click(check, R.id.checkaccount_submit);
        Phone.waitFor("the refusal", () -> "验证码错误或已过期".equals(toast()));
        receiveSms("【示例医疗】您的验证码是" + server.smsCode("13800000009") + "，十分钟内有效。");
        assertEquals(server.smsCode("13800000009"), text(check, R.id.checkaccout_input));
        click(check, R.id.checkaccount_submit);
        Activity info = next(check, "the nickname screen");
        assertEquals(RegisterInfoActivity.class, info.getClass());
        // A blank-only nickname must be refused with a toast.
        type(info, R.id.register_info_nickname, "  ");
        clickText(info, str(R.string.next));
        assertEquals(str(R.string.toast_blank_name), toast());
        type(info, R.id.register_info_nickname, "新糖友");
        chooseAvatar(info, "nickHeadFragment", 0, picture(200));
        clickText(info, str(R.string.next));
        Phone.waitFor("the conditions step", () -> Phone.texts(info).contains(str(R.string.patient_condition_register_title)));
        ListView list = info.findViewById(R.id.patient_condition_list);
        // Picks row 1 of the condition list; the profile read below is expected to hold
        // patient_type 2.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        clickText(info, str(R.string.done));
        assertEquals(HomeActivity.class, next(info, "Home").getClass());
        JsonObject profile = serverProfile("13800000009", "abc123");
        assertEquals("新糖友", profile.get("nick_name").getAsString());
        assertTrue(profile.get("head").getAsString().contains("/img/"));
        assertEquals("2", profile.getAsJsonObject("patient_info").get("patient_type").getAsString());
    }

    /**
     * Checks the private reloginDialog shows the password-changed hint, presses its confirm button
     * and settles so the resulting finish or navigation happens before the caller asserts.
     */
    private static void pressConfirm(Activity a) {
        PopupWindow dialog = (PopupWindow) field(a, "reloginDialog");
        assertTrue(dialog.isShowing());
        assertEquals(str(R.string.change_pwd_popup_hint),
                ((TextView) dialog.getContentView().findViewById(R.id.single_confirm_msg)).getText().toString());
        dialog.getContentView().findViewById(R.id.single_confirm_confirm).performClick();
        Phone.settle();
    }

    /** From log-in, a code sent to the phone sets a new password on the server. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Activity login = Phone.start(intent(LoginActivity.class));
        clickText(login, str(R.string.login_forget_pwd));
        Activity change = Phone.follow(login);
        assertEquals(ChangePwdActivity.class, change.getClass());
        // A seven-digit number is refused in the loading popup before any SMS code is requested.
        type(change, R.id.change_pwd_input_phone, "1380000");
        click(change, R.id.change_pwd_retry);
        assertTrue(popupTexts(change, "loadingPopup").contains(str(R.string.register_check_account_fail_name)));
        type(change, R.id.change_pwd_input_phone, "13800000001");
        click(change, R.id.change_pwd_retry);
        Phone.waitFor("the SMS code", () -> server.smsCode("13800000001") != null);
        // The code sits inside other text; the screen is expected to fill change_pwd_verify with
        // it.
        receiveSms("【示例医馆】验证码" + server.smsCode("13800000001") + "，用于重设密码。");
        assertEquals(server.smsCode("13800000001"), text(change, R.id.change_pwd_verify));
        type(change, R.id.change_pwd_new, "newpass1");
        click(change, R.id.change_pwd_btn);
        Phone.waitFor("the relogin dialog", () -> field(change, "reloginDialog") != null);
        pressConfirm(change);
        // From the log-in screen, confirming only closes the reset screen, unlike the settings
        // path below, which leads to the log-in screen.
        assertTrue(change.isFinishing());
        assertEquals(0, serverLogin("13800000001", "newpass1").get("errcode").getAsInt());
        // The old password must now be refused with errcode 202.
        assertEquals(202, serverLogin("13800000001", "patient123").get("errcode").getAsInt());
    }

    /** Logged in, the password changes from the settings, then the user must log in again. */
    @Test
    public void passwordChangeFromSettingsLogsOut() {
        Phone.logIn("13800000001", "patient123");
        Activity setting = Phone.start(intent(SettingActivity.class));
        click(setting, R.id.change_pwd_btn);
        Activity change = Phone.follow(setting);
        assertTrue(Phone.texts(change).contains("13800000001"));
        // Logged in, the phone number is shown as text and its input is hidden.
        assertEquals(View.GONE, change.findViewById(R.id.change_pwd_input_phone).getVisibility());
        click(change, R.id.change_pwd_retry);
        Phone.waitFor("the SMS code", () -> server.smsCode("13800000001") != null);
        type(change, R.id.change_pwd_verify, server.smsCode("13800000001"));
        // A password with a space is refused before it reaches the server.
        type(change, R.id.change_pwd_new, "new pass");
        click(change, R.id.change_pwd_btn);
        assertTrue(popupTexts(change, "loadingPopup").contains(str(R.string.register_check_account_invalidate_pwd)));
        type(change, R.id.change_pwd_new, "newpass2");
        click(change, R.id.change_pwd_btn);
        Phone.waitFor("the relogin dialog", () -> field(change, "reloginDialog") != null);
        pressConfirm(change);
        assertEquals(LoginActivity.class, next(change, "the log-in screen").getClass());
        assertFalse(AccountManager.getInstance().isLogin());
        assertEquals(0, serverLogin("13800000001", "newpass2").get("errcode").getAsInt());
    }
}
