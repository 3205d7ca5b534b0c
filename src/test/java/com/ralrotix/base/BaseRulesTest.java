/*
 * Unit tests of base-library rules: separate preference files, mainland mobile number checks,
 * request signing, response unwrapping, login state from a saved token and the keyed LiveData bus.
 * Each test calls the library directly under Robolectric's application, without building screens,
 * and asserts on returned values or observed emissions.
 */
package com.ralrotix.base;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.ralrotix.base.bus.LiveDataBus;
import com.ralrotix.base.net.CustomBody;
import com.ralrotix.base.net.CustomNewResponse;
import com.ralrotix.base.net.CustomResponse;
import com.ralrotix.base.net.exception.ApiException;
import com.ralrotix.base.net.exception.CustomException;
import com.ralrotix.base.net.transformer.ResponseTransformer;
import com.ralrotix.base.utils.MD5Util;
import com.ralrotix.base.utils.PHeaderUtil;
import com.ralrotix.base.utils.PhoneFormatCheckUtils;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BaseRulesTest extends AppTestCase {

    @Test
    public void preferencesKeepEachFileApart() {
        // Values written to the account file read back through a new getAccountPrivatePreference
        // handle, while the default preference file does not see them.
        PreferencesManager account = PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication());
        account.putString("user", "{\"userId\":\"u1\"}");
        account.putLong("active_time", 42L);
        account.putBoolean("agree", true);
        assertEquals("{\"userId\":\"u1\"}", account.getString("user", ""));
        assertEquals(42L, account.getLong("active_time", 0));
        assertTrue(PreferencesManager.getAccountPrivatePreference(RuntimeEnvironment.getApplication()).getBoolean("agree", false));
        assertFalse(PreferencesManager.getDefaultSharedPreference(RuntimeEnvironment.getApplication()).getBoolean("agree", false));
    }

    @Test
    public void mainlandMobileNumbersOnly() {
        // The accepted numbers start with 13 and 19; a 12 prefix, ten or twelve digits, a trailing
        // letter and null are each rejected.
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("13812345678"));
        assertTrue(PhoneFormatCheckUtils.isPhoneLegal("19912345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("12812345678"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("138123456789"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal("1381234567a"));
        assertFalse(PhoneFormatCheckUtils.isPhoneLegal(null));
    }

    @Test
    public void signCoversSortedParametersBetweenTheSecret() {
        // The sign is the upper-case MD5 of the secret, the parameters joined as key=value with &
        // in key order, then the secret again; here logType sorts before page and phead, phead's
        // own keys come out as a then z, and the null-valued empty key is left out.
        JSONObject json = new JSONObject();
        json.put("page", "view_pay");
        json.put("logType", "view");
        JSONObject phead = new JSONObject();
        phead.put("z", 1);
        phead.put("a", "x");
        json.put("phead", phead);
        json.put("empty", null);
        String expected = MD5Util.EncoderByMd5("YOUR_SIGN_SECRET" + "logType=view&page=view_pay&phead={\"a\":\"x\",\"z\":1}"
                + "YOUR_SIGN_SECRET").toUpperCase();
        assertEquals(expected, CustomBody.getSign(json));
        // Pins the MD5 helper to a known digest of abc, compared in upper case.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", MD5Util.EncoderByMd5("abc").toUpperCase());
    }

    @Test
    public void responseTransformerUnwrapsOrFails() {
        // A success code yields just the data; any other code becomes an ApiException carrying the
        // server's code and message, and an IOException becomes one with NETWORK_ERROR.
        CustomResponse<String> ok = new CustomResponse<>();
        ok.setCode(CustomResponse.SUCCESS_CODE);
        ok.setData("payload");
        Observable.just(ok).compose(ResponseTransformer.<String>handleResult()).test().assertValue("payload");

        CustomResponse<String> refused = new CustomResponse<>();
        refused.setCode(1004);
        refused.setMessage("用户不存在");
        TestObserver<String> failed = Observable.just(refused).compose(ResponseTransformer.<String>handleResult()).test();
        ApiException error = (ApiException) failed.errors().get(0);
        assertEquals(1004, error.getCode());
        assertEquals("用户不存在", error.getMessage());

        TestObserver<String> offline = Observable.<CustomResponse<String>>error(new IOException("down"))
                .compose(ResponseTransformer.<String>handleResult()).test();
        assertEquals(CustomException.NETWORK_ERROR, ((ApiException) offline.errors().get(0)).getCode());

        // Success without data completes without an error, for both handleResult and
        // handleNewResult.
        CustomResponse<String> noData = new CustomResponse<>();
        noData.setCode(CustomResponse.SUCCESS_CODE);
        Observable.just(noData).compose(ResponseTransformer.<String>handleResult()).test().assertNoErrors().assertComplete();
        CustomNewResponse<String> newNoData = new CustomNewResponse<>();
        Observable.just(newNoData).compose(ResponseTransformer.<String>handleNewResult()).test().assertNoErrors().assertComplete();
    }

    @Test
    public void loginFollowsTheSavedToken() {
        // isLogin is false before any access token is saved and true once one is.
        assertFalse(PHeaderUtil.INSTANCE.isLogin());
        PHeaderUtil.saveAccessToken("token");
        assertTrue(PHeaderUtil.INSTANCE.isLogin());
    }

    @Test
    public void liveDataBusDeliversOnTheKeyedChannel() {
        // with hands back the same channel object for the same key.
        assertSame(LiveDataBus.get().with("login"), LiveDataBus.get().with("login"));
        List<Object> seen = new ArrayList<>();
        Observer<Object> observer = seen::add;
        LiveDataBus.get().with("login").observeForever(observer);
        // A value set on another key does not reach the login observer, so exactly one value,
        // true, is seen.
        LiveDataBus.get().with("other").setValue("x");
        LiveDataBus.get().with("login").setValue(true);
        // The observer is removed because the bus channel outlives the test.
        LiveDataBus.get().with("login").removeObserver(observer);
        assertEquals(1, seen.size());
        assertEquals(true, seen.get(0));
    }
}
