/*
 * A singleton keeps one observer list per event id. addObserver and removeObserver edit the list,
 * and postEvent calls every observer in it, in the order they were added, with the same args
 * array. Nothing here is synchronized or switches threads, so every call has to come from the same
 * thread.
 */
package app.facebook.client;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Event hub on the main thread: observers added for an event id receive the arguments of each
 * postEvent with that id.
 */
public class DownloadManager2 {

    /**
     * Event id that MainActivity subscribes to for the results of a media scan.
     */
    public static final int albumsLoaded = 1;

    public static volatile DownloadManager2 instance;

    public interface Observer {
        void didReceivedEvent(int id, Object... args);
    }

    /**
     * A list is created on the first addObserver for its id and kept after it empties, so a later
     * postEvent finds an empty list and calls no one.
     */
    public final SparseArray<ArrayList<Observer>> observers = new SparseArray<>();

    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    public void addObserver(Observer observer, int id) {
        ArrayList<Observer> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Duplicates are skipped, so adding an observer twice still delivers each event once, and
        // a single removeObserver unregisters it fully.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(Observer observer, int id) {
        ArrayList<Observer> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void postEvent(int id, Object[] args) {
        ArrayList<Observer> list = observers.get(id);
        if (list == null) {
            // An event with no registered observers is dropped, not kept for observers added
            // later.
            return;
        }
        // A copy, so an observer may remove itself while the event is delivered.
        for (Observer observer : new ArrayList<>(list)) {
            observer.didReceivedEvent(id, args);
        }
    }
}
