/*
 * Stand-in for Firebase Remote Config, which is not served here. Its server is a local file of
 * key=value lines named by the system property remoteconfig.file: fetchAndActivate loads and
 * activates it. With no such setting, or a file that can't be read, the task fails and the
 * values held stay.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig sInstance;

    private Properties active = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(null, null);
    }

    /** The result tells whether the fetched values differ from those that were active. */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return new Task<>(null, new IOException("no remoteconfig.file set"));
        }
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(file)) {
            fetched.load(reader);
        } catch (IOException e) {
            return new Task<>(null, e);
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return new Task<>(changed, null);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : active.stringPropertyNames()) {
            all.put(key, new FirebaseRemoteConfigValue(active.getProperty(key)));
        }
        return all;
    }
}
