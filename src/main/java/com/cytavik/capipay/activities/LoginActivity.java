/*
 * Entry screen that either forwards a signed-in session to MainActivity or checks typed
 * credentials. A tap on the button sends a GET to URL_LOGIN whose Basic auth header is built from
 * the typed user and password. A successful answer stores the pair through SQLiteHandler, marks
 * the session logged in with the server's "isChangePass" flag and opens home, while any error only
 * shows a toast and keeps the form.
 */
package com.cytavik.capipay.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cytavik.capipay.R;
import com.cytavik.capipay.helpers.AppController;
import com.cytavik.capipay.helpers.SQLiteHandler;
import com.cytavik.capipay.helpers.SessionManager;
import com.cytavik.capipay.helpers.Utils;

import java.util.Map;

import org.json.JSONObject;

/**
 * The launcher. A stored session goes straight to the home screen; otherwise the typed user and
 * password are checked with the server before they are stored.
 */
public class LoginActivity extends Activity {

    private SessionManager session;
    private EditText inputUsuario;
    private EditText inputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getApplicationContext());
        // Checked before setContentView, so a stored session never inflates the form; the return
        // keeps the rest of onCreate from looking up views that were never created.
        if (session.isLoggedIn()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_login);
        inputUsuario = (EditText) findViewById(R.id.usuario);
        inputPassword = (EditText) findViewById(R.id.password);
        findViewById(R.id.ingresar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user name is trimmed but the password is taken as typed, so spaces in it
                // count.
                checkLogin(inputUsuario.getText().toString().trim(), inputPassword.getText().toString());
            }
        });
    }

    /**
     * GET URL_LOGIN with Basic auth of the typed values; only an accepted user is stored.
     */
    private void checkLogin(final String username, final String pass) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                getResources().getString(R.string.URL_LOGIN), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Stored only in the success listener; AppController reads this same pair back for
                // every later list request.
                new SQLiteHandler(getApplicationContext()).addUser(username, pass);
                // optBoolean gives false when "isChangePass" is absent from the answer.
                session.setLogin(true, response.optBoolean("isChangePass"));
                openHome();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Usuario o contraseña incorrectos",
                        Toast.LENGTH_LONG).show();
            }

        })
        {
            @Override
            public Map<String, String> getHeaders() {
                return Utils.authHeaders(username, pass);
            }
        };

        // A 60,000 ms timeout and 0 retries: a slow or failed login is sent once and reported
        // through the error listener.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void openHome() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the form from the back stack, so Back from home does not return to it.
        finish();
    }
}
