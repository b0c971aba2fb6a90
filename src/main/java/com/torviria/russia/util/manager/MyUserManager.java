package com.torviria.russia.util.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torviria.russia.bean.User;

/**
 * Holds the logged-in user, kept as JSON in the "user" preference file across restarts.
 */
public class MyUserManager {
    private static final String USER = "user";
    private final SharedPreferences pref;
    private User user;

    public MyUserManager(Context context) {
        pref = context.getSharedPreferences(USER, Context.MODE_PRIVATE);
    }

    /**
     * Reloads the stored user; null when no one is logged in.
     */
    public void checkUserInfo() {
        user = new Gson().fromJson(pref.getString(USER, null), User.class);
    }

    public void storeUserInfo(User user) {
        this.user = user;
        pref.edit().putString(USER, new Gson().toJson(user)).apply();
    }

    public void clean() {
        user = null;
        pref.edit().remove(USER).apply();
    }

    public User getUser() {
        return user;
    }
}
