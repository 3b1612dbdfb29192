/*
 * Robolectric tests of sign-in and sign-out against StubServer, started once for the class. signIn
 * builds LoginActivity, types the credentials and clicks the button; StubServer.settle then waits
 * until the given condition holds, because the login answer arrives asynchronously. The fields
 * share the application's SessionManager, and the assertions check the stored user, the session
 * flags and the next started activity.
 */
package com.cytavik.capipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cytavik.capipay.activities.LoginActivity;
import com.cytavik.capipay.activities.MainActivity;
import com.cytavik.capipay.helpers.SQLiteHandler;
import com.cytavik.capipay.helpers.SessionManager;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);

    /**
     * One stub server serves every test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    private LoginActivity signIn(String username, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.usuario)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(pass);
        login.findViewById(R.id.ingresar).performClick();
        return login;
    }

    @Test
    public void goodCredentialsAreStoredAndOpenHome() throws Exception {
        final LoginActivity login = signIn("luis", "secreto");
        // Waits until the login screen is finishing, which only openHome does, after the success
        // listener has stored the user.
        StubServer.settle(() -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> user = new SQLiteHandler(app).getUserDetails();
        assertEquals("luis", user.get("username"));
        assertEquals("secreto", user.get("pass"));
        assertTrue(session.isLoggedIn());
        // This needs the stub's answer for these credentials to carry "isChangePass" as true,
        // which setLogin stores.
        assertTrue(session.isChangePass());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingStored() throws Exception {
        LoginActivity login = signIn("ana", "mala");
        // Waits for the toast that the error listener shows.
        StubServer.settle(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No user row remains, since addUser runs only in the success listener.
        assertTrue(new SQLiteHandler(app).getUserDetails().isEmpty());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void storedSessionSkipsTheForm() {
        // Setting the flag alone is enough; this path sends no request and reads no stored user.
        session.setLogin(true, false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsBothFlagsAndOpensLogin() {
        session.setLogin(true, true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drives logout through the real button so that both logoutUser and finish run.
        home.findViewById(R.id.logout).performClick();

        assertFalse(session.isLoggedIn());
        assertFalse(session.isChangePass());
        assertTrue(home.isFinishing());
        // LoginActivity is started from the application context, so it is read from the
        // application's shadow, not from home's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
