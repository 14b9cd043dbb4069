// Stand-in for Cloud Firestore's Query: equality filters over one collection of the in-memory store, one-shot
// gets, and snapshot listeners that fire on registration and whenever the matching documents change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters; // {field, value}

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, value});
        return new Query(firestore, path, more);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(new QuerySnapshot(matches()));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(listener);
        synchronized (firestore) {
            firestore.listeners.add(registration);
            registration.refresh();
        }
        return registration;
    }

    // The matching documents in id order: id -> copy of the fields.
    private Map<String, Map<String, Object>> matches() {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(path).entrySet()) {
                boolean match = true;
                for (Object[] filter : filters) match &= Objects.equals(doc.getValue().get(filter[0]), filter[1]);
                if (match) result.put(doc.getKey(), new HashMap<>(doc.getValue()));
            }
        }
        return result;
    }

    final class Registration implements ListenerRegistration {
        private final EventListener<QuerySnapshot> listener;
        private Map<String, Map<String, Object>> last;
        private volatile boolean removed;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        // Posts a snapshot to the main looper when the matching documents differ from the last one sent.
        void refresh() {
            Map<String, Map<String, Object>> now = matches();
            if (now.equals(last)) return;
            last = now;
            final QuerySnapshot snapshot = new QuerySnapshot(now);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!removed) listener.onEvent(snapshot, null);
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (firestore) {
                firestore.listeners.remove(this);
            }
        }
    }
}
