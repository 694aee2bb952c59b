package app.building.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.JsonUtils;
import app.support.Logger;

/**
 * The session: tokens, ids and flags in SharedPreferences, and one JSON object per class, persisted
 * in its own preferences file and kept in memory once loaded or saved.
 */
public class PreferencesStore {

    public interface Subscriber {
        void onChanged(Object value);
    }

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_RESIDENCE_ID = "residenceId";
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_REGISTRATION_TOKEN = "registrationToken";
    private static final String KEY_LAST_VERSION_CODE = "lastVersionCode";

    private final SharedPreferences values;
    private final SharedPreferences objects;
    private final Gson gson = JsonUtils.createJsonMapper();
    private final Map<Class<?>, Object> memory = new HashMap<>();
    private final Map<Class<?>, List<Subscriber>> subscribers = new HashMap<>();

    public PreferencesStore(Context context) {
        values = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        objects = context.getSharedPreferences("session_objects", Context.MODE_PRIVATE);
    }

    public void dumpAll() {
        for (String key : values.getAll().keySet()) {
            Logger.d(this, "stored value %s", key);
        }
        for (String key : objects.getAll().keySet()) {
            Logger.d(this, "stored object %s", key);
        }
    }

    public String getToken() {
        return values.getString(KEY_TOKEN, null);
    }

    public String getUserId() {
        return values.getString(KEY_USER_ID, null);
    }

    public String getResidenceId() {
        return values.getString(KEY_RESIDENCE_ID, null);
    }

    public void setResidenceId(String residenceId) {
        saveString(KEY_RESIDENCE_ID, residenceId);
    }

    public String getDeviceId() {
        return values.getString(KEY_DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        saveString(KEY_DEVICE_ID, deviceId);
    }

    public String getRegistrationToken() {
        return values.getString(KEY_REGISTRATION_TOKEN, null);
    }

    public void setRegistrationToken(String registrationToken) {
        saveString(KEY_REGISTRATION_TOKEN, registrationToken);
    }

    public int getLastVersionCode() {
        return values.getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public void setLastVersionCode(int versionCode) {
        values.edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    public void saveString(String key, String value) {
        values.edit().putString(key, value).apply();
    }

    /** A null value removes the flag. */
    public void putValue(String key, Boolean value) {
        if (value == null) {
            values.edit().remove(key).apply();
        } else {
            values.edit().putBoolean(key, value).apply();
        }
    }

    public boolean getValue(String key, boolean defaultValue) {
        return values.getBoolean(key, defaultValue);
    }

    /** Whether an object of this class is stored (in memory or persisted). */
    public synchronized boolean contains(Class<?> type) {
        return memory.containsKey(type) || objects.contains(type.getName());
    }

    /** The object in memory only; null when it was not loaded or saved in this process. */
    public synchronized <T> T getCached(Class<T> type) {
        return type.cast(memory.get(type));
    }

    /** The object from memory, else from storage. */
    public <T> T get(Class<T> type) {
        T cached = getCached(type);
        return cached != null ? cached : load(type);
    }

    /** Reads the persisted object into memory; null when none is stored. */
    public <T> T load(Class<T> type) {
        String json = objects.getString(type.getName(), null);
        T value = json == null ? null : gson.fromJson(json, type);
        synchronized (this) {
            if (value != null) {
                memory.put(type, value);
            }
        }
        return value;
    }

    public void save(Object value) {
        Class<?> type = value.getClass();
        synchronized (this) {
            memory.put(type, value);
        }
        objects.edit().putString(type.getName(), gson.toJson(value)).apply();
        notifySubscribers(type, value);
    }

    public void remove(Class<?> type) {
        synchronized (this) {
            memory.remove(type);
        }
        objects.edit().remove(type.getName()).apply();
        notifySubscribers(type, null);
    }

    /** Calls back with each object of this class that is saved, and with null when it is removed. */
    public void subscribe(Class<?> type, Subscriber subscriber) {
        synchronized (subscribers) {
            List<Subscriber> list = subscribers.get(type);
            if (list == null) {
                list = new ArrayList<>();
                subscribers.put(type, list);
            }
            list.add(subscriber);
        }
    }

    /** Removes every stored object, in memory and persisted; the values (token, ids) stay. */
    public void removeAll() {
        List<Class<?>> types;
        synchronized (subscribers) {
            types = new ArrayList<>(subscribers.keySet());
        }
        for (Class<?> type : types) {
            notifySubscribers(type, null);
        }
        synchronized (this) {
            memory.clear();
        }
        objects.edit().clear().apply();
    }

    /** Ends the session: every object and value but the last version code is removed. */
    public void clear() {
        clearKeeping(KEY_LAST_VERSION_CODE);
    }

    /** Removes everything but the token and the last version code. */
    public void clearExceptToken() {
        clearKeeping(KEY_TOKEN, KEY_LAST_VERSION_CODE);
    }

    private void clearKeeping(String... keptKeys) {
        removeAll();
        SharedPreferences.Editor editor = values.edit();
        for (String key : values.getAll().keySet()) {
            if (!Arrays.asList(keptKeys).contains(key)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** Keeps an object for this process only (it is not persisted). */
    public synchronized void keep(Object value) {
        memory.put(value.getClass(), value);
    }

    /** Drops the objects held in memory; the persisted ones stay. */
    public synchronized void clearCache() {
        memory.clear();
    }

    private void notifySubscribers(Class<?> type, Object value) {
        List<Subscriber> list;
        synchronized (subscribers) {
            list = subscribers.containsKey(type) ? new ArrayList<>(subscribers.get(type)) : null;
        }
        if (list != null) {
            for (Subscriber subscriber : list) {
                subscriber.onChanged(value);
            }
        }
    }
}
