package app.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.midanor.building.SmartBuildingApplication;

import app.building.ui.PreferencesStore;

/**
 * Background tasks over the session store's object cache.
 */
public class CacheTasks {

    /**
     * Loads the persisted object of the given class into the session store's memory cache, off the
     * main thread. The result is null when no such object is stored.
     */
    public static class LoadTask<T> extends AsyncTask<Class<T>, Void, T> {

        private final PreferencesStore store;

        public LoadTask(Context context) {
            store = SmartBuildingApplication.getInstance(context).getSessionStore();
        }

        @Override
        @SafeVarargs
        protected final T doInBackground(Class<T>... types) {
            return store.load(types[0]);
        }
    }
}
