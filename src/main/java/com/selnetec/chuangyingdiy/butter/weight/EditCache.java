package com.selnetec.chuangyingdiy.butter.weight;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Undo/redo history of the edited picture. Entries are kept newest first with a cursor on the
 * picture now shown: "next" steps back to an older picture (undo), "pre" forward to a newer one
 * (redo). A push drops the entries newer than the cursor, and the oldest entries fall off beyond
 * MAX_CACHE. Observers hear about every change.
 */
public class EditCache {

    private static final int MAX_CACHE = 10;

    private final LinkedList<Bitmap> cacheList = new LinkedList<>();
    private final List<ListModify> observers = new ArrayList<>();
    private int current = -1;

    public interface ListModify {
        void onCacheListChange(EditCache cache);
    }

    /**
     * Adds a picture as the newest entry and makes it current. Pushing the picture that is already
     * current changes nothing.
     */
    public void push(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (current >= 0 && current < cacheList.size() && cacheList.get(current) == bitmap) {
            return;
        }
        for (int i = 0; i < current; i++) {
            cacheList.removeFirst();
        }
        cacheList.addFirst(bitmap);
        while (cacheList.size() > MAX_CACHE) {
            cacheList.removeLast();
        }
        current = 0;
        notifyObservers();
    }

    /**
     * Undo: the picture before the current one, or null if there is none.
     */
    public Bitmap getNextCurrentBit() {
        if (!checkNextBitExist()) {
            return null;
        }
        current++;
        notifyObservers();
        return cacheList.get(current);
    }

    /**
     * Redo: the picture after the current one, or null if there is none.
     */
    public Bitmap getPreCurrentBit() {
        if (!checkPreBitExist()) {
            return null;
        }
        current--;
        notifyObservers();
        return cacheList.get(current);
    }

    public boolean checkNextBitExist() {
        return current >= 0 && current + 1 < cacheList.size();
    }

    public boolean checkPreBitExist() {
        return current > 0 && current - 1 < cacheList.size();
    }

    public void addObserver(ListModify observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ListModify observer) {
        observers.remove(observer);
    }

    public void removeAll() {
        cacheList.clear();
        current = -1;
        notifyObservers();
    }

    private void notifyObservers() {
        for (ListModify observer : new ArrayList<>(observers)) {
            observer.onCacheListChange(this);
        }
    }
}
