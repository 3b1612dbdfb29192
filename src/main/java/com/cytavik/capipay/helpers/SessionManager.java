/*
 * Keeps two session flags in a private SharedPreferences file: whether the user is logged in and
 * the change-password state. Every write goes through one editor created in the constructor and is
 * committed synchronously. Reads default to false for a flag never written. logoutUser clears both
 * flags, then starts the login screen in a new task with the activities above it cleared.
 */
package com.cytavik.capipay.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cytavik.capipay.activities.LoginActivity;

public class SessionManager {
        // LogCat tag
        private static String TAG = SessionManager.class.getSimpleName();

        // Shared Preferences
        SharedPreferences pref;

        /**
         * Shared by every setter; commit blocks until the values are written, so a read right
         * after sees them.
         */
        SharedPreferences.Editor editor;
        Context _context;

        // Shared pref mode
        int PRIVATE_MODE = Context.MODE_PRIVATE;

        // Shared preferences file name
        private static final String PREF_NAME = "BambbuLogin";

        private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
        private static final String KEY_IS_CHANGEPASS = "isChangePass";

        public SessionManager(Context context) {
            this._context = context;
            pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
            editor = pref.edit();
        }

        /**
         * Both flags are stored in a single commit.
         */
        public void setLogin(boolean isLoggedIn, boolean isChangePass) {
            editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
            editor.putBoolean(KEY_IS_CHANGEPASS, isChangePass);

            // commit changes
            editor.commit();
        }

    /**
     * Leaves the logged-in flag unchanged.
     */
    public void setChangePass(boolean isChangeStatus) {
        editor.putBoolean(KEY_IS_CHANGEPASS, isChangeStatus);

        // commit changes
        editor.commit();
    }

    public boolean isLoggedIn() {
            return pref.getBoolean(KEY_IS_LOGGEDIN, false);
        }
    public boolean isChangePass() {
        return pref.getBoolean(KEY_IS_CHANGEPASS, false);
    }
    /**
     * Clear session details
     * */
        public void logoutUser() {
            // The flags are committed before the intent starts, so they are already stored when
            // the login screen opens.
            editor.putBoolean(KEY_IS_LOGGEDIN, false);
            editor.putBoolean(KEY_IS_CHANGEPASS, false);
            editor.commit();

            // After logout redirect user to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }

    }
