package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.LoginInput;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.account.AccountApiServer;

/** The app's service calls, through ServiceLocator and RetrofitManager, against the account API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    static AccountApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AccountApiServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs one call to its end: the answer is delivered on the main looper. */
    static <T> Object[] call(ErrorInfo<T> request) throws InterruptedException {
        final Object[] result = new Object[3];
        request.enqueue(new ApiCallback<T>() {
            @Override
            public void onSuccess(T response, int code) {
                result[0] = response;
                result[2] = code;
            }

            @Override
            public void onFailure(String message, int code) {
                result[1] = message;
                result[2] = code;
            }
        });
        for (int i = 0; i < 500 && result[2] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result;
    }

    static ServiceLocator locator() {
        Preferences.putString(RuntimeEnvironment.getApplication(), "MockServerUrl", server.getBaseUrl());
        RetrofitManager.getInstance().reset();
        ServiceLocator locator = new ServiceLocator();
        locator.init(RuntimeEnvironment.getApplication());
        return locator;
    }

    @Test
    public void passwordRulesAreParsedIntoTheirEntity() throws Exception {
        Object[] result = call(locator().getRegistrationService().retrievePasswordRules(new HNSInput()));

        PasswordRulesEntity rules = (PasswordRulesEntity) result[0];
        assertTrue(rules.isSuccessful());
        assertEquals(8, rules.getLength());
        assertFalse(rules.isPasswordStrong("abc#defgh"));
    }

    @Test
    public void refusedSignInReachesOnFailureWithItsMessageAndCode() throws Exception {
        Object[] result = call(locator().getAuthService().loginUser(new LoginInput("demouser", "wrong")));

        assertEquals(null, result[0]);
        assertEquals(2, result[2]);
        assertFalse(((String) result[1]).isEmpty());
    }
}
