package com.solroren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.solroren.application.AppController;
import com.solroren.backend.Backend;
import com.solroren.model.User;
import com.solroren.utils.UserUtils;
import com.solroren.webservice.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: the backend stand-in for one test, a stored session, and waiting for answers. */
public final class TestBackend {

    private TestBackend() {
    }

    /**
     * A fresh backend (seeded store) on a free port, with the app pointed at it. What Home loads
     * into UserUtils' statics (the profile and the company's verification gate the post menus) is
     * dropped, as a new process has none.
     */
    public static Backend start() throws IOException {
        UserUtils.editProfileData = null;
        UserUtils.isCompanyVerified = false;
        UserUtils.followingAndFollowersList = new ArrayList<>();
        UserUtils.CommodityList = null;
        Backend backend = Backend.start(0);
        System.setProperty(ApiClient.BACKEND, backend.url());
        ApiClient.installUrlRedirect(ApplicationProvider.getApplicationContext());
        return backend;
    }

    /** Stores a logged-in session for a seeded user, as LoginActivity does after log-in. */
    public static void logIn(String userId, String firstName, String lastName, String email, String password) {
        Context context = ApplicationProvider.getApplicationContext();
        UserUtils.saveLoginStatus(context, "1");
        UserUtils.saveGuestLoginStatus(context, "0");
        UserUtils.saveLoggedUserId(context, userId);
        UserUtils.saveFirstName(context, firstName);
        UserUtils.saveLastName(context, lastName);
        UserUtils.saveUserEmail(context, email);
        AppController.getInstance().getPrefManager()
                .storeUser(new User(userId, firstName + " " + lastName, email, password, ""));
    }

    /** Seeded user 1. */
    public static void logInAmal() {
        logIn("1", "Amal", "Haddad", "amal.haddad@example.com", "Amal2024");
    }

    /** Runs the main looper until the condition holds (answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the steps, lets late answers arrive for a second, and returns what the main looper threw
     * meanwhile (on a device, the app dies).
     */
    public static List<Throwable> crashesWhile(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
        return crashes;
    }
}
